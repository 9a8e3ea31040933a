/*
 * Tests the home screen that MainActivity opens, whose tabs come from the type list cached under
 * TypeCache.KEY_TYPES. When that cache is missing, or its type has no sub-types, the tabs come
 * from a default list in the app's assets. NoDefaultsActivity hands out the system asset manager,
 * so that fallback finds nothing and the empty view shows. launch() builds the activity and lets
 * delayed main-looper work run. clearCache() wipes the stored preferences after each test so a
 * cached list never leaks into the next one.
 */
package cn.dorrivio.vod.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.android.material.tabs.TabLayout;

import cn.dorrivio.vod.R;
import cn.dorrivio.vod.ui.MainActivity;
import cn.dorrivio.vod.ui.seek.SeekActivity;

import app.vod.common.util.TypeCache;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FilmLibraryFragmentTest {

    /** A launcher whose assets lack the default type list. */
    public static class NoDefaultsActivity extends MainActivity {
        @Override
        public AssetManager getAssets() {
            // The system resources' asset manager holds only framework assets, so the app's own
            // asset files cannot be found through it.
            return Resources.getSystem().getAssets();
        }
    }

    @After
    public void clearCache() {
        // Clears every stored preference, not just the type key, after each test.
        SPStaticUtils.clear();
    }

    private static MainActivity launch(Class<? extends MainActivity> type) {
        MainActivity activity = Robolectric.buildActivity(type).setup().get();
        // Unlike idle(), idleFor also runs tasks posted with a delay of up to one second after
        // start-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String tabTitles(MainActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        // trim drops the trailing space: tabs "a" and "b" give "a b".
        return titles.toString().trim();
    }

    @Test
    public void homeShowsDefaultSubTypesWithFirstTabEnlarged() {
        MainActivity activity = launch(MainActivity.class);
        assertEquals("动作片 喜剧片 爱情片 科幻片", tabTitles(activity));
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // The test expects child 1 of the first tab's view to be scaled to 1.3, within 0.01.
        assertEquals(1.3f, tabs.getTabAt(0).view.getChildAt(1).getScaleX(), 0.01f);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void cachedTypesWinAndTypesWithoutSubTypesFallBack() {
        // A cached type with one sub-type under type_extend.types yields exactly one tab, in place
        // of the defaults.
        SPStaticUtils.put(TypeCache.KEY_TYPES, "[{\"type_id\":3,\"type_extend\":{\"types\":[{\"id\":1,\"title\":\"综艺\"}]}}]");
        assertEquals("综艺", tabTitles(launch(MainActivity.class)));
        // A cached type without type_extend has no sub-types, so the default list is shown
        // instead.
        SPStaticUtils.put(TypeCache.KEY_TYPES, "[{\"type_id\":3}]");
        assertEquals("动作片 喜剧片 爱情片 科幻片", tabTitles(launch(MainActivity.class)));
    }

    @Test
    public void noTypesShowsNoDataAndTapRetries() {
        MainActivity activity = launch(NoDefaultsActivity.class);
        View empty = activity.findViewById(R.id.emptyview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Only text views that are actually shown inside the empty view count toward the match.
        assertTrue(shownText(empty).contains(activity.getString(R.string.no_data)));
        SPStaticUtils.put(TypeCache.KEY_TYPES, "[{\"type_id\":3,\"type_extend\":{\"types\":[{\"id\":1,\"title\":\"综艺\"}]}}]");
        // After types are cached, tapping the empty view loads again and replaces it with the
        // tabs.
        empty.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("综艺", tabTitles(activity));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void typeWithoutSubTypesAndNoDefaultsShowsNoData() {
        SPStaticUtils.put(TypeCache.KEY_TYPES, "[{\"type_id\":3}]");
        MainActivity activity = launch(NoDefaultsActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void searchIconOpensSeekActivity() {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(R.id.iv_screen_seek).performClick();
        assertEquals(SeekActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "night")
    public void shownAgainAtNightGivesLightStatusBarText() {
        MainActivity activity = launch(MainActivity.class);
        View decor = activity.getWindow().getDecorView();
        // The test expects the light status bar flag to be set right after the night-mode launch.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        // commitNow applies the hide and then the show at once, and the flag is expected to be
        // cleared afterwards.
        activity.getSupportFragmentManager().beginTransaction().hide(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(home).commitNow();
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        // Hidden or detached text views add nothing, but the walk still descends into every group.
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
