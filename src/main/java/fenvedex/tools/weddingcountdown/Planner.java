/*
 * Shows a paged guide of bundled HTML pages in a WebView, with next and previous buttons that step
 * through an 18-entry page list and wrap around at both ends. onCreate reads the purchase flags
 * and the theme id from default shared preferences, applies the background, sizes the WebView from
 * the screen height, and loads the first page. When the device language is "de" each load of a
 * default page is followed at once by a load of the German page at the same index, so the German
 * page is what stays on screen. currentPage is the only navigation state, and both click handlers
 * share it.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import fenvedex.tools.weddingcountdown.userimage.CenterCropDrawable;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

public class Planner extends Activity {
    Button next, prev;
    String[] pages, pages_de;
    WebView webview;
    /**
     * currentPage is the one index into both pages and pages_de; the button handlers keep it
     * between 0 and 17.
     */
    int currentPage = 0, bg, themeID;
    SharedPreferences sP;
    ImageView bgImage;
    Context context;
    AdView adView;
    /**
     * Both flags are read once in onCreate; if either is true the WebView gets the taller layout,
     * and Misc.showAds receives both flags.
     */
    boolean premiumOwned, adsRemoved;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.planner);

        sP = PreferenceManager.getDefaultSharedPreferences(this);

        adView = findViewById(R.id.adView);

        webview = findViewById(R.id.webview);

        prev = findViewById(R.id.prev);
        next = findViewById(R.id.next);

        bgImage = findViewById(R.id.bgimage);
        // Assigned before setBackgroundTheme runs, because setupUserBG passes this field to
        // CropSavedPref.
        context = this;

        // Two-letter code of the default locale, captured once as a final local so both click
        // handlers can use it.
        final String language = Locale.getDefault().getLanguage();

        premiumOwned = sP.getBoolean("premiumOwned", false);
        adsRemoved = sP.getBoolean("purchased2016", false);

        themeID = sP.getInt("theme", 0);
        setBackgroundTheme();

        // Entries 1 and 2 both load guide_1, so the 18 indexes 0 to 17 cover guide_0 through
        // guide_16; the wrap limits 18 and 17 in the button handlers depend on this length.
        pages = new String[]{
                "file:///android_asset/guide_0.html",
                "file:///android_asset/guide_1.html",
                "file:///android_asset/guide_1.html",
                "file:///android_asset/guide_2.html",
                "file:///android_asset/guide_3.html",
                "file:///android_asset/guide_4.html",
                "file:///android_asset/guide_5.html",
                "file:///android_asset/guide_6.html",
                "file:///android_asset/guide_7.html",
                "file:///android_asset/guide_8.html",
                "file:///android_asset/guide_9.html",
                "file:///android_asset/guide_10.html",
                "file:///android_asset/guide_11.html",
                "file:///android_asset/guide_12.html",
                "file:///android_asset/guide_13.html",
                "file:///android_asset/guide_14.html",
                "file:///android_asset/guide_15.html",
                "file:///android_asset/guide_16.html"
        };

        // Must stay index-aligned with pages and equal in length, since the same currentPage
        // selects from both arrays.
        pages_de = new String[]{
                "file:///android_asset/guide_0_de.html",
                "file:///android_asset/guide_1_de.html",
                "file:///android_asset/guide_1_de.html",
                "file:///android_asset/guide_2_de.html",
                "file:///android_asset/guide_3_de.html",
                "file:///android_asset/guide_4_de.html",
                "file:///android_asset/guide_5_de.html",
                "file:///android_asset/guide_6_de.html",
                "file:///android_asset/guide_7_de.html",
                "file:///android_asset/guide_8_de.html",
                "file:///android_asset/guide_9_de.html",
                "file:///android_asset/guide_10_de.html",
                "file:///android_asset/guide_11_de.html",
                "file:///android_asset/guide_12_de.html",
                "file:///android_asset/guide_13_de.html",
                "file:///android_asset/guide_14_de.html",
                "file:///android_asset/guide_15_de.html",
                "file:///android_asset/guide_16_de.html"
        };

        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(false);
        // Scripts inside the guide pages can run; zoom controls stay off.
        webSettings.setJavaScriptEnabled(true);

        RelativeLayout.LayoutParams lp;

        // Without a purchase the WebView gets two thirds of the screen height, which leaves room
        // for the ad; with one it gets about 77 percent. On a 1920 px screen that is 1280 px
        // against 1476 px, because the int cast truncates 1476.9.
        if (!adsRemoved && !premiumOwned) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (getScreenHeightInPixels(context) / 1.5));
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (getScreenHeightInPixels(context) / 1.3));
        }


        int padding = dpToPixels(context, 20);
        // The margins are 20 dp on each side and 70 dp at the top; at density 3 that is 60 px and
        // 210 px.
        lp.setMargins(padding, dpToPixels(context, 70), padding, 0);

        webview.setLayoutParams(lp);

        webview.setWebViewClient(new WebViewClient());

        webview.loadUrl(pages[currentPage]);

        Log.d("momomo", "lang is " + language);

        // For German this second load replaces the English page just requested, so the WebView
        // ends on pages_de at the same index.
        if (language.equals("de")) webview.loadUrl(pages_de[currentPage]);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                currentPage++;

                // Stepping past the last index, 17, wraps back to the first page.
                if (currentPage == 18) {

                    currentPage = 0;

                }

                try {

                    webview.loadUrl(pages[currentPage]);

                    if (language.equals("de")) webview.loadUrl(pages_de[currentPage]);

                } catch (ArrayIndexOutOfBoundsException e) {
                }


            }

        });

        prev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                --currentPage;

                if (currentPage < 0) {

                    // Stepping back from index 0 wraps to the last page at index 17.
                    currentPage = 17;


                }

                webview.loadUrl(pages[currentPage]);

                if (language.equals("de")) webview.loadUrl(pages_de[currentPage]);

            }
        });

        Misc.showAds(adView, adsRemoved, premiumOwned);

    }

    /**
     * Returns the height of the default display in pixels; onCreate divides it to size the
     * WebView.
     */
    public static int getScreenHeightInPixels(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    //Applies the user's chosen background theme
    private void setBackgroundTheme() {
        // Misc.setImgReferences runs before Misc.setUserTheme maps themeID to a drawable id. That
        // drawable is center-cropped and set on both the window and the content view.
        Misc.setImgReferences();
        int id = Misc.setUserTheme(themeID);


        Drawable img = ContextCompat.getDrawable(getApplicationContext(), id);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(img));
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(img));

        // Theme 20 stands for a user-picked image. setupUserBG then puts the stored image on the
        // content view, or puts gray28 on the window when no image loads.
        if (themeID == 20) {
            setupUserBG();
        }
    }

    /**
     * An empty stored path, or an IOException while opening or reading the URI, sets the window
     * background to the gray28 color. Otherwise the decoded image, center-cropped, becomes the
     * content view background. The try-with-resources closes the stream in either outcome.
     */
    private void setupUserBG() {
        String storedImagePath = CropSavedPref.getStoredImagePath(context);
        if (storedImagePath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        } else {
            Uri imgUri = Uri.parse(storedImagePath);
            try (InputStream in = getContentResolver().openInputStream(imgUri)) {
                Drawable img = Drawable.createFromStream(in, imgUri.toString());
                findViewById(android.R.id.content).setBackground(new CenterCropDrawable(img));
            } catch (IOException e) {
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }

        }
    }

    /**
     * Converts dp to pixels with rounding; 20 dp at density 2.625 is 52.5, which rounds to 53.
     */
    public static int dpToPixels(Context context, int dp) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return Math.round(dp * metrics.density);

    }


    /**
     * Leaves every URL to the default WebViewClient handling. Having any client set is what keeps
     * page links loading inside this WebView.
     */
    private class WebViewClient extends android.webkit.WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
