package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToDoListTest {
    /**
     * Holds the activity from the latest open(); each call replaces it, so all helpers act on the
     * newest instance.
     */
    private ToDoList list;

    private ToDoList open() {
        return list = Robolectric.buildActivity(ToDoList.class).setup().get();
    }

    private LinearLayout bar() {
        // Child 0 of the widget is the input row; within it child 0 is the text field and child 1
        // the add button.
        return (LinearLayout) ((BatRecyclerView) list.findViewById(R.id.bat_recycler_view)).getChildAt(0);
    }

    private void add(String text) {
        ((EditText) bar().getChildAt(0)).setText(text);
        bar().getChildAt(1).performClick();
    }

    private RecyclerView rows() {
        // Runs queued main-looper work first so the rows reflect the latest adapter changes before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((BatRecyclerView) list.findViewById(R.id.bat_recycler_view)).getView();
    }

    private LinearLayout row(int i) {
        // A position that is not laid out gives no holder, and this line then throws
        // NullPointerException.
        return (LinearLayout) rows().findViewHolderForAdapterPosition(i).itemView;
    }

    private String texts() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows().getAdapter().getItemCount(); i++) {
            CheckBox check = (CheckBox) row(i).getChildAt(0);
            s.append(check.isChecked() ? "[x] " : "[ ] ").append(((TextView) row(i).getChildAt(1)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void addPutsTaskOnTopAndBlankAddsNothing() {
        open();
        add("Book venue");
        assertEquals("", ((EditText) bar().getChildAt(0)).getText().toString());
        add("Send invitations");
        add("   ");
        // Each add goes on top, so the later task comes first; "   " is blank and adds no row.
        assertEquals("[ ] Send invitations;[ ] Book venue;", texts());
    }

    @Test
    public void tickSwipeDragAndTap() {
        open();
        add("Cake");
        add("Rings");
        add("Music");
        add("Dress");
        // After four adds the order is Dress, Music, Rings, Cake, so row 1 is Music.
        row(1).getChildAt(0).performClick();
        assertEquals("[ ] Dress;[x] Music;[ ] Rings;[ ] Cake;", texts());

        BatCallback callback = new BatCallback(list);
        // Calls the callback directly instead of a touch gesture; position 0 is Dress, which is
        // removed.
        callback.onSwiped(rows().findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals("[x] Music;[ ] Rings;[ ] Cake;", texts());
        // Moving position 0 to 2 takes Music from the top to third place: Rings, Cake, Music.
        callback.onMove(rows(), rows().findViewHolderForAdapterPosition(0), rows().findViewHolderForAdapterPosition(2));
        assertEquals("[ ] Rings;[ ] Cake;[x] Music;", texts());

        // Row 1 is now Cake, and tapping it shows a toast with its text.
        row(1).performClick();
        assertEquals("Cake", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOutsideRevertsTheAdd() {
        open();
        EditText input = (EditText) bar().getChildAt(0);
        input.requestFocus();
        assertTrue(input.hasFocus());
        // A click on the activity's root view must take focus away from the input.
        list.findViewById(R.id.root).performClick();
        assertFalse(input.hasFocus());
    }

    @Test
    public void backStoresTheListAndReopeningShowsIt() {
        open();
        add("Cake");
        add("Rings");
        add("Music");
        row(1).getChildAt(0).performClick();
        // After three adds the order is Music, Rings, Cake and row 1, Rings, is ticked; the fresh
        // activity must show the same rows and tick.
        list.onBackPressed();
        open();
        assertEquals("[ ] Music;[x] Rings;[ ] Cake;", texts());
    }
}
