/*
 * Collects the first-run setup: a name plus an event date and time, picked through date and time
 * dialogs and written to default shared preferences. onCreate first clears all preferences when
 * the app's version code is below criticalUpdateVersion, then opens MainActivity when a name is
 * already stored. mCalendar holds the picked moment. The dialog listeners update it along with the
 * mYear to mMin fields that seed the next dialog. The save button reads mCalendar to store the
 * name, date text, day, month, month name, year, hour and minute before opening MainActivity.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Pre extends Activity{
    private ImageButton calImage, timeImage;
    private TextView eventtimeTV, mDateDisplay;
    SimpleDateFormat dateFormat;
    EditText destInput;
    DatePickerDialog mDatePickerDialog;
    TimePickerDialog mTimePickerDialog;
    RelativeLayout relDate, relTime;
    /**
     * mCalendar starts at the current date and time, so saving without picking anything stores the
     * present moment.
     */
    Calendar mCalendar, now;
    View dummy;

    Context context;

    /**
     * These seed the next dialog. They start at the current moment and are updated by the
     * listeners, so a reopened dialog shows the last choice.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMin;
    static final int DATE_DIALOG_ID = 0;
    /**
     * Pattern for the text shown in mDateDisplay and saved as eventDate: zero-padded month and
     * day, then a four-digit year, separated by slashes.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * When the running app's versionCode is below this value, onCreate wipes every stored
     * preference.
     */
    int criticalUpdateVersion = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // The context field is still unset here, but getVersion does not read its argument.
        int ver = getVersion(context);

        setContentView(R.layout.pre);
        context = this;

        // commit writes synchronously, so the cleared state is in place before the name check
        // below reads it.
        if (ver < criticalUpdateVersion) {
            //do crucial stuff with update
            sp.edit().clear().commit();
        }

        // A non-empty stored name means setup was already done. finish() does not end onCreate, so
        // the setup below still runs on the finishing activity.
        if (!sp.getString("name", "").isEmpty()) {
            Intent startApp = new Intent(context, MainActivity.class);
            startActivity(startApp);
            this.finish();
        }
        dateFormat = new SimpleDateFormat(DATE_FORMAT);
        // capture our View elements
        mCalendar = Calendar.getInstance();
        now = Calendar.getInstance();
        timeImage = findViewById(R.id.time1);
        calImage = findViewById(R.id.cal1);

        destInput = findViewById(R.id.destInput);

        relDate = findViewById(R.id.relDateInput);

        // A separate Calendar captures the current moment to seed the dialog fields, alongside
        // mCalendar.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMin = c.get(Calendar.MINUTE);

        eventtimeTV = findViewById(R.id.eventtimefield1);
        mDateDisplay = findViewById(R.id.dateInput);

        relDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDatePicker(arg0);

            }
        });

        calImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDatePicker(arg0);

            }
        });

        timeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showTimePicker(arg0);

            }
        });

        // Shows today's date in the date field before anything is picked.
        updateDisplay();

        Button save = findViewById(R.id.savePRE);

        // Moves the initial focus onto this view rather than the name field.
        dummy = findViewById(R.id.focus_thief);
        dummy.requestFocus();

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String n = destInput.getText().toString();
                savePreferences("name", n);
                // Calendar.MONTH is zero-based, so June (5) is stored as 6. That 1-based number is
                // also what Misc.getMonthName receives.
                int m = mCalendar.get(Calendar.MONTH) + 1;
                String monthname = Misc.getMonthName(m);
                // eventDate keeps the displayed MM/dd/yyyy text rather than a timestamp.
                savePreferences("eventDate", mDateDisplay.getText().toString());
                // Each savePreferences call commits on its own, so this handler performs eight
                // synchronous writes.
                savePreferences("hour", mCalendar.get(Calendar.HOUR_OF_DAY));
                savePreferences("month", m);
                savePreferences("monthname", monthname);
                savePreferences("year", mCalendar.get(Calendar.YEAR));
                savePreferences("day", mCalendar.get(Calendar.DAY_OF_MONTH));
                savePreferences("minute", mCalendar.get(Calendar.MINUTE));


                Intent mainActivity = new Intent(view.getContext(), MainActivity.class);
                startActivity(mainActivity);
                Pre.this.finish();
            }

        });

    }

    /**
     * Opens a 12-hour time picker seeded with mHour and mMin. After show(), its window is set to
     * two thirds of the screen width and height, so on a 1080 x 1920 screen it becomes 720 x 1280.
     */
    private void showTimePicker(View v) {


        mTimePickerDialog = new TimePickerDialog(v.getContext(), R.style.TimeDialogTheme1, mTimeSetListener, mHour, mMin, false);
        mTimePickerDialog.setCancelable(true);
        mTimePickerDialog.show();

        int h = (int) (getDeviceHeight() / 1.5);
        int w = (int) (getDeviceWidth() / 1.5);
        mTimePickerDialog.getWindow().setLayout(w, h);

    }

    /**
     * Copies the picked time into the seed fields and mCalendar, refreshes the 12-hour label, and
     * stores hour and minute right away. The date, by contrast, is written only by the save
     * button.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            mHour = hourOfDay;
            mMin = minute;
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);

            mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));

            updateTime(hourOfDay, minute);

            savePreferences("hour", hourOfDay);
            savePreferences("minute", minute);



        }
    };

    /**
     * Stores the picked date in the seed fields and mCalendar, then refreshes the date text.
     * Nothing reaches preferences until save is pressed.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    mCalendar.set(Calendar.YEAR, mYear);
                    mCalendar.set(Calendar.MONTH, mMonth);
                    mCalendar.set(Calendar.DAY_OF_MONTH, mDay);

                    updateDisplay();
                }
            };

    /**
     * Opens a date picker seeded with the last picked date, which starts as today; the choice goes
     * to mDateSetListener.
     */
    private void showDatePicker(View v) {

        mDatePickerDialog = new DatePickerDialog(v.getContext(), R.style.DateDialogTheme1,
                mDateSetListener,
                mYear, mMonth, mDay);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.show();
    }


    /**
     * Formats mCalendar with the MM/dd/yyyy pattern into the date field, which the save button
     * later stores as text.
     */
    private void updateDisplay() {

        mDateDisplay.setText(dateFormat.format(mCalendar.getTime()));
    }

    /**
     * Each overload opens an editor on the default preferences and commits one key synchronously.
     * The int and String overloads write different value types, so each key must be read back with
     * the matching getter.
     */
    private void savePreferences(String registryName, int value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(registryName, value);
        editor.commit();
    }

    private void savePreferences(String registryName, String val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(registryName, val);
        editor.commit();
    }

    @SuppressWarnings("deprecation")
    private void updateTime(int h, int m) {
        // Turns a 24-hour hour into 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23
        // drop 12 and become PM. Minutes under 10 get a leading zero, so hour 14 and minute 5 give
        // "2:05 PM".
        String amPM = "AM";

        if (h > 12) {
            h -= 12;
            amPM = "PM";
        } else if (h == 0) {
            h += 12;
        } else if (h == 12) {

            amPM = "PM";
        }

        String ms = "";
        if (m < 10) {
            ms = "0" + m;
        } else {
            ms = String.valueOf(m);
        }

        String time = h + ":" + ms + " " + amPM;

        eventtimeTV.setText(time);
        // The label text is saved as timeStr on every time pick.
        savePreferences("timeStr", time);
    }

    /**
     * Width and height come from the default display's metrics, in pixels; showTimePicker uses
     * both to size its dialog.
     */
    public int getDeviceWidth() {

        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }

    public int getDeviceHeight() {

        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    /**
     * Reads the versionCode of this app's own package; the Context argument is not used. A failed
     * lookup leaves 0, which is below criticalUpdateVersion and so leads onCreate to clear
     * preferences.
     */
    public int getVersion(Context c) {

        int version = 0;
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

}
