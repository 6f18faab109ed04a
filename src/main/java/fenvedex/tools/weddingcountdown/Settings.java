/*
 * Shows and edits the settings for an event countdown. onCreate loads the saved choices from the
 * default SharedPreferences into the views, and each editing dialog, picker, checkbox and spinner
 * writes its change straight back to the same preferences. Background themes after the first three
 * are gated by in-app purchases: setupInAppBilling creates IabHelper, whose inventory query and
 * purchase callback record owned items as boolean preference flags and in the bgNpurchased fields
 * that the theme spinner and its adapter read. The stored event date and time also feed
 * setNotifications, which uses Joda-Time to compute eighteen reminder moments before the event and
 * sets a wake-up alarm for each one still ahead. setupInAppBilling must run before any buy button
 * or locked theme is used, because it creates mHelper and mPurchaseFinishedListener.
 */
package fenvedex.tools.weddingcountdown;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import fenvedex.tools.weddingcountdown.helpers.IabHelper;
import fenvedex.tools.weddingcountdown.helpers.IabResult;
import fenvedex.tools.weddingcountdown.helpers.Inventory;
import fenvedex.tools.weddingcountdown.helpers.Purchase;
import fenvedex.tools.weddingcountdown.userimage.CenterCropDrawable;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;
import fenvedex.tools.weddingcountdown.userimage.CropperActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Holds all screen state in instance fields. The anonymous listeners created in onCreate,
 * setupInAppBilling and the spinner setup methods read and change these fields directly, and
 * persist them through the savePreferences overloads.
 */
public class Settings extends Activity {
    /**
     * Set once in onCreate and used for the initial reads. savePreferences fetches the default
     * preferences again for each write, but it is the same file, so reads through sP after a
     * commit, as in updateDisplay and calculateAlarmTime, return the new value.
     */
    SharedPreferences sP;

    String storedPath;// path of the stored user image
    /**
     * onActivityResult compares requestCode with this value to recognise the result from
     * CropperActivity before handing the result to mHelper.
     */
    static int REQUEST_CROP_CODE = 777;// just to identify the request
    /**
     * Request code sent with every READ_EXTERNAL_STORAGE permission request made by setupUserBG
     * and requestRead.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 346;
    /**
     * Copied from the "userImageSet" preference in onCreate. When theme 20 is selected, it decides
     * whether the stored image is loaded or CropperActivity is started so one can be picked.
     */
    boolean userImageSet = false;
    Context context;
    RelativeLayout relnoads, relbg;
    /**
     * Used as the context for the permission checks and requests in setupUserBG.
     */
    Activity activity = this;

    //**User stored values
    static String cdphrase, eventdate;
    /**
     * themeID is the spinner position of the saved theme, from 0 to 20, where 20 means the user's
     * own image. textColor starts at -1, which is the int value of Color.WHITE, and onCreate
     * replaces it with the "tColor" preference, which also defaults to white.
     */
    int themeID, textColor = -1;
    String name;
    /**
     * month holds the 1-based value that updateDisplay stores, which is Calendar.MONTH plus one,
     * so July is 7.
     */
    int year, month, day, hour, mins;

    IabHelper mHelper;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    /**
     * Each flag bgNpurchased unlocks theme spinner position N-1; for example, bg4purchased gates
     * position 3 and bg21purchased gates position 20, the own-image theme. onCreate loads them
     * from preferences with the same key names, and setBGAccess sets all of them together.
     */
    boolean bg4purchased, bg5purchased, bg6purchased, bg7purchased, bg8purchased, bg9purchased, bg10purchased, bg11purchased,bg12purchased,
            bg13purchased,bg14purchased,bg15purchased,bg16purchased,bg17purchased,bg18purchased,bg19purchased,bg20purchased,bg21purchased;

    /**
     * Product ids passed to launchPurchaseFlow and inventory.hasPurchase. skubgN belongs to the
     * same theme position as bgNpurchased.
     */
    String skuremoveads = "remove_ads2016", skupremium = "premium";
    /**
     * tryingToBuy holds a short tag, such as "removeads", "premium" or "bg6", that is set just
     * before each purchase flow starts. The purchase callback reads it only when the response says
     * the item is already owned, and in that branch it relies on the tag rather than on the
     * purchase object.
     */
    String skubg4 = "bgsunsetcouple", skubg5 = "bgpinkwhiteflowers", skubg6 = "bglesbian1", skubg7 = "bggay1", skubg8 = "bgchapel1",
            skubg9 = "bgbouquet1", skubg10 = "bgrosepetals", skubg11 = "bgshoeschamp", skubg12 = "bgrings1", skubg13 = "bgcutcake",
            skubg14 = "bglovestory", skubg15 = "bgchampagne", skubg16 = "bghandrings", skubg17 = "bgheartsbeach",skubg18 = "bgswanheart",
            skubg19 = "bgpregnant", skubg20 = "bgroses", skubg21 = "bgownimg", tryingToBuy = "";

    TextView phraseET, placeET, eventdateTV, eventtimeTV;
    Button inviteButton, pick, save,buyButton,buyPremium;
    ImageButton changeImage, calIcon, timeImage, editIcon,editPhrase;
    CheckBox showDays, showHours, showMins, showSecs;
    boolean bshowDays, bshowHours, bshowMins, bshowSecs;
    ScrollView scrollView;
    /**
     * Filled only by setImgReferences and read only by setUserTheme. They stay 0 until
     * setImgReferences runs.
     */
    int bg1,bg2,bg3,bg4,bg5,bg6,bg7,bg8,bg9,bg10,bg11,bg12,bg13,bg14,bg15,bg16,bg17;
    /**
     * Drawable resource id of the current theme background, as returned by Misc.setUserTheme or
     * chosen by setUserTheme.
     */
    int bg;
    String[] themes;
    String[] styles;
    AdView adView;
    ImageView bgImage;
    Spinner style_spinner;
    /**
     * Icons for the style spinner, in the same order as the entries of R.array.style_array, since
     * the adapter indexes both by position.
     */
    Integer[] styleimages = {R.drawable.modern,R.drawable.classic};

    /**
     * mCalendar collects the chosen date and time from both pickers, starting from the moment
     * onCreate ran. mYear through mMin are the initial values the pickers open with.
     */
    Calendar mCalendar;
    DatePickerDialog mDatePickerDialog;
    TimePickerDialog mTimePickerDialog;
    /**
     * The date listener updates mYear, mMonth and mDay, so the date picker reopens on the last
     * date picked. The time listener leaves mHour and mMin alone, so the time picker always opens
     * at the time onCreate ran.
     */
    private int mYear, mMonth, mDay, mHour, mMin;

    /**
     * Date patterns chosen by setLocaleDateFormat. Each pattern uses only numeric fields, so the
     * output does not depend on locale month names.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    private static final String DATE_FORMAT_DE = "dd.MM.yyyy";
    private static final String DATE_FORMAT_JP = "yyyy/MM/dd";
    private static final String DATE_FORMAT_KO = "yyyy/MM/dd";
    private static final String DATE_FORMAT_ES = "dd/MM/yyyy";
    private static final String DATE_FORMAT_PT = "dd/MM/yyyy";

    /**
     * Formats mCalendar for eventdateTV in updateDisplay. It is set once per onCreate from the
     * default locale.
     */
    SimpleDateFormat dateFormat;


    /**
     * Runs before onCreate. The two arrays have no field initializers, so the values set here
     * remain. Each array holds 21 entries that line up with theme spinner positions 0 to 20. The
     * first three entries are the same in both, since those themes are free, and the others switch
     * from a thumbnail to the full image once the theme is unlocked.
     */
    public Settings(){

        //Images for locked themes
        image = new Integer[]{ R.drawable.bg_thumb, R.drawable.bg2_thumb,R.drawable.bg3_thumb,
                R.drawable.bg4_thumb,R.drawable.bg5_thumb,R.drawable.bg6_thumb,R.drawable.bg7_thumb,R.drawable.bg8_thumb,R.drawable.bg9_thumb,
                R.drawable.bg10_thumb,R.drawable.bg11_thumb,R.drawable.bg12_thumb,R.drawable.bg13_thumb,R.drawable.bg14_thumb,R.drawable.bg15_thumb,
                R.drawable.bg16_thumb,R.drawable.bg17_thumb,R.drawable.bg18_thumb,R.drawable.bg19_thumb,R.drawable.bg20_thumb,R.drawable.ownimg_locked};
        //Images for purchased themes
        imageunlocked = new Integer[] {R.drawable.bg_thumb,R.drawable.bg2_thumb,R.drawable.bg3_thumb,R.drawable.bg4,R.drawable.bg5,R.drawable.bg6,R.drawable.bg7,R.drawable.bg8,
                R.drawable.bg9,R.drawable.bg10,R.drawable.bg11,R.drawable.bg12,R.drawable.bg13,R.drawable.bg14,R.drawable.bg15,R.drawable.bg16,R.drawable.bg17,
                R.drawable.bg18,R.drawable.bg19,R.drawable.bg20,R.drawable.ownimg};

    }

    /**
     * Icons shown for themes that are not yet purchased, indexed by spinner position.
     */
    Integer[] image;
    /**
     * Icons shown for purchased themes, indexed by spinner position.
     */
    Integer[] imageunlocked;

    /**
     * Builds the screen in this order: look up views, read stored values into fields and views,
     * start billing, apply the background, set up both spinners, attach the checkbox rules,
     * reschedule reminders, then attach the button listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        context = this;
        // Default preferences file that holds every setting written by this screen.
        sP = PreferenceManager.getDefaultSharedPreferences(this); //this is the user saved prefs

        //set UI references
        calIcon = findViewById(R.id.date1); //calendar button
        timeImage = findViewById(R.id.time1); //clock button
        editIcon = findViewById(R.id.edit); //edit place text button
        editPhrase = findViewById(R.id.editphrase); //edit message text button
        buyButton = findViewById(R.id.buyButton); //buy remove ads button
        pick = findViewById(R.id.pick); //color button
        save = findViewById(R.id.save); //save button
        changeImage = findViewById(R.id.change);
        buyPremium = findViewById(R.id.buyButtonPrem); // buy premium button
        inviteButton = findViewById(R.id.inviteBtn); //invite friends button

        placeET = findViewById(R.id.destination); //user text field place
        phraseET = findViewById(R.id.phrase2); //user text field phrase
        scrollView = findViewById(R.id.scrollsettings);

        relnoads = findViewById(R.id.relnoads);
        eventdateTV = findViewById(R.id.eventdatefield1); //user date textview
        eventtimeTV = findViewById(R.id.eventtimefield1); //user time textview
        adView = findViewById(R.id.adView);
        relbg = findViewById(R.id.relbg);
        bgImage = findViewById(R.id.bgimage);

        showDays = findViewById(R.id.cbdays);
        showHours = findViewById(R.id.cbhours);
        showMins = findViewById(R.id.cbmins);
        showSecs = findViewById(R.id.cbsecs);

        // Holds the current date and time until a picker changes it. The past-date check in the
        // date listener therefore also compares this time of day.
        mCalendar = Calendar.getInstance();

        // Chosen only from the default locale at creation, so a locale change takes effect the
        // next time the activity is created.
        setLocaleDateFormat(Locale.getDefault());

        // Every unit is shown when nothing has been stored yet.
        bshowDays = sP.getBoolean("showDays", true);
        bshowHours= sP.getBoolean("showHours", true);
        bshowMins= sP.getBoolean("showMins", true);
        bshowSecs= sP.getBoolean("showSecs", true);

        // All themes are locked by default. The inventory query in setupInAppBilling only writes
        // these keys, apart from the premium path, so the fields pick up restored purchases the
        // next time onCreate runs.
        bg4purchased = sP.getBoolean("bg4purchased", false);
        bg5purchased = sP.getBoolean("bg5purchased", false);
        bg6purchased = sP.getBoolean("bg6purchased", false);
        bg7purchased = sP.getBoolean("bg7purchased", false);
        bg8purchased = sP.getBoolean("bg8purchased", false);
        bg9purchased = sP.getBoolean("bg9purchased", false);
        bg10purchased = sP.getBoolean("bg10purchased", false);
        bg11purchased = sP.getBoolean("bg11purchased", false);
        bg12purchased = sP.getBoolean("bg12purchased", false);
        bg13purchased = sP.getBoolean("bg13purchased", false);
        bg14purchased = sP.getBoolean("bg14purchased", false);
        bg15purchased = sP.getBoolean("bg15purchased", false);
        bg16purchased = sP.getBoolean("bg16purchased", false);
        bg17purchased = sP.getBoolean("bg17purchased", false);
        bg18purchased = sP.getBoolean("bg18purchased", false);
        bg19purchased = sP.getBoolean("bg19purchased", false);
        bg20purchased = sP.getBoolean("bg20purchased", false);
        bg21purchased = sP.getBoolean("bg21purchased", false);

        // Entry names for the theme spinner. Each entry's position is the themeID stored under
        // "theme".
        themes = this.getResources().getStringArray(R.array.bgthemes); // theme 0..n
        styles = this.getResources().getStringArray(R.array.style_array); // time units style

        // Reflects and stores the "cdasmain" flag immediately on each toggle, without waiting for
        // Save.
        SwitchCompat switcher = findViewById(R.id.cdswitch);
        switcher.setChecked(sP.getBoolean("cdasmain", false));

        switcher.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the switch itself rather than the isChecked argument; both give the same
                // state here.
                if(switcher.isChecked()){
                    savePreferences("cdasmain", true);
                }
                else {
                    savePreferences("cdasmain", false);
                }
            }
        });

        textColor = sP.getInt("tColor", Color.WHITE);
        cdphrase = sP.getString("cdphrase", getResources().getString(R.string.cdphrase));
        name = sP.getString("name","");
        // These defaults apply only before the user has ever saved a date or time.
        year = sP.getInt("year", 2017);
        month = sP.getInt("month", 7);
        day = sP.getInt("day", 7);
        hour = sP.getInt("hour", 0);
        mins = sP.getInt("minute", 0);
        // Shown exactly as stored, in the format that was current when the date was picked. It is
        // not reformatted for the present locale.
        eventdate = sP.getString("eventDate", "07/07/2018");
        themeID = sP.getInt("theme", 0);
        userImageSet = sP.getBoolean("userImageSet", false); // the user has chosen his own personal image for bg

        placeET.setText(name);
        phraseET.setText(cdphrase);
        // timeStr is the 12-hour text built by updateTime; it is empty until a time is picked.
        eventtimeTV.setText(sP.getString("timeStr", ""));
        eventdateTV.setText(eventdate);
        Log.d("appdebug", "eventdate "+ eventdate);

        //Visual units
        showHours.setChecked(bshowHours);

        showDays.setChecked(bshowDays);

        showMins.setChecked(bshowMins);

        showSecs.setChecked(bshowSecs);

        // The current date and time become the starting values for both pickers.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMin = c.get(Calendar.MINUTE);


        Misc.showAds(adView, "purchased2016", sP, relnoads, true);

        // Must come before any purchase button or locked theme is used, because it creates mHelper
        // and mPurchaseFinishedListener.
        setupInAppBilling();

        // Called before Misc.setUserTheme, in the same order that setBackgroundTheme uses.
        Misc.setImgReferences();
        bg = Misc.setUserTheme(themeID); // returns the bg resource depending on the bg id

        // Theme 20 is the user's own cropped image, loaded from its stored path, instead of a
        // bundled drawable.
        if (themeID == 20){// with own image
            setupUserBG();
        }
        else{
            getWindow().setBackgroundDrawableResource(bg);
        }
        setUpSpinnerForTheme();
        setUpSpinnerForStyle();

        //booleans for which units to display
        saveShownUnits();

        displayColor(); //show chosen text color

        // Reschedules reminders from the stored date. Any exception is caught and dropped, so
        // onCreate continues.
        try{
            setNotifications();
        }catch (Exception e){}
        //OnClicks

        //Choose own image
        changeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MIOMIO", "clicked on change");

                // The picked image returns through onActivityResult, which matches
                // REQUEST_CROP_CODE.
                Intent intent = new Intent().setClass(Settings.this, CropperActivity.class);
                startActivityForResult(intent, REQUEST_CROP_CODE);
            }
        });

        //Invite friends
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail("Wedding Countdown");
            }
        });

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        editPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhraseDialog();
            }
        });

        timeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(v);
            }
        });

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(false);
            }
        });

        calIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        // The date, time, name, phrase, colour and theme are already saved as they change. Save
        // only needs to store the unit flags and reschedule reminders from the stored date before
        // opening MainActivity.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
                try{
                    setNotifications();
                }catch(Exception e){}
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryingToBuy = "removeads";
                // Every purchase flow uses request code 10001. The last argument is the developer
                // payload string that goes with the purchase.
                mHelper.launchPurchaseFlow(Settings.this, skuremoveads, 10001,
                        mPurchaseFinishedListener, "weddingcountdownremoveads");
            }
        });
        buyPremium.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryingToBuy = "premium";
                mHelper.launchPurchaseFlow(Settings.this, skupremium, 10001,
                        mPurchaseFinishedListener, "weddingcountdownpremium");
            }
        });

        // Posted so the scroll runs after the first layout pass, when the content height is known,
        // and the screen opens at the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });


    } // end onCreate

    /**
     * Opens the AmbilWarna colour picker starting at the current textColor. OK stores the new
     * colour under "tColor" and repaints the pick button with it; Cancel changes nothing.
     */
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new  AmbilWarnaDialog(this, textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            public void onOk(AmbilWarnaDialog dialog, int color) {
                textColor = color;
                savePreferences("tColor", color);
                displayColor();
            }
            public void onCancel(AmbilWarnaDialog dialog) {}
        });
        dialog.show();
    }

    /**
     * Uses the pick button's background as a colour preview.
     */
    void displayColor() {pick.setBackgroundColor(textColor);}

    //boolean values on checkbox change visual units
    private void saveShownUnits() {

        // The four listeners keep these rules: minutes and seconds are only offered when hours are
        // shown or days are hidden, and seconds can only be on while minutes are. For example,
        // with days on and hours off, both boxes are greyed out and bshowMins and bshowSecs are
        // cleared. The boxes keep their checked look, and turning hours back on re-enables them
        // but does not set the flags again.
        showDays.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(showDays.isChecked()){
                    bshowDays = true;
                    if (bshowHours == false) {
                        showMins.setEnabled(false);
                        showSecs.setEnabled(false);
                        bshowMins = false;
                        bshowSecs = false;
                    }else if(bshowHours == true){
                        showMins.setEnabled(true);
                        showSecs.setEnabled(true);
                    }
                }else if(!showDays.isChecked()) {
                    bshowDays=false;
                    showMins.setEnabled(true);
                    showSecs.setEnabled(true);
                }
            }
        });


        // Mirror of the days rule: unchecking hours while days are shown disables minutes and
        // seconds and clears their flags.
        showHours.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(showHours.isChecked()){
                    bshowHours = true;
                    showMins.setEnabled(true);
                    showSecs.setEnabled(true);
                }else if(!showHours.isChecked()) {
                    bshowHours=false;
                    if (bshowDays == true) {
                        showMins.setEnabled(false);
                        showSecs.setEnabled(false);
                        bshowMins = false;
                        bshowSecs = false;
                    }else if(bshowDays == false){
                        showMins.setEnabled(true);
                        showSecs.setEnabled(true);
                    }
                }
            }
        });

        // Clearing minutes also clears seconds. setChecked(false) fires the seconds listener,
        // which clears the same flag again.
        showMins.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(showMins.isChecked()){
                    bshowMins = true;
                }else if(!showMins.isChecked()) {
                    bshowMins=false;
                    bshowSecs = false; //when mins is false, secs is false
                    showSecs.setChecked(false);
                }
            }
        });

        // A seconds box checked while minutes are off is switched straight back off. That
        // setChecked(false) call fires this listener once more, and since the state no longer
        // changes, it does not repeat.
        showSecs.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(showMins.isChecked() == false){
                    bshowSecs = false;
                    showSecs.setChecked(false);
                }else if (showSecs.isChecked()) {
                    bshowSecs = true;
                }else if (!showSecs.isChecked()) {
                    bshowSecs = false;
                }
            }
        });
    }


    /**
     * Shows a non-cancelable dialog prefilled with the current phrase. Save updates cdphrase, the
     * phrase field and the "cdphrase" preference together; Cancel discards the edit. The window is
     * sized to the full device width and to the height divided by 2.5, for example 1920 / 2.5 =
     * 768 pixels.
     */
    public void showPhraseDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.user_input_dialog_box, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Dialog1);
        alertDialogBuilder.setView(view);

        final EditText userInputDialogEditText = view.findViewById(R.id.userInputDialog);
        TextView title = view.findViewById(R.id.dialogTitle);
        title.setText("Phrase");

        userInputDialogEditText.setText(cdphrase);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogBox, int id) {
                                cdphrase = userInputDialogEditText.getText().toString();
                                phraseET.setText(cdphrase);
                                savePreferences("cdphrase", cdphrase);

                            }
                        }
                )
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        }
                );

        AlertDialog alertDialogAndroid = alertDialogBuilder.create();
        alertDialogAndroid.show();
        int w = getDeviceWidth();

        int h = (int) (getDeviceHeight() / 2.5);

        alertDialogAndroid.getWindow().setLayout(w, h);

        alertDialogAndroid.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Positions 0 to 2 are free themes and are applied directly. Positions 3 to 19 each check
     * bg(position+1)purchased: if it is false, a purchase of skubg(position+1) starts, and
     * otherwise setBG(position) applies and saves the theme. Position 20 needs bg21purchased and
     * otherwise opens the premium dialog. For example, position 5 with bg6purchased false sets
     * tryingToBuy to "bg6" and buys skubg6.
     */
    private void setUpSpinnerForTheme() { //setupspinner

        Spinner themeSpinner = findViewById(R.id.spinnertheme);
        themeSpinner.setAdapter(new MyCustomAdapter(Settings.this, R.layout.rowtheme,themes, image, "theme"));//custom adapter
        themeSpinner.setSelection(themeID);//sets the selection when the user returns

        themeSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override //When an item on the spinner is selected
            public void onItemSelected(AdapterView<?> parent, View v, int themeindex, long id) {

                // v can be null here; the exception is caught so the selection is still handled.
                try {
                    v.setBackgroundColor(Color.TRANSPARENT); //display transparent
                } catch (NullPointerException e) {
                }
                if ((themeindex >= 0)&&(themeindex < 3)) {
                    setBG(themeindex);  //background resource
                }
                else if (themeindex == 3){
                    // A locked theme is not applied here. The purchase callback calls setBG once
                    // the purchase succeeds or turns out to be already owned.
                    if (bg4purchased == false){
                        tryingToBuy = "bg4";
                        mHelper.launchPurchaseFlow(Settings.this, skubg4, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(3);
                    }
                }
                else if (themeindex == 4){
                    if (bg5purchased == false){
                        tryingToBuy = "bg5";
                        mHelper.launchPurchaseFlow(Settings.this, skubg5, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(4);
                    }
                }
                else if (themeindex == 5){
                    if (bg6purchased == false){
                        tryingToBuy = "bg6";
                        mHelper.launchPurchaseFlow(Settings.this, skubg6, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(5);
                    }
                }
                else if (themeindex == 6){
                    if (bg7purchased == false){
                        tryingToBuy = "bg7";
                        mHelper.launchPurchaseFlow(Settings.this, skubg7, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(6);
                    }
                }
                else if (themeindex == 7){
                    if (bg8purchased == false){
                        tryingToBuy = "bg8";
                        mHelper.launchPurchaseFlow(Settings.this, skubg8, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(7);
                    }
                }
                else if (themeindex == 8){
                    if (bg9purchased == false){
                        tryingToBuy = "bg9";
                        mHelper.launchPurchaseFlow(Settings.this, skubg9, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(8);
                    }
                }
                else if (themeindex == 9){
                    if (bg10purchased == false){
                        tryingToBuy = "bg10";
                        mHelper.launchPurchaseFlow(Settings.this, skubg10, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(9);
                    }
                }
                else if (themeindex == 10){
                    if (bg11purchased == false){
                        tryingToBuy = "bg11";
                        mHelper.launchPurchaseFlow(Settings.this, skubg11, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(10);
                    }
                }
                else if (themeindex == 11){
                    if (bg12purchased == false){
                        tryingToBuy = "bg12";
                        mHelper.launchPurchaseFlow(Settings.this, skubg12, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(11);
                    }
                }
                else if (themeindex == 12){
                    if (bg13purchased == false){
                        tryingToBuy = "bg13";
                        mHelper.launchPurchaseFlow(Settings.this, skubg13, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(12);
                    }
                }
                else if (themeindex == 13){
                    if (bg14purchased == false){
                        tryingToBuy = "bg14";
                        mHelper.launchPurchaseFlow(Settings.this, skubg14, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(13);
                    }
                }
                else if (themeindex == 14){
                    if (bg15purchased == false){
                        tryingToBuy = "bg15";
                        mHelper.launchPurchaseFlow(Settings.this, skubg15, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(14);
                    }
                }
                else if (themeindex == 15){
                    if (bg16purchased == false){
                        tryingToBuy = "bg16";
                        mHelper.launchPurchaseFlow(Settings.this, skubg16, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(15);
                    }
                }
                else if (themeindex == 16){
                    if (bg17purchased == false){
                        tryingToBuy = "bg17";
                        mHelper.launchPurchaseFlow(Settings.this, skubg17, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(16);
                    }
                }
                else if (themeindex == 17){
                    if (bg18purchased == false){
                        tryingToBuy = "bg18";
                        mHelper.launchPurchaseFlow(Settings.this, skubg18, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(17);
                    }
                }
                else if (themeindex == 18){
                    if (bg19purchased == false){
                        tryingToBuy = "bg19";
                        mHelper.launchPurchaseFlow(Settings.this, skubg19, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(18);
                    }
                }
                else if (themeindex == 19){
                    if (bg20purchased == false){
                        tryingToBuy = "bg20";
                        mHelper.launchPurchaseFlow(Settings.this, skubg20, 10001,
                                mPurchaseFinishedListener);
                    }else{
                        setBG(19);
                    }
                }
                else if (themeindex == 20){
                    //choose own image Only for premium users
                    Log.d("MIOMIO", "bg21purchased is "+bg21purchased);
                    Log.d("MIOMIO", "sP bg21purchased is "+sP.getBoolean("bg21purchased",false));

                    // The own-image theme is not sold as a single background; a locked selection
                    // leads to the premium offer instead.
                    if (bg21purchased == false){
                        showPremiumDialog();
                    }
                    else {
                        // Stored as the theme even before an image exists; setupUserBG then shows
                        // a grey background if no path is stored.
                        savePreferences("theme", 20);
                        changeImage.setVisibility(View.VISIBLE);
                        // userImageSet does not change between these two checks, so exactly one of
                        // them runs.
                        if (userImageSet == true){ //load the user image, if available
                            setupUserBG();
                        }
                        if (userImageSet == false){ //select the user image, if not available
                            Intent intent = new Intent().setClass(Settings.this, CropperActivity.class);
                            startActivityForResult(intent, REQUEST_CROP_CODE);
                        }
                    }
                }

                // The change-image button is only visible on the own-image theme, and only after
                // it has been unlocked.
                if (themeindex < 20){
                    changeImage.setVisibility(View.INVISIBLE);
                }
            } //--end OnItemSelected

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

    }

    /**
     * An empty stored path gives a plain grey background. Otherwise the path is parsed into
     * uriPath, which requestRead needs, and read permission is requested when it has not been
     * granted. requestRead then loads the image if permission is held.
     */
    private void setupUserBG() {
        storedPath = CropSavedPref.getStoredImagePath(context); //stored path for previously saved image
        if(storedPath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        }
        else{
            uriPath = Uri.parse(storedPath);
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
            }
            requestRead();
        }
    }

    /**
     * Decodes the image at uri into a Drawable and sets it as the window background.
     * try-with-resources closes the stream. An IOException leaves the current background in place.
     */
    private void getAndSetUserBG(Uri uri) {
        Drawable drawable = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            drawable = Drawable.createFromStream(in, uri.toString());
            getWindow().setBackgroundDrawable(drawable);
        } catch (IOException e) {
        }
    }

    /**
     * Depends on uriPath, which setupUserBG sets, so it should only be called after that. Without
     * permission it asks again; with permission it loads the image.
     */
    public void requestRead() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }else{
            getAndSetUserBG(uriPath);
        }

    }

    /**
     * Maps themeID to a resource, using the bg1 to bg17 fields for positions 0 to 16 and the
     * static Misc.bg18 to Misc.bg20 for positions 17 to 19; position 20 reuses Misc.bg20. The
     * fields are only filled after setImgReferences has run. The result is drawn into bgImage,
     * cropped to fill it.
     */
    private void setUserTheme(){
        if (themeID == 0) {bg = bg1;}
        else if (themeID == 1) {bg = bg2;}
        else if (themeID == 2) {bg = bg3;}
        else if (themeID == 3) {bg = bg4;}
        else if (themeID == 4) {bg = bg5;}
        else if (themeID == 5) {bg = bg6;}
        else if (themeID == 6) {bg = bg7;}
        else if (themeID == 7) {bg = bg8;}
        else if (themeID == 8) {bg = bg9;}
        else if (themeID == 9) {bg = bg10;}
        else if (themeID == 10) {bg = bg11;}
        else if (themeID == 11) {bg = bg12;}
        else if (themeID == 12) {bg = bg13;}
        else if (themeID == 13) {bg = bg14;}
        else if (themeID == 14) {bg = bg15;}
        else if (themeID == 15) {bg = bg16;}
        else if (themeID == 16) {bg = bg17;}
        else if (themeID == 17) {bg = Misc.bg18;}
        else if (themeID == 18) {bg = Misc.bg19;}
        else if (themeID == 19) {bg = Misc.bg20;}
        else if (themeID == 20) {bg = Misc.bg20;}

        bgImage.setImageResource(bg);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }
    /**
     * Shows the stored theme as a centre-cropped window background. For the own-image theme,
     * setupUserBG then replaces it once the image is readable.
     */
    private void setBackgroundTheme() {
        Misc.setImgReferences();
        int bg = Misc.setUserTheme(themeID); // returns the bg resource depending on the bg id

        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), bg);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(drawable));

        if (themeID == 20){ //own image
            setupUserBG();
        }
    }
    /**
     * Shared by the theme spinner and the purchase callback: it resolves the drawable for the
     * index, shows it centre-cropped and saves the index as "theme", so the choice persists as
     * soon as it is shown.
     */
    private void setBG(int themeIndex) {
        bg = Misc.setUserTheme(themeIndex); // returns the bg resource depending on the bg id

        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), bg);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(drawable));

        savePreferences("theme", themeIndex);
    }

    /**
     * Restores the saved style position and saves every new selection under "style" right away.
     * The style keeps its spinner index, so reordering R.array.style_array would change what saved
     * values mean.
     */
    private void setUpSpinnerForStyle() { //setup spinner for time units style

        style_spinner = findViewById(R.id.spinnerstyle);
        int styleID = sP.getInt("style", 0);
        style_spinner.setAdapter(new MyCustomAdapter(this, R.layout.rowstyle,styles, styleimages, "style"));//custom adapter
        style_spinner.setSelection(styleID);//sets the selection when the user returns

        style_spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

            @Override //When an item on the spinner is selected
            public void onItemSelected(AdapterView<?> parent, View view, int styleIndex, long id) {

                // The selected item position is the same value as styleIndex.
                int i = style_spinner.getSelectedItemPosition(); //position counter from 0 to n
                savePreferences("style",i);
                try {
                    view.setBackgroundColor(Color.TRANSPARENT); //display transparent
                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Binds the billing service and starts IabHelper setup, which runs asynchronously. When setup
     * finishes, the inventory is queried whether setup succeeded or not, and owned items are
     * written back as preference flags. The method also creates mPurchaseFinishedListener, the
     * callback shared by every purchase flow on this screen.
     */
    private void setupInAppBilling() {
        // mService is only set and cleared by this connection.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };

        // The intent names the Play Store package explicitly, because Android 5.0 and later reject
        // implicit intents for bindService.
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // Public key string kept in resources; IabHelper uses it to check purchase signatures.
        String base64EncodedPublicKey = getResources().getString(R.string.licensekey);
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult
                                                                              result)
                                       {
                                           if (!result.isSuccess()) {
                                               Log.d("--", "Problem setting up In-app Billing: " + result);
                                           }
                                           else{
                                               Log.d("----", "In-app Billing is set up OK" + result);
                                           }

                                           // Query inventory to find out if items purchased
                                           IabHelper.QueryInventoryFinishedListener mGotInventoryListener1 = new
                                                   IabHelper.QueryInventoryFinishedListener() {
                                                       public void onQueryInventoryFinished(IabResult
                                                                                                    result, Inventory inventory)
                                                       {

                                                           // Is it a failure?
                                                           if (result.isFailure()) {
                                                               return;
                                                           }
                                                           // Premium marks the ad-free flag as owned, hides the
                                                           // ads, disables the premium button and unlocks every
                                                           // background through setBGAccess.
                                                           if (inventory.hasPurchase(skupremium))
                                                           {
                                                               savePreferences("premiumOwned", true);
                                                               savePreferences("purchased2016", true); // remove the 2016 too
                                                               adView.setVisibility(View.GONE);
                                                               relnoads.setVisibility(View.GONE);
                                                               buyPremium.setText(getResources().getString(R.string.activated));
                                                               buyPremium.setEnabled(false);
                                                               setBGAccess(true);

                                                           }
                                                           // check every sku to see if purchased


                                                           if (inventory.hasPurchase(skubg4)) {
                                                               savePreferences("bg4purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg5)) {
                                                               savePreferences("bg5purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg6)) {
                                                               savePreferences("bg6purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg7)) {
                                                               savePreferences("bg7purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg8)) {
                                                               savePreferences("bg8purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg9)) {
                                                               savePreferences("bg9purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg10)) {
                                                               savePreferences("bg10purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg11)) {
                                                               savePreferences("bg11purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg12)) {
                                                               savePreferences("bg12purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg13)) {
                                                               savePreferences("bg13purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg14)) {
                                                               savePreferences("bg14purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg15)) {
                                                               savePreferences("bg15purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg16)) {
                                                               savePreferences("bg16purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg17)) {
                                                               savePreferences("bg17purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg18)) {
                                                               savePreferences("bg18purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg19)) {
                                                               savePreferences("bg19purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg20)) {
                                                               savePreferences("bg20purchased", true);
                                                           }
                                                           if (inventory.hasPurchase(skubg21)) {
                                                               savePreferences("bg21purchased", true);
                                                           }

                                                           // Remove-ads sets the same "purchased2016" key that
                                                           // onCreate passes to Misc.showAds, and hides the ad
                                                           // views at once.
                                                           if (inventory.hasPurchase(skuremoveads)) {
                                                               savePreferences("purchased2016", true);
                                                               adView.setVisibility(View.GONE);
                                                               relnoads.setVisibility(View.GONE);
                                                           }


                                                       }
                                                   };

                                           mHelper.queryInventoryAsync(mGotInventoryListener1);

                                           // Enabled only after the inventory query has been
                                           // started, so that query's own start is logged without
                                           // debug detail.
                                           mHelper.enableDebugLogging(true, "INAPPBILLING");

                                       }
                                   });

        // Response code 7 is the billing "item already owned" result, and in that case the item is
        // identified by tryingToBuy. A failure only logs. A success is dispatched on
        // purchase.getSku(). Each background branch applies the theme with setBG(N-1), stores
        // bgNpurchased and shows a toast; for example, "bg4" gives setBG(3).
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if(result.getResponse() == 7)
                {
                    // item already owned
                    if (tryingToBuy.equals("removeads")) {
                        savePreferences("purchased2016", true);
                        adView.setVisibility(View.GONE);
                        relnoads.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Thank you. You already paid to remove the ads. All ads are now removed."  , Toast.LENGTH_SHORT).show();
                    }
                    else if (tryingToBuy.equals("premium")) {
                        savePreferences("premiumOwned", true);
                        savePreferences("purchased2016", true); // remove 2016 ads and premium
                        adView.setVisibility(View.GONE);
                        buyPremium.setText(getResources().getString(R.string.activated));
                        buyPremium.setEnabled(false);
                        relnoads.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.thankyoupurchasePremium), Toast.LENGTH_SHORT).show();
                    }
                    else if (tryingToBuy.equals("premiumtest123")) {
                        setBGAccess(true);

                        adView.setVisibility(View.GONE);
                        buyPremium.setText(getResources().getString(R.string.activated));
                        buyPremium.setEnabled(false);
                        relnoads.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.thankyoupurchasePremium), Toast.LENGTH_SHORT).show();
                        savePreferences("theme", 20);
                        changeImage.setVisibility(View.VISIBLE);
                        Intent intent = new Intent().setClass(Settings.this, CropperActivity.class);
                        startActivityForResult(intent, REQUEST_CROP_CODE);


                    }
                    else if (tryingToBuy.equals("bg4")) {
                        //Set Background for original purchaser
                        setBG(3);// iterator start from 0
                        savePreferences("bg4purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg5")) {
                        setBG(4);
                        savePreferences("bg5purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg6")) {
                        setBG(5);
                        savePreferences("bg6purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg7")) {
                        setBG(6);
                        savePreferences("bg7purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg8")) {
                        setBG(7);
                        savePreferences("bg8purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg9")) {
                        setBG(8);
                        savePreferences("bg9purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg10")) {
                        setBG(9);
                        savePreferences("bg10purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg11")) {
                        setBG(10);
                        savePreferences("bg11purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg12")) {
                        setBG(11);
                        savePreferences("bg12purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg13")) {
                        setBG(12);
                        savePreferences("bg13purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg14")) {
                        setBG(13);
                        savePreferences("bg14purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg15")) {
                        setBG(14);
                        savePreferences("bg15purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg16")) {
                        setBG(15);
                        savePreferences("bg16purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg17")) {
                        setBG(16);
                        savePreferences("bg17purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg18")) {
                        setBG(17);
                        savePreferences("bg18purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg19")) {
                        setBG(18);
                        savePreferences("bg19purchased", true);
                        showMsgAlreadyPaid();
                    }
                    else if (tryingToBuy.equals("bg20")) {
                        setBG(19);
                        savePreferences("bg20purchased", true);
                        showMsgAlreadyPaid();
                    } else if (tryingToBuy.equals("bg21")) {
                        // Own-image theme index; no toast is shown here.
                        setBG(20);
                        savePreferences("bg21purchased", true);
                    }


                }else if (result.isFailure()) {
                    // Handle error
                    Log.d("--", "Error purchasing: " + result);
                } else if (purchase != null) {
                    Log.d("MIOMMIO", purchase.getSku()+ " - "+ result.getMessage());

                    if (purchase.getSku().equals(skuremoveads)) {
                        if (result.isSuccess()) {
                            savePreferences("purchased2016", true);
                            adView.setVisibility(View.GONE);
                            relnoads.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Thank you. All ads are now removed." , Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (purchase.getSku().equals("premium")) {
                        if (result.isSuccess()) {
                            savePreferences("premiumOwned", true);
                            savePreferences("purchased2016", true); // remove 2016 ads and premium ads
                            adView.setVisibility(View.GONE);
                            buyPremium.setText(getResources().getString(R.string.activated));
                            buyPremium.setEnabled(false);
                            relnoads.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.thankyoupurchasePremium), Toast.LENGTH_SHORT).show();

                        }
                    }

                    else if (purchase.getSku().equals(skubg4)) {
                        if (result.isSuccess()) {
                            setBG(3);// iterator start from 0
                            savePreferences("bg4purchased", true);
                            showMsgPaidBG();

                        }
                    }
                    else if (purchase.getSku().equals(skubg5)) {
                        if (result.isSuccess()) {
                            setBG(4);
                            savePreferences("bg5purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg6)) {
                        if (result.isSuccess()) {
                            setBG(5);
                            savePreferences("bg6purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg7)) {
                        if (result.isSuccess()) {
                            setBG(6);
                            savePreferences("bg7purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg8)) {
                        if (result.isSuccess()) {
                            setBG(7);
                            savePreferences("bg8purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg9)) {
                        if (result.isSuccess()) {
                            setBG(8);
                            savePreferences("bg9purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg10)) {
                        if (result.isSuccess()) {
                            setBG(9);
                            savePreferences("bg10purchased", true);
                            showMsgPaidBG();
                        }
                    }
                    else if (purchase.getSku().equals(skubg11)) {
                        if (result.isSuccess()) {
                            setBG(10);
                            savePreferences("bg11purchased", true);
                            showMsgPaidBG();
                        }
                    }
                    else if (purchase.getSku().equals(skubg12)) {
                        if (result.isSuccess()) {
                            setBG(11);
                            savePreferences("bg12purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg13)) {
                        if (result.isSuccess()) {
                            setBG(12);
                            savePreferences("bg13purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg14)) {
                        if (result.isSuccess()) {
                            setBG(13);
                            savePreferences("bg14purchased", true);
                            showMsgPaidBG();
                        }
                    }

                    else if (purchase.getSku().equals(skubg15)) {
                        if (result.isSuccess()) {
                            setBG(14);
                            savePreferences("bg15purchased", true);
                            showMsgPaidBG();
                        }
                    }
                    else if (purchase.getSku().equals(skubg16)) {
                        if (result.isSuccess()) {
                            setBG(15);
                            savePreferences("bg16purchased", true);
                            showMsgPaidBG();
                        }
                    }
                    else if (purchase.getSku().equals(skubg17)) {
                        if (result.isSuccess()) {
                            setBG(16);
                            savePreferences("bg17purchased", true);
                            showMsgPaidBG();
                        }
                    }
                    else if (purchase.getSku().equals(skubg18)) {
                        if (result.isSuccess()) {
                            setBG(17);
                            savePreferences("bg18purchased", true);
                            showMsgPaidBG();
                        }
                    }
                    else if (purchase.getSku().equals(skubg19)) {
                        if (result.isSuccess()) {
                            setBG(18);
                            savePreferences("bg19purchased", true);
                            showMsgPaidBG();
                        }
                    }
                    else if (purchase.getSku().equals(skubg20)) {
                        if (result.isSuccess()) {
                            setupUserBG();
                            savePreferences("theme", 20);
                            savePreferences("premiumOwned", true);

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.thankyoupurchasePremium), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        };

    }

    /**
     * Opens a 12-hour picker (is24HourView is false) starting at mHour and mMin. Cancelling
     * changes nothing.
     */
    private void showTimePicker(View v) {
        mTimePickerDialog = new TimePickerDialog( v.getContext(), R.style.TimeDialogTheme1,
                mTimeSetListener, mHour, mMin, false);
        mTimePickerDialog.setCancelable(true);
        mTimePickerDialog.show();
    }

    /**
     * Opens the date picker on the last picked date, or on today's date if no date has been picked
     * since onCreate.
     */
    private void showDatePicker(View v) {
        mDatePickerDialog = new DatePickerDialog(v.getContext(), R.style.DateDialogTheme1,
                mDateSetListener, mYear, mMonth, mDay);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.show();
    }


    /**
     * Defaults to month/day/year and switches on the prefix of the locale string; for example,
     * de_DE gives dd.MM.yyyy, so 7 July 2018 shows as 07.07.2018. The "ko" check has no
     * underscore, so any locale string starting with "ko" matches. Japanese and Korean share the
     * same pattern.
     */
    public void setLocaleDateFormat(Locale l) {
        dateFormat = new SimpleDateFormat(DATE_FORMAT);
        if (l.toString().startsWith("de_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_DE);
        } else if (l.toString().startsWith("es_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_ES);
        } else if (l.toString().startsWith("ja_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_JP);
        } else if (l.toString().startsWith("ko")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_KO);
        } else if (l.toString().startsWith("pt_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_PT);
        }
    }

    /**
     * month is 1-based: 1 gives months[0], the first month name in locale l. getMonths returns
     * thirteen entries, the last one empty, so 13 gives an empty string, while 0 or 14 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMonthName(int month, Locale l) { //get full month name from month number

        String[] months = new DateFormatSymbols(l).getMonths();

        return months[month-1];

    }

    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                    // hourOfDay is 0 to 23 from the picker. It is stored as is under "hour", and
                    // updateTime only converts it for display.
                    mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    mCalendar.set(Calendar.MINUTE, minutes);
                    mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));

                    // No past-time check is made here, and reminders are only rescheduled on Save,
                    // on Back or in the next onCreate.
                    updateTime(hourOfDay,minutes);
                    savePreferences("hour", hourOfDay);
                    savePreferences("minute", minutes);

                }
            };

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // Stores the picked fields in mYear, mMonth and mDay and in mCalendar before
                // validating them. If the resulting moment is before now, a toast is shown and
                // nothing is saved; otherwise the month name and the date are saved through
                // updateDisplay.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    Locale l = Locale.getDefault();

                    mCalendar.set(Calendar.YEAR, mYear);
                    mCalendar.set(Calendar.MONTH, mMonth);
                    mCalendar.set(Calendar.DAY_OF_MONTH, mDay);

                    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", l);
                    String monthLocale = monthFormat.format(mCalendar.getTime());


                    Calendar c = Calendar.getInstance();
                    // mCalendar still holds the last picked time, or the time onCreate ran, so
                    // picking today can be rejected when that time of day has already passed.
                    if (mCalendar.getTime().before(c.getTime())) {

                        Toast toast = Toast.makeText(Settings.this, getResources().getString(R.string.futuredate), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    else {
                        // updateDisplay writes "monthname" again, this time from getMonthName.
                        savePreferences("monthname", monthLocale);
                        updateDisplay();
                    }
                }
            };

    /**
     * Same steps as updateDisplay, except that the month name comes from Misc.getMonthName and the
     * fields are not read back.
     */
    private void updateDisplayOLD(){

        eventdateTV.setText(
                dateFormat.format(mCalendar.getTime()));

        int i = mCalendar.get(Calendar.MONTH)+1;
        String localeMonth = Misc.getMonthName(i);
        savePreferences("month", i);
        savePreferences("monthname", localeMonth);
        savePreferences("year", mCalendar.get(Calendar.YEAR));
        savePreferences("day", mCalendar.get(Calendar.DATE));
        savePreferences("eventDate", eventdateTV.getText().toString());
    }

    /**
     * Formats mCalendar for the date field and saves the date both as separate fields and as the
     * shown string. Month is stored as Calendar.MONTH plus one, so July (6) is saved as 7, the
     * form that calculateAlarmTime passes to Joda-Time. The fields are then read back from
     * preferences; the defaults do not apply there, since the keys were just committed.
     */
    private void updateDisplay(){

        eventdateTV.setText(dateFormat.format(mCalendar.getTime()));
        Log.d("appdebug", "update eventdate "+ dateFormat.format(mCalendar.getTime()));

        int i = mCalendar.get(Calendar.MONTH)+1;
        String localeMonth = getMonthName(i, Locale.getDefault());
        savePreferences("month", i);
        savePreferences("monthname", localeMonth);
        savePreferences("year", mCalendar.get(Calendar.YEAR));
        savePreferences("day", mCalendar.get(Calendar.DATE));
        savePreferences("eventDate", eventdateTV.getText().toString());

        year = sP.getInt("year", 2019);
        month = sP.getInt("month", 1);
        day = sP.getInt("day", 1);


    }

    /**
     * Converts a 0 to 23 hour to 12-hour text and pads minutes to two digits: 0:05 becomes "12:05
     * AM", 12:30 becomes "12:30 PM" and 15:07 becomes "3:07 PM". The result is shown and stored as
     * "timeStr".
     */
    private void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
        eventtimeTV.setText(aTime);
        savePreferences("timeStr", aTime);
    }

    /**
     * commit() writes synchronously, so a read right after the call already sees the value; this
     * holds for all three overloads.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    private void savePreferences(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    private void savePreferences(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        //save data here
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Fills bg1 to bg17 for setUserTheme and sets the static Misc.bg18 to Misc.bg20, so those
     * three ids are shared with every user of Misc.
     */
    public void setImgReferences() {
        bg1 = R.drawable.bg;
        bg2 = R.drawable.bg2;
        bg3 = R.drawable.bg3;
        bg4 = R.drawable.bg4;
        bg5 = R.drawable.bg5;
        bg6 = R.drawable.bg6;
        bg7 = R.drawable.bg7;
        bg8 = R.drawable.bg8;
        bg9 = R.drawable.bg9;
        bg10 = R.drawable.bg10;
        bg11 = R.drawable.bg11;
        bg12 = R.drawable.bg12;
        bg13 = R.drawable.bg13;
        bg14 = R.drawable.bg14;
        bg15 = R.drawable.bg15;
        bg16 = R.drawable.bg16;
        bg17 = R.drawable.bg17;
        Misc.bg18 = R.drawable.bg18;
        Misc.bg19 = R.drawable.bg19;
        Misc.bg20 = R.drawable.bg20;

    }

    /**
     * Persists only the four unit flags. The other settings are saved as each one changes.
     */
    public void saveData() {

        savePreferences("showDays", bshowDays);
        savePreferences("showHours", bshowHours);
        savePreferences("showMins", bshowMins);
        savePreferences("showSecs", bshowSecs);
    }

    /**
     * Shown when the billing response says the background is already owned.
     */
    public void showMsgAlreadyPaid() {
        Toast toast = Toast.makeText(getApplicationContext(),
                "Thank you. You already paid for this background. You can use it now.", Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showMsgPaidBG() {
        Toast toast = Toast.makeText(getApplicationContext(),
                "Thank you. You can use this background now.", Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Width in pixels of the default display's metrics, used to size the input dialogs.
     */
    public int getDeviceWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /**
     * Height in pixels of the same metrics; the input dialogs use this value divided by 2.5.
     */
    public int getDeviceHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same flow as showPhraseDialog, but for the place name, saved under "name". The dialog title
     * is left as the layout defines it.
     */
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.user_input_dialog_box, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Dialog1);
        alertDialogBuilder.setView(view);

        final EditText userInputDialogEditText = view.findViewById(R.id.userInputDialog);
        userInputDialogEditText.setText(name);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogBox, int id) {
                                name = userInputDialogEditText.getText().toString();
                                placeET.setText(name);
                                savePreferences("name", name);
                            }

                        }
                )
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        }
                );

        AlertDialog alertDialogAndroid = alertDialogBuilder.create();
        alertDialogAndroid.show();

        int w = getDeviceWidth();

        int h = (int) (getDeviceHeight() / 2.5);


        alertDialogAndroid.getWindow().setLayout(w, h);
        alertDialogAndroid.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Releases the billing helper. Setting it to null makes the check in onActivityResult skip it
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    /**
     * Saves the unit flags, reschedules reminders and unbinds the billing service. An exception in
     * either of the last two is dropped and the activity still finishes.
     */
    @Override
    public void onBackPressed() {
        saveData();
        try{
            setNotifications();
            if (mServiceConn != null) {
                unbindService(mServiceConn);
            }
        }catch(Exception e){}
        this.finish();
        super.onBackPressed();
    }

    /**
     * Set by setupUserBG from the stored path and read by requestRead.
     */
    Uri uriPath;

    // Receives the cropped image from CropperActivity
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent extras) {
        // Any returned intent counts, since resultCode is not checked. The image is shown straight
        // away and its URI is stored, so setupUserBG can reload it. Every result is then offered
        // to mHelper, and super is only called when the helper exists and does not claim the
        // request code.
        if (requestCode == REQUEST_CROP_CODE && extras != null) {
            Uri data = extras.getData();
            try (InputStream in = getContentResolver().openInputStream(data)) {
                Drawable drawable = Drawable.createFromStream(in, data.toString());
                getWindow().setBackgroundDrawable(drawable);
                CropSavedPref.setStoredImagePath(this, data); //store path as a string
                savePreferences("userImageSet", true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, extras)) {
            super.onActivityResult(requestCode, resultCode, extras);
        }


    }


    /**
     * Builds an HTML body with a store link made from this package name and a second store link,
     * then opens a mailto: send intent so that only email apps handle it. API 24 and later use the
     * FROM_HTML_MODE_LEGACY overload of fromHtml. With no email app installed, a toast is shown
     * instead.
     */
    protected void sendEmail(String emailSubject) {

        //Segment in HTML format to actively link to GooglePlay to all in one Email
        String emailBody = "Download Wedding Countdown for Android:<br> "+
                Uri.parse("https://play.google.com/store/apps/details?id="+ context.getPackageName());


        String iosDownload = "<br><br>"+"Download Wedding Countdown for iPhone:<br> "+
                Uri.parse("https://itunes.apple.com/us/app/free-wedding-countdown/id000000000");

        emailBody += iosDownload;

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody, Html.FROM_HTML_MODE_LEGACY)); //24++
        } else {
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
        }

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the event moment from the stored 1-based month, day, hour and minute in the default
     * zone, then subtracts the period for code i. For example, an event on 2018-07-07 00:00 with
     * code 5 gives 2018-06-07 00:00. Month periods clamp to the month's end, so one month before
     * 31 March is the end of February. Invalid stored fields make the DateTime constructor throw,
     * which the callers of setNotifications catch.
     */
    private long calculateAlarmTime(int i) {
        final DateTime alarmDate;
        DateTime cdate = new DateTime(sP.getInt("year", 2018), sP.getInt("month", 1), sP.getInt("day", 1), sP.getInt("hour", 0), sP.getInt("minute", 0));

        switch(i) {
            case 1:
                // Hour periods subtract exact durations, while day and month periods keep the same
                // wall-clock time across daylight-saving changes.
                alarmDate = cdate.minus(Period.hours(24));
                break;
            case 2:
                alarmDate = cdate.minus(Period.days(3));
                break;
            case 3:
                alarmDate = cdate.minus(Period.days(7));

                break;
            case 4:
                alarmDate = cdate.minus(Period.days(10));
                break;
            case 5:
                alarmDate = cdate.minus(Period.months(1));
                break;
            case 6:
                alarmDate = cdate.minus(Period.months(2));
                break;
            case 7:
                alarmDate = cdate.minus(Period.days(100));
                break;
            case 8:
                alarmDate = cdate.minus(Period.hours(5));
                break;
            case 9:
                alarmDate = cdate.minus(Period.hours(1));
                break;
            case 10:
                alarmDate = cdate.minus(Period.months(3));
                break;
            case 11:
                alarmDate = cdate.minus(Period.months(4));
                break;
            case 12:
                alarmDate = cdate.minus(Period.months(5));
                break;
            case 13:
                alarmDate = cdate.minus(Period.months(6));
                break;
            case 14:
                alarmDate = cdate.minus(Period.months(7));
                break;
            case 15:
                alarmDate = cdate.minus(Period.months(8));
                break;
            case 16:
                alarmDate = cdate.minus(Period.months(9));
                break;
            case 17:
                alarmDate = cdate.minus(Period.years(1));
                break;
            case 18:
                alarmDate = cdate.minus(Period.days(300));
                break;
            // Any unknown code falls back to the 24-hour reminder.
            default:
                alarmDate = cdate.minus(Period.hours(24));
                break;
        }

        return alarmDate.toDateTime(DateTimeZone.forTimeZone(TimeZone.getDefault())).getMillis();
    }


    /**
     * notificationId is both the extra that NotificationPublisher receives and the PendingIntent
     * request code, so each id has its own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras
     * of an existing one, and AlarmManager.set replaces an earlier alarm for the same
     * PendingIntent, so rescheduling moves the alarm rather than adding another.
     */
    private void scheduleNotification(Notification notification, int notificationId, int delay, long atTime) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // only schedule alarms that lie in the future
        if (Calendar.getInstance().getTimeInMillis() < atTime) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, atTime, pendingIntent);
        }
    }


    /**
     * Computes all eighteen reminder times and schedules each with its own id, 0 to 17. The ids
     * follow the message order rather than the calculation codes; for example, id 0 is "1 hour
     * left", from code 9.
     */
    public void setNotifications(){

        final long time24Hours = calculateAlarmTime(1);
        final long time7Days = calculateAlarmTime(3);
        final long time3Days = calculateAlarmTime(2);
        final long time10Days=  calculateAlarmTime(4);
        final long time1Month = calculateAlarmTime(5);
        final long time2Months = calculateAlarmTime(6);
        final long time100Days = calculateAlarmTime(7);
        final long time5Hours = calculateAlarmTime(8);
        final long time1Hour = calculateAlarmTime(9);
        final long time3Months = calculateAlarmTime(10);
        final long time4Months = calculateAlarmTime(11);
        final long time5Months = calculateAlarmTime(12);
        final long time6Months = calculateAlarmTime(13);
        final long time7Months = calculateAlarmTime(14);
        final long time8Months = calculateAlarmTime(15);
        final long time9Months = calculateAlarmTime(16);
        final long time1Year = calculateAlarmTime(17);
        final long time300Days= calculateAlarmTime(18);

        scheduleNotification(getNotification("1 hour left"), 0, 0, time1Hour);
        scheduleNotification(getNotification("5 hours left"), 1, 0, time5Hours);
        scheduleNotification(getNotification("24 hours left"), 2, 0, time24Hours);
        scheduleNotification(getNotification("3 days left"), 3, 0, time3Days);
        scheduleNotification(getNotification("7 days left"), 4, 0, time7Days);
        scheduleNotification(getNotification("10 days left"), 5, 0, time10Days);
        scheduleNotification(getNotification("1 month left"), 6, 0, time1Month);
        scheduleNotification(getNotification("2 months left"), 7, 0, time2Months);
        scheduleNotification(getNotification("100 days left"), 8, 0, time100Days);
        scheduleNotification(getNotification("3 months left"), 9, 0, time3Months);
        scheduleNotification(getNotification("4 months left"), 10, 0, time4Months);
        scheduleNotification(getNotification("5 months left"), 11, 0, time5Months);
        scheduleNotification(getNotification("6 months left"), 12, 0, time6Months);
        scheduleNotification(getNotification("7 months left"), 13, 0, time7Months);
        scheduleNotification(getNotification("8 months left"), 14, 0, time8Months);
        scheduleNotification(getNotification("9 months left"), 15, 0, time9Months);
        scheduleNotification(getNotification("1 year left"), 16, 0, time1Year);
        scheduleNotification(getNotification("300 days left"), 17, 0, time300Days);

    }

    /**
     * Each notification is titled with the app name, auto-cancels and opens MainActivity on tap.
     * All of them share one content PendingIntent, with request code 0.
     */
    private Notification getNotification(String content) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.icon);
        builder.setAutoCancel(true);
        builder.setContentIntent(PendingIntent.getActivity(this,0, new Intent(this, MainActivity.class),0));

        return builder.build();
    }

    //Modified Spinner Adapter
    public class MyCustomAdapter extends ArrayAdapter<String>{

        /**
         * values and image are indexed by the same position, so image needs at least as many
         * entries as values.
         */
        private final String[] values;
        private final Integer[] image;
        /**
         * Despite its name, this is the row layout, and it must contain R.id.themename and
         * R.id.icon.
         */
        private final int textViewResourceId;

        /**
         * Selects the icon rule: "theme", "color" or "style".
         */
        private final String type;

        /**
         * The layout and values are also passed to ArrayAdapter, which provides the item count and
         * getItem.
         */
        public MyCustomAdapter(Context context, int textViewResourceId, String[] values, Integer[] image, String type) {
            super(context, textViewResourceId, values);
            this.values = values;
            this.type = type;
            this.image = image;
            this.textViewResourceId = textViewResourceId;
        }

        /**
         * Drop-down rows and the closed spinner share one rendering.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call, ignoring convertView. For "theme", positions 0 to 2
         * always use image, and positions 3 to 20 use imageunlocked when bg(position+1)purchased
         * is true, otherwise the locked thumbnail; for example, position 7 with bg8purchased true
         * shows R.drawable.bg8. The flags are read when each row is drawn, so rows drawn after
         * setBGAccess(true) show unlocked icons.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(textViewResourceId, parent, false);
            TextView label = row.findViewById(R.id.themename);
            label.setText(values[position]);

            ImageView icon = row.findViewById(R.id.icon);

            if (type.equals("theme")){ //Theme custom adapter

                if ((position >= 0)&&(position < 3))  {//first three free bg

                    icon.setImageResource(image[position]);
                }
                else if(position == 3)  {
                    if(bg4purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 4)  {
                    if(bg5purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }

                else if(position == 5)  {
                    if(bg6purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 6){
                    if(bg7purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 7){
                    if(bg8purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 8){
                    if(bg9purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 9){

                    if(bg10purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 10){
                    if(bg11purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }

                else if(position == 11){
                    if(bg12purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 12){
                    if(bg13purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 13){
                    if(bg14purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 14){
                    if(bg15purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 15){
                    if(bg16purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 16){
                    if(bg17purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 17){
                    if(bg18purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 18){
                    if(bg19purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 19){
                    if(bg20purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }
                else if(position == 20){
                    if(bg21purchased){
                        icon.setImageResource(imageunlocked[position]);    }
                    else{
                        icon.setImageResource(image[position]);}
                }

            }
            else if(type.equals("color")) { //Textcolor custom adapter

                    // Colour and style rows take their icon directly by position.
                    icon.setImageResource(image[position]); //Color icon

            }

            else if(type.equals("style")) {
                //Time units style custom adapter

                icon.setImageResource(image[position]);
            }
            return row;
        }

    }


    /**
     * The dialog is created before the button listeners, so both can cancel it. The positive
     * button sets tryingToBuy to "premiumtest123" and starts a purchase of that product id, and
     * the purchase callback handles the result.
     */
    private void showPremiumDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_premium, null);
        builder.setView(dialogView);

        Button positiveButton = dialogView.findViewById(R.id.dialog_positive_btn);
        Button negativeButton = dialogView.findViewById(R.id.dialog_negative_btn);

        final AlertDialog dialog = builder.create(); //creates the dialog instance
        positiveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                tryingToBuy = "premiumtest123";
                mHelper.launchPurchaseFlow(Settings.this, "premiumtest123", 10001,
                        mPurchaseFinishedListener, "weddingcountdownpremium");

                dialog.cancel();

            }

        });

        negativeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                dialog.cancel();
            }
        });

        dialog.show();

    }



    /**
     * Sets all eighteen background flags, bg4 to bg21, in the fields and in preferences, to
     * isPremium: true unlocks every theme including the own image, and false locks them all again.
     */
    private void setBGAccess(boolean isPremium){

        if (isPremium){
            bg4purchased = true;
            bg5purchased = true;
            bg6purchased = true;
            bg7purchased = true;
            bg8purchased = true;
            bg9purchased = true;
            bg10purchased = true;
            bg11purchased = true;
            bg12purchased = true;
            bg13purchased = true;
            bg14purchased = true;
            bg15purchased = true;
            bg16purchased = true;
            bg17purchased = true;
            bg18purchased = true;
            bg19purchased = true;
            bg20purchased = true;
            bg21purchased = true;
        }
        else {
            bg4purchased = false;
            bg5purchased = false;
            bg6purchased = false;
            bg7purchased = false;
            bg8purchased = false;
            bg9purchased = false;
            bg10purchased = false;
            bg11purchased = false;
            bg12purchased = false;
            bg13purchased = false;
            bg14purchased = false;
            bg15purchased = false;
            bg16purchased = false;
            bg17purchased = false;
            bg18purchased = false;
            bg19purchased = false;
            bg20purchased = false;
            bg21purchased = false;
        }

        savePreferences("bg4purchased", isPremium);
        savePreferences("bg5purchased",isPremium);
        savePreferences("bg6purchased", isPremium);
        savePreferences("bg7purchased", isPremium);
        savePreferences("bg8purchased", isPremium);
        savePreferences("bg9purchased", isPremium);
        savePreferences("bg10purchased", isPremium);
        savePreferences("bg11purchased", isPremium);
        savePreferences("bg12purchased", isPremium);
        savePreferences("bg13purchased", isPremium);
        savePreferences("bg14purchased", isPremium);
        savePreferences("bg15purchased", isPremium);
        savePreferences("bg16purchased", isPremium);
        savePreferences("bg17purchased", isPremium);
        savePreferences("bg18purchased", isPremium);
        savePreferences("bg19purchased", isPremium);
        savePreferences("bg20purchased", isPremium);
        savePreferences("bg21purchased", isPremium);

    }

}
