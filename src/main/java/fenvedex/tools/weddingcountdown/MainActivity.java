package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;

import org.joda.time.DateTime;

import java.io.IOException;
import java.io.InputStream;

import fenvedex.tools.weddingcountdown.userimage.CenterCropDrawable;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

/**
 * The countdown screen: the saved name, phrase and event date, and the time left to the event in
 * the units, colour and style chosen in Settings, refreshed every second while visible.
 */
public class MainActivity extends Activity {
    SharedPreferences sP;
    Context context;
    AdView adView;
    TextView nameTV, phraseTV, dateTV, countdownTV;
    LinearLayout buttons;
    Button plannerBtn, todoBtn, settingsBtn;
    boolean premiumOwned, adsRemoved;
    int themeID;
    /**
     * Fixed in onCreate; showTimeLeft subtracts the current clock from it on every tick.
     */
    long eventMillis;
    /**
     * Bound to the main looper so the tick runs on the UI thread and may set the countdown text.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        context = this;

        adView = findViewById(R.id.adView);
        nameTV = findViewById(R.id.name);
        phraseTV = findViewById(R.id.phrase);
        dateTV = findViewById(R.id.eventdate);
        countdownTV = findViewById(R.id.countdown);
        buttons = findViewById(R.id.buttons);
        plannerBtn = findViewById(R.id.plannerBtn);
        todoBtn = findViewById(R.id.todoBtn);
        settingsBtn = findViewById(R.id.settingsBtn);

        premiumOwned = sP.getBoolean("premiumOwned", false);
        adsRemoved = sP.getBoolean("purchased2016", false);
        Misc.showAds(adView, adsRemoved, premiumOwned);

        themeID = sP.getInt("theme", 0);
        setBackgroundTheme();

        // the same instant Settings.calculateAlarmTime builds, in the device's time zone
        eventMillis = new DateTime(sP.getInt("year", 2018), sP.getInt("month", 1), sP.getInt("day", 1),
                sP.getInt("hour", 0), sP.getInt("minute", 0)).getMillis();

        nameTV.setText(sP.getString("name", ""));
        phraseTV.setText(sP.getString("cdphrase", getResources().getString(R.string.cdphrase)));
        // Shown as day, month name, year, two spaces and the stored time text; missing keys fall
        // back to the defaults given here.
        dateTV.setText(sP.getInt("day", 1) + " " + sP.getString("monthname", "") + " " + sP.getInt("year", 2018)
                + "  " + sP.getString("timeStr", ""));

        int textColor = sP.getInt("tColor", Color.WHITE);
        nameTV.setTextColor(textColor);
        phraseTV.setTextColor(textColor);
        dateTV.setTextColor(textColor);
        countdownTV.setTextColor(textColor);
        // style 0 is modern, 1 classic
        countdownTV.setTypeface(sP.getInt("style", 0) == 1 ? Typeface.SERIF : Typeface.SANS_SERIF);

        // Nothing in this class hides the buttons again once a tap has shown them.
        if (sP.getBoolean("cdasmain", false)) {
            buttons.setVisibility(View.GONE);
            countdownTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttons.setVisibility(View.VISIBLE);
                }
            });
        }

        plannerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Planner.class));
            }
        });

        todoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ToDoList.class));
            }
        });

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Settings.class));
            }
        });
    }

    /**
     * Draws the countdown and reposts itself one second later, so one post starts a chain that
     * runs until it is removed.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTimeLeft();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Posting at once lets the first text appear without a one-second wait; each resume starts
        // one chain.
        handler.post(tick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the chain so nothing ticks while the screen is hidden and the next onResume does
        // not run a second chain beside it.
        handler.removeCallbacks(tick);
    }

    // Each shown unit holds what the larger shown units leave; a passed event shows zeros.
    private void showTimeLeft() {
        // Whole seconds left, with the remainder dropped: 3 days, 4 hours, 5 minutes and 6.5
        // seconds give 273906.
        long rest = Math.max(0, eventMillis - System.currentTimeMillis()) / 1000;
        StringBuilder text = new StringBuilder();
        if (sP.getBoolean("showDays", true)) {
            text.append(rest / 86400).append(' ').append(getString(R.string.days)).append('\n');
            // Example: 273906 / 86400 is 3 days, leaving 14706; that gives 4 hours, leaving 306,
            // then 5 minutes and 6 seconds. With days hidden, the hours take the full 273906 and
            // show 76.
            rest %= 86400;
        }
        if (sP.getBoolean("showHours", true)) {
            text.append(rest / 3600).append(' ').append(getString(R.string.hours)).append('\n');
            rest %= 3600;
        }
        if (sP.getBoolean("showMins", true)) {
            text.append(rest / 60).append(' ').append(getString(R.string.minutes)).append('\n');
            rest %= 60;
        }
        if (sP.getBoolean("showSecs", true)) {
            text.append(rest).append(' ').append(getString(R.string.seconds));
        }
        // trim drops the newline left after the last unit when seconds are hidden; with all four
        // units hidden the text is empty.
        countdownTV.setText(text.toString().trim());
    }

    //Applies the user's chosen background theme
    private void setBackgroundTheme() {
        // Fills Misc.themes, which setUserTheme indexes, so it has to run first.
        Misc.setImgReferences();
        int id = Misc.setUserTheme(themeID);
        Drawable img = ContextCompat.getDrawable(getApplicationContext(), id);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(img));
        // The window and the content view both get the theme image, each wrapped so it is
        // centre-cropped to fit.
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(img));
        // Theme 20 replaces the theme drawable with the user's stored image.
        if (themeID == 20) {
            setupUserBG();
        }
    }

    private void setupUserBG() {
        String storedImagePath = CropSavedPref.getStoredImagePath(context);
        // An empty path means no image has been stored, so the window gets the plain grey colour.
        if (storedImagePath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        } else {
            Uri imgUri = Uri.parse(storedImagePath);
            // try-with-resources closes the stream; a Uri that cannot be opened lands in the catch
            // and falls back to the grey window.
            try (InputStream in = getContentResolver().openInputStream(imgUri)) {
                Drawable img = Drawable.createFromStream(in, imgUri.toString());
                // Only the content view takes the user's image; the window keeps what
                // setBackgroundTheme gave it.
                findViewById(android.R.id.content).setBackground(new CenterCropDrawable(img));
            } catch (IOException e) {
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }
        }
    }
}
