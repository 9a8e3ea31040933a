/*
 * Reads the app-wide configuration's uiMode, so calls need App.getInstance to be set, which
 * App.onCreate does.
 */
package app.youtube.search;

import android.content.res.Configuration;

import cn.dorrivio.vod.App;

public class DeviceUtil {

    public static boolean isLightMode() {
        int night = App.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // An undefined night mode counts as light, since only UI_MODE_NIGHT_YES returns false.
        return night != Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isTv() {
        int type = App.getInstance().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
