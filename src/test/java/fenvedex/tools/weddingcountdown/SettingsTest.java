/*
 * Robolectric tests of the Settings screen and the image cropper. They cover editing the name and
 * phrase through input dialogs, date and time pickers that refuse a past date, colour, style and
 * the countdown switch, and the rules linking the unit checkboxes. They also cover free and locked
 * themes with unpaid buy buttons, the own-image flow from purchase result through CropperActivity
 * to the window background, the invite email and the reminder alarms that Save schedules. Dialogs
 * appear only after the main looper idles, so every click is followed by an idle.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import fenvedex.tools.weddingcountdown.helpers.IabResult;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;
import fenvedex.tools.weddingcountdown.userimage.CropperActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Native graphics mode gives rendered backgrounds and decoded crops real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
    private Settings settings;

    private Settings open() {
        // Keeps the built activity in the field the helpers use, so each test opens it before
        // clicking.
        return settings = Robolectric.buildActivity(Settings.class).setup().get();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * DatePickerDialog and TimePickerDialog are framework AlertDialogs, unlike the androidx dialog
     * that editInDialog handles.
     */
    private void ok(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the button, types into the dialog's userInputDialog field and confirms, which leaves
     * the value for Settings to show and save.
     */
    private void editInDialog(int button, String value) {
        click(button);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editNameAndPhrase() {
        open();
        editInDialog(R.id.edit, "Clara & Dan");
        editInDialog(R.id.editphrase, "days to go");
        assertEquals("Clara & Dan", text(R.id.destination));
        assertEquals("days to go", text(R.id.phrase2));
        assertEquals("Clara & Dan", sp.getString("name", ""));
        assertEquals("days to go", sp.getString("cdphrase", ""));
    }

    @Test
    public void pickFutureDateAndTimeButRefusePastDate() {
        open();
        click(R.id.date1);
        DatePickerDialog past = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 here, so 0 is January; a past date shows the future-date toast.
        past.updateDate(2020, 0, 5);
        ok(past);
        assertEquals(app.getString(R.string.futuredate), ShadowToast.getTextOfLatestToast());
        // A refused date writes none of the date keys.
        assertFalse(sp.contains("eventDate") || sp.contains("monthname") || sp.contains("day"));

        click(R.id.date1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is June, stored as 6.
        date.updateDate(2032, 5, 12);
        ok(date);
        click(R.id.time1);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 0 appears as 12 in the 12-hour time text and is stored as 0; the -1 default tells
        // that apart from a missing key.
        time.updateTime(0, 30);
        ok(time);
        assertEquals("06/12/2032", sp.getString("eventDate", ""));
        assertEquals("06/12/2032", text(R.id.eventdatefield1));
        assertEquals(12, sp.getInt("day", 0));
        assertEquals(6, sp.getInt("month", 0));
        assertEquals(2032, sp.getInt("year", 0));
        assertEquals("June", sp.getString("monthname", ""));
        assertEquals(0, sp.getInt("hour", -1));
        assertEquals(30, sp.getInt("minute", 0));
        assertEquals("12:30 AM", sp.getString("timeStr", ""));
    }

    @Test
    public void colourStyleAndCountdownSwitch() {
        open();
        click(R.id.pick);
        // Confirming the colour dialog without a change stores white.
        ok(ShadowDialog.getLatestDialog());
        assertEquals(Color.WHITE, sp.getInt("tColor", 0));
        ((Spinner) settings.findViewById(R.id.spinnerstyle)).setSelection(1);
        idle();
        // Spinner position 1 is stored as style 1.
        assertEquals(1, sp.getInt("style", 0));
        click(R.id.cdswitch);
        assertTrue(sp.getBoolean("cdasmain", false));
    }

    @Test
    public void unitCheckboxRulesSavedOnBack() {
        open();
        CheckBox mins = settings.findViewById(R.id.cbmins), secs = settings.findViewById(R.id.cbsecs);
        // Unchecking hours disables minutes and seconds.
        click(R.id.cbhours);
        assertFalse(mins.isEnabled() || secs.isEnabled());
        // Unchecking days as well enables them again.
        click(R.id.cbdays);
        assertTrue(mins.isEnabled() && secs.isEnabled());
        // Unchecking minutes also unchecks seconds, and a click on seconds after that leaves it
        // unchecked.
        click(R.id.cbmins);
        assertFalse(secs.isChecked());
        click(R.id.cbsecs);
        assertFalse(secs.isChecked());
        // The four flags are in the preferences once onBackPressed has returned, and the screen
        // finishes.
        settings.onBackPressed();
        assertFalse(sp.getBoolean("showDays", true) || sp.getBoolean("showHours", true)
                || sp.getBoolean("showMins", true) || sp.getBoolean("showSecs", true));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void freeThemeLockedThemeAndBuyButtonsStayUnpaid() {
        open();
        Spinner themes = settings.findViewById(R.id.spinnertheme);
        // Position 2 is a free theme: it is stored and the window shows bg3 at once.
        themes.setSelection(2);
        idle();
        assertEquals(2, sp.getInt("theme", 0));
        assertEquals(MainActivityTest.resourceColour(R.drawable.bg3), MainActivityTest.centrePixel(settings.getWindow().getDecorView().getBackground()));
        // Position 5 is locked, so the stored theme stays 2.
        themes.setSelection(5);
        idle();
        assertEquals(2, sp.getInt("theme", 0));
        // No purchase completes here, so neither buy button sets a purchase flag, and both the ad
        // banner and the no-ads layout stay visible.
        click(R.id.buyButton);
        click(R.id.buyButtonPrem);
        assertFalse(sp.getBoolean("bg6purchased", false) || sp.getBoolean("purchased2016", false) || sp.getBoolean("premiumOwned", false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relnoads).getVisibility());
    }

    @Test
    public void premiumOwnImageIsCroppedAndBecomesTheBackground() throws Exception {
        open();
        // With tryingToBuy set, the listener is called directly with an already-owned result.
        // Settings then stores theme 20 and starts CropperActivity for a result.
        settings.tryingToBuy = "premiumtest123";
        settings.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(7, "Item already owned"), null);
        assertEquals(20, sp.getInt("theme", 0));
        Intent toCropper = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(CropperActivity.class.getName(), toCropper.getComponent().getClassName());

        // A 400x400 solid blue PNG in the cache is the image the picker returns below.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, toCropper).setup().get();
        Intent toPicker = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, toPicker.getAction());
        // Delivers the picked file's Uri as the picker's result, which makes the cropper crop,
        // save and finish.
        shadowOf(cropper).receiveResult(toPicker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Uri crop = shadowOf(cropper).getResultIntent().getData();
        Bitmap cropped = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(crop));
        float screen = (float) app.getResources().getDisplayMetrics().widthPixels / app.getResources().getDisplayMetrics().heightPixels;
        // The square image is cut down to the screen's ratio, within 0.01.
        assertEquals(screen, (float) cropped.getWidth() / cropped.getHeight(), 0.01f);

        // Passing the cropper's result back to Settings stores its Uri and repaints the window
        // with the blue crop.
        shadowOf(settings).receiveResult(toCropper, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertEquals(crop.toString(), CropSavedPref.getStoredImagePath(app));
        assertEquals(Color.BLUE, MainActivityTest.centrePixel(settings.getWindow().getDecorView().getBackground()));
    }

    @Test
    public void cancelledPickReturnsNoImage() {
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class).setup().get();
        // A cancelled pick with no data leaves the default cancelled result and no result intent.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        assertNull(shadowOf(cropper).getResultIntent());
    }

    @Test
    public void inviteSendsAnEmailIntent() {
        open();
        click(R.id.inviteBtn);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The bare mailto: data carries no recipient.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Wedding Countdown", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void saveSchedulesFutureRemindersThatPostNotifications() throws Exception {
        open();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // No alarm exists before save, so every alarm counted below comes from it.
        assertEquals(0, alarms.getScheduledAlarms().size());
        // An event 40 days ahead keeps each reminder set one month or less before it in the
        // future.
        DateTime event = DateTime.now().plusDays(40);
        sp.edit().putInt("year", event.getYear()).putInt("month", event.getMonthOfYear()).putInt("day", event.getDayOfMonth())
                .putInt("hour", event.getHourOfDay()).putInt("minute", event.getMinuteOfHour()).commit();
        click(R.id.save);
        // 1 and 5 hours, 24 hours, 3, 7 and 10 days and one month ahead; the rest lie in the past
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(7, scheduled.size());
        // Save also opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Firing the first alarm's PendingIntent delivers its broadcast, and after idling exactly
        // one notification has been posted.
        scheduled.get(0).operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
