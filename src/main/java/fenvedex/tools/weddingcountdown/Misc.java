/*
 * Static helpers used by several screens. setImgReferences fills the table of theme drawables that
 * setUserTheme indexes by theme id, and getMonthName forwards to Settings with the device locale.
 * The two showAds overloads show or hide an ads banner from purchase flags.
 */
package fenvedex.tools.weddingcountdown;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Helpers shared by the screens: the theme backgrounds, month names and the ads banner.
 */
public class Misc {
    public static int bg18, bg19, bg20;
    static int[] themes;

    public static void setImgReferences() {
        bg18 = R.drawable.bg18;
        bg19 = R.drawable.bg19;
        bg20 = R.drawable.bg20;
        // The array has 21 entries, so theme ids 0 to 20 are its indices directly; id 5, for
        // instance, gives bg6.
        themes = new int[]{R.drawable.bg, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
                R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10, R.drawable.bg11,
                R.drawable.bg12, R.drawable.bg13, R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17,
                bg18, bg19, bg20, bg20};
    }

    // returns the bg resource of a theme id; 20 (own image) gets bg20 until the user's image loads
    public static int setUserTheme(int themeID) {
        // Throws if setImgReferences has not run yet or if the id lies outside 0 to 20.
        return themes[themeID];
    }

    public static String getMonthName(int month) {
        return Settings.getMonthName(month, Locale.getDefault());
    }

    public static void showAds(AdView adView, boolean adsRemoved, boolean premiumOwned) {
        adView.setVisibility(adsRemoved || premiumOwned ? View.GONE : View.VISIBLE);
    }

    public static void showAds(AdView adView, String prefKey, SharedPreferences sP, RelativeLayout layout, boolean hideLayout) {
        // The banner is hidden when the key's flag is true; the flag counts as false when the key
        // is absent. With hideLayout set, layout gets the same visibility.
        int visibility = sP.getBoolean(prefKey, false) ? View.GONE : View.VISIBLE;
        adView.setVisibility(visibility);
        if (hideLayout) {
            layout.setVisibility(visibility);
        }
    }
}
