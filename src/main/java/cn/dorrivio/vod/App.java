/*
 * Publishes the application as a static instance and at startup initialises the utility and
 * download libraries, pointing downloads at the cache directory.
 */
package cn.dorrivio.vod;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.jeffmony.downloader.VideoDownloadManager;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        VideoDownloadManager.getInstance().setCacheDir(getCacheDir());
    }
}
