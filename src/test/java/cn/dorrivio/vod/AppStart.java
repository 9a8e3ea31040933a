/*
 * Runs as a Robolectric test that serves as a command. It first queues each URL from -Ddownload
 * with the downloader, then resolves an activity class from an intent and builds that activity
 * through its start-up lifecycle. It then drains the main looper, walks the window's view tree
 * printing each shown, non-empty text, and draws the decor view into a PNG. The last assertion
 * only checks that the built activity has the resolved class.
 */
package cn.dorrivio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the launcher activity, or the one named by -Dstart, through the
 * manifest's App; prints the visible texts with their view ids and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // App.getInstance() is used below to build the intent, so this fails first when the
        // manifest names another application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // -Ddownload=url,url hands the downloader tasks before the screen opens
        for (String url : System.getProperty("download", "").split(",")) {
            // An unset property splits into one empty string, which this check skips, so no task
            // is queued.
            if (!url.isEmpty()) {
                VideoTaskItem item = new VideoTaskItem(url);
                item.mName = url.substring(url.lastIndexOf('/') + 1);
                VideoDownloadManager.getInstance().startDownload(item);
            }
        }
        String name = System.getProperty("start", "");
        Intent intent = name.isEmpty()
                ? App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName())
                : new Intent(App.getInstance(), Class.forName(name));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work posted during start-up, so the printed texts and the picture include whatever
        // that work fills in.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor's laid-out size; NATIVE graphics mode is what makes draw()
        // put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(type, activity.getClass());
    }

    private static void print(View view) {
        // A view that is not shown ends the walk for its whole subtree, since none of its children
        // can be shown either.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Views without an id print as "-" rather than asking the resources for an entry name.
            String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
