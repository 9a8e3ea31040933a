package sdk.youtube.player.api.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stands in for the YouTube player SDK's IntentHelper: intents that open a video in the YouTube app.
 */
public class IntentHelper {
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public static boolean isYoutubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent createVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId)).setPackage(YOUTUBE_PACKAGE);
    }

    // Vertical videos open in the app's shorts player
    public static Intent createVerticalVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://shorts/" + videoId)).setPackage(YOUTUBE_PACKAGE);
    }
}
