/*
 * Robolectric tests of the launcher activity Pre. On a first run, pressing save stores the name,
 * the date picked in a DatePickerDialog and the time picked in a TimePickerDialog in the default
 * preferences, and Pre then opens MainActivity and finishes. When a name is already stored, Pre
 * forwards to MainActivity at once and leaves the stored values alone.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreTest {
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private Pre launch() {
        // Launched with the launcher action and category, the way the system starts the app.
        return Robolectric.buildActivity(Pre.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    @Test
    public void firstRunSavesNameDateAndTimeThenOpensMain() {
        Pre pre = launch();
        ((EditText) pre.findViewById(R.id.destInput)).setText("Anna & Ben");
        pre.findViewById(R.id.cal1).performClick();
        // Idling the main looper lets the click's work run, so the dialog exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March and is stored as month 3.
        date.updateDate(2031, 2, 9);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pre.findViewById(R.id.time1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(17, 5);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date field shows month/day/year with a two-digit month and day.
        assertEquals("03/09/2031", ((TextView) pre.findViewById(R.id.dateInput)).getText().toString());
        pre.findViewById(R.id.savePRE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Anna & Ben", sp.getString("name", ""));
        assertEquals("03/09/2031", sp.getString("eventDate", ""));
        assertEquals(9, sp.getInt("day", 0));
        assertEquals(3, sp.getInt("month", 0));
        assertEquals("March", sp.getString("monthname", ""));
        assertEquals(2031, sp.getInt("year", 0));
        assertEquals(17, sp.getInt("hour", 0));
        assertEquals(5, sp.getInt("minute", 0));
        // The time text uses the 12-hour clock with AM or PM.
        assertEquals("5:05 PM", sp.getString("timeStr", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pre.isFinishing());
    }

    @Test
    public void savedNameForwardsToMainAndKeepsPrefs() {
        sp.edit().putString("name", "Anna").putInt("year", 2031).commit();
        Pre pre = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pre.isFinishing());
        // The year survives the forwarding, so a stored setup is not reset.
        assertEquals(2031, sp.getInt("year", 0));
    }
}
