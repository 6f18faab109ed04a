/*
 * Robolectric tests that fill the default preferences, start MainActivity and read its views. They
 * cover the countdown text and its once-a-second update, a hidden day unit, a passed event, the
 * three buttons' target screens, colour and serif style, the theme and own-image backgrounds, and
 * the ads banner. eventAhead moves Robolectric's clock to a fixed distance before the event, so
 * the expected text is exact.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

/**
 * Native graphics mode lets drawables paint real pixels into bitmaps for the background tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// instrumented, the app's System.currentTimeMillis() reads Robolectric's clock
@Config(instrumentedPackages = "fenvedex.tools.weddingcountdown")
public class MainActivityTest {
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private MainActivity start() {
        // setup drives create, start and resume, and the first tick has already set the text when
        // get returns; the assertions right after start depend on this.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String countdown(MainActivity a) {
        return ((TextView) a.findViewById(R.id.countdown)).getText().toString();
    }

    // the event 2031-03-09 17:05 is 3 days, 4 hours, 5 minutes and 6.5 seconds ahead
    private void eventAhead() {
        sp.edit().putString("name", "Anna & Ben").putInt("year", 2031).putInt("month", 3).putInt("day", 9)
                .putInt("hour", 17).putInt("minute", 5).putString("monthname", "March").commit();
        // Built the same way MainActivity builds eventMillis, so both use the same time zone.
        long event = new DateTime(2031, 3, 9, 17, 5).getMillis();
        // The extra half second checks that the countdown drops fractions rather than rounding up.
        SystemClock.setCurrentTimeMillis(event - Duration.ofDays(3).plusHours(4).plusMinutes(5).plusSeconds(6).plusMillis(500).toMillis());
    }

    static int centrePixel(Drawable d) {
        // A 20x40 area is taller than wide, so a CenterCropDrawable takes its cropping path, and
        // the centre pixel lies inside any centred crop.
        Bitmap b = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 20, 40);
        d.draw(new Canvas(b));
        return b.getPixel(10, 20);
    }

    static int resourceColour(int drawableId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    @Test
    public void showsTimeLeftInTheChosenUnitsEverySecond() {
        eventAhead();
        MainActivity a = start();
        assertEquals("Anna & Ben", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("until we say yes", ((TextView) a.findViewById(R.id.phrase)).getText().toString());
        // The 273906 whole seconds split into the four units; the half second is dropped.
        assertEquals("3 Days\n4 Hours\n5 Minutes\n6 Seconds", countdown(a));
        // Advancing the paused main looper by one second moves the clock and runs the reposted
        // tick, leaving 5.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3 Days\n4 Hours\n5 Minutes\n5 Seconds", countdown(a));

        sp.edit().putBoolean("showDays", false).commit();
        // A fresh activity reads the changed flag; one second later, 273905 seconds show as 76
        // hours, 5 minutes and 5 seconds.
        assertEquals("76 Hours\n5 Minutes\n5 Seconds", countdown(start()));
    }

    @Test
    public void passedEventShowsZeros() {
        eventAhead();
        // Moving the year back puts the event in the past, where showTimeLeft clamps the time left
        // to zero.
        sp.edit().putInt("year", 2020).commit();
        assertEquals("0 Days\n0 Hours\n0 Minutes\n0 Seconds", countdown(start()));
    }

    @Test
    public void buttonsOpenPlannerToDoListAndSettings() {
        MainActivity a = start();
        int[] buttons = {R.id.plannerBtn, R.id.todoBtn, R.id.settingsBtn};
        Class<?>[] screens = {Planner.class, ToDoList.class, Settings.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            // getNextStartedActivity returns the started intents in order, one per click.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void countdownAsMainColourAndClassicStyle() {
        sp.edit().putBoolean("cdasmain", true).putInt("tColor", Color.YELLOW).putInt("style", 1).commit();
        MainActivity a = start();
        TextView countdown = a.findViewById(R.id.countdown);
        // Countdown-as-main hides the buttons until the countdown is tapped.
        assertEquals(View.GONE, a.findViewById(R.id.buttons).getVisibility());
        countdown.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttons).getVisibility());
        assertEquals(Color.YELLOW, countdown.getCurrentTextColor());
        assertEquals(Typeface.SERIF, countdown.getTypeface());
    }

    @Test
    public void themeBackgroundsAndOwnImage() throws Exception {
        sp.edit().putInt("theme", 5).commit();
        // Theme 5 indexes bg6 in Misc.themes; the window background is compared through its
        // rendered centre pixel.
        assertEquals(resourceColour(R.drawable.bg6), centrePixel(start().getWindow().getDecorView().getBackground()));

        sp.edit().putInt("theme", 20).commit();
        // Theme 20 with no stored image leaves the window on the plain grey colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.gray28),
                ((ColorDrawable) start().getWindow().getDecorView().getBackground()).getColor());

        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.png");
        Bitmap own = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(image)) {
            own.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Once an image is stored, the content view shows it, centre-cropped.
        CropSavedPref.setStoredImagePath(RuntimeEnvironment.getApplication(), Uri.fromFile(image));
        assertEquals(Color.MAGENTA, centrePixel(start().findViewById(android.R.id.content).getBackground()));
    }

    @Test
    public void adsHideWhenRemovedOrPremium() {
        assertEquals(View.VISIBLE, start().findViewById(R.id.adView).getVisibility());
        sp.edit().putBoolean("purchased2016", true).commit();
        // Either the ads-removed flag or the premium flag hides the banner.
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
        sp.edit().putBoolean("purchased2016", false).putBoolean("premiumOwned", true).commit();
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }
}
