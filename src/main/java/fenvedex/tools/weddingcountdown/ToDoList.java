/*
 * Shows an editable to-do list in a BatRecyclerView, loaded from DatabaseHandler when the activity
 * starts and written back when the user presses back. In memory the list is mGoals, which the
 * BatAdapter shares. The add, delete and move callbacks change mGoals, then tell the adapter which
 * positions changed. onBackPressed deletes all stored tasks and re-adds every goal with its list
 * index and a 0 or 1 checked flag. The background comes from the theme id in shared preferences,
 * or from the user's stored image for theme 20.
 */
package fenvedex.tools.weddingcountdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.adapter.BatAdapter;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;
import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;
import com.yalantis.beamazingtoday.util.TypefaceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import fenvedex.tools.weddingcountdown.userimage.CenterCropDrawable;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

public class ToDoList extends AppCompatActivity implements BatListener, OnItemClickListener, OnOutsideClickedListener {
    AdView adView;
    InterstitialAd inter;
    /**
     * The single list behind the adapter; each change to it is followed by an mAdapter.notify call
     * so the view stays in step.
     */
    private List<BatModel> mGoals;
    private BatRecyclerView mRecyclerView;
    private BatAdapter mAdapter;
    private BatItemAnimator mAnimator;
    Context context;
    DatabaseHandler db;
    SharedPreferences sP;
    boolean premiumOwned, adsRemoved;
    int bg, themeID;
    ImageView bgImage;
    int pos;
    Vector<String> tasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todolist);
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        context = this;

        adView = findViewById(R.id.adView);


        themeID = sP.getInt("theme", 0);

        adsRemoved = sP.getBoolean("purchased2016", false);
        premiumOwned = sP.getBoolean("premiumOwned", false);
        // Misc shows or hides the banner from the two purchase flags, before the background is
        // set.
        Misc.showAds(adView, adsRemoved, premiumOwned);

        // context is already assigned at this point, which setupUserBG needs for CropSavedPref.
        setBackgroundTheme();

        db = new DatabaseHandler(this);
        context = this;
        ((TextView) findViewById(R.id.text_title)).setTypeface(TypefaceUtil.getAvenirTypeface(this));
        //DATABASE QUERY START
        mGoals = new ArrayList<>();

        pos = mGoals.size();

        // Each stored task becomes a Goal. A stored checked value of 1 marks it checked; any other
        // value leaves it unchecked.
        List<ListTask> taskList = db.getAllTasks();
        for (ListTask task : taskList) {
            Goal g = new Goal(task.getName());
            g.setChecked(task.isChecked() == 1);
            mGoals.add(g);
        }
        //DATABASE QUERY END

        mRecyclerView = findViewById(R.id.bat_recycler_view);
        mRecyclerView.setRadioButtonSelector(R.drawable.selector_radio1);
        mRecyclerView.setAddButtonColor(ContextCompat.getColor(context, R.color.darkred));
        mAnimator = new BatItemAnimator();
        mRecyclerView.getView().setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.getView().setPadding(0, 0, 0, 55);
        mRecyclerView.getView().setAdapter(mAdapter = new BatAdapter(mGoals, this, mAnimator)
                .setOnItemClickListener(this)
                .setOnOutsideClickListener(this));
        // BatCallback is given this activity and drives swipe and drag gestures on the inner
        // RecyclerView through ItemTouchHelper.
        new ItemTouchHelper(new BatCallback(this)).attachToRecyclerView(mRecyclerView.getView());
        mRecyclerView.getView().setItemAnimator(mAnimator);
        mRecyclerView.setAddItemListener(this);

        // Tapping the root view reverts the recycler view's current animation, the same as
        // onOutsideClicked.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.revertAnimation();
            }
        });
    }

    @Override
    public void add(String text) {
        // New goals go in at index 0, so they appear at the top and are stored first on back
        // press.
        int position = 0;
        mGoals.add(position, new Goal(text));
        mAdapter.notify(0, position);
        mRecyclerView.setRadioButtonSelector(R.drawable.selector_radio1);
    }

    @Override
    public void delete(int position) {
        // Removes by index, so position must lie within 0 to size minus 1, or List.remove throws.
        mGoals.remove(position);
        mAdapter.notify(1, position);
    }

    @Override
    public void move(int from, int to) {
        // Negative positions are ignored. The goal is removed by reference and reinserted at to,
        // so with A, B, C, moving 0 to 2 gives B, C, A. When either end is index 0, the view
        // scrolls to the smaller index, the top, so a row moved to or from the top stays in view.
        if (from >= 0 && to >= 0) {
            mAnimator.setPosition(to);
            BatModel goal = mGoals.get(from);
            mGoals.remove(goal);
            mGoals.add(to, goal);
            mAdapter.notify(2, from, to);
            if (from == 0 || to == 0) mRecyclerView.getView().scrollToPosition(Math.min(from, to));
        }
    }

    @Override
    public void onClick(BatModel model, int position) {
        // Clicking a goal only shows its text in a short toast.
        Toast.makeText(this, model.getText(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOutsideClicked() {
        mRecyclerView.revertAnimation();
    }

    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (inter.isLoaded()) {
            inter.show();
        }
    }

    //Applies the user's chosen background theme
    private void setBackgroundTheme() {
        // Misc.setImgReferences runs before Misc.setUserTheme maps themeID to a drawable id. That
        // drawable is center-cropped onto both the window and the content view.
        Misc.setImgReferences();
        int id = Misc.setUserTheme(themeID);
        Drawable img = ContextCompat.getDrawable(getApplicationContext(), id);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(img));
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(img));
        // Theme 20 means a user-picked image, which setupUserBG loads over the backgrounds just
        // set.
        if (themeID == 20) {
            setupUserBG();
        }
    }

    /**
     * On success the decoded image becomes the window background as it is, and a center-cropped
     * copy becomes the content background. An empty path or an IOException sets the window to
     * gray28 instead. The stream is closed by try-with-resources either way.
     */
    private void setupUserBG() {
        String storedImagePath = CropSavedPref.getStoredImagePath(context);
        if (storedImagePath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        } else {
            Uri imgUri = Uri.parse(storedImagePath);
            try (InputStream in = getContentResolver().openInputStream(imgUri)) {
                Drawable img = Drawable.createFromStream(in, imgUri.toString());
                getWindow().setBackgroundDrawable(img);
                findViewById(android.R.id.content).setBackground(new CenterCropDrawable(img));
            } catch (IOException e) {
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; the database rewrite below still runs in
        // this same call.
        super.onBackPressed();
        // In this class tasks reach the database only here: every stored row is deleted, and each
        // goal in mGoals is re-added in list order.
        int taskCount = mGoals.size();
        String[] values = new String[taskCount];

        for (int i = 0; i < mGoals.size(); i++) {
            values[i] = mGoals.get(i).getText();
        }
        //DATABASE QUERY REMOVE START
        db.deleteAll();
        //DATABASE QUERY REMOVE END
        //DATABASE QUERY ADD START
        for (int j = 0; j < mGoals.size(); j++) {
            int isChecked = 0;
            if (mGoals.get(j).isChecked()) {
                isChecked = 1;
            }
            // Each goal is stored with its list index j and with checked as 1 or 0, the form
            // onCreate turns back into Goals.
            db.addTask(new ListTask(j, mGoals.get(j).getText(), isChecked));
        }
    }
}
