/*
 * Robolectric tests of Planner's WebView guide. They check that the next and prev buttons step
 * through 18 asset pages and wrap at both ends, that a German locale loads the _de pages, and that
 * the view's height depends on the ads-removed flag.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {
    // the 18 entries: guide_1 stands twice
    private static final int[] GUIDE = {0, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    private Planner planner;

    private String page() {
        return shadowOf((WebView) planner.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private String guide(int entry, String suffix) {
        return "file:///android_asset/guide_" + GUIDE[entry] + suffix + ".html";
    }

    private void press(int id, int times) {
        for (int i = 0; i < times; i++) planner.findViewById(id).performClick();
    }

    @Test
    public void nextAndPrevWalkEveryEntryAndWrap() {
        planner = Robolectric.buildActivity(Planner.class).setup().get();
        assertEquals(guide(0, ""), page());
        // i % 18 makes the eighteenth press expect entry 0, the wrap from the last entry to the
        // first.
        for (int i = 1; i <= 18; i++) {
            press(R.id.next, 1);
            assertEquals(guide(i % 18, ""), page());
        }
        // From entry 0, prev wraps back to entry 17.
        press(R.id.prev, 1);
        assertEquals(guide(17, ""), page());
        press(R.id.next, 1);
        assertEquals(guide(0, ""), page());
        press(R.id.next, 1);
        assertEquals(guide(1, ""), page());
        // The two presses go from entry 1 through entry 0 to entry 17.
        press(R.id.prev, 2);
        assertEquals(guide(17, ""), page());
        press(R.id.prev, 1);
        assertEquals(guide(16, ""), page());
    }

    @Test
    @Config(qualifiers = "de")
    public void germanDeviceLoadsGermanPages() {
        // The de qualifier on this test gives the activity a German locale.
        planner = Robolectric.buildActivity(Planner.class).setup().get();
        assertEquals(guide(0, "_de"), page());
        press(R.id.next, 3);
        // Three presses reach entry 3, which is guide_2 with the _de suffix.
        assertEquals(guide(3, "_de"), page());
    }

    @Test
    public void guideHeightFollowsAds() {
        int screen = Planner.getScreenHeightInPixels(RuntimeEnvironment.getApplication());
        planner = Robolectric.buildActivity(Planner.class).setup().get();
        // The cast to int truncates: an 800-pixel screen gives 533 while ads show and 615 once the
        // flag is set.
        assertEquals((int) (screen / 1.5), planner.findViewById(R.id.webview).getLayoutParams().height);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("purchased2016", true).commit();
        planner = Robolectric.buildActivity(Planner.class).setup().get();
        assertEquals((int) (screen / 1.3), planner.findViewById(R.id.webview).getLayoutParams().height);
    }
}
