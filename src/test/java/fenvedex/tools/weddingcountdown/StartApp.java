/*
 * Finds the activity that the app registers for the launcher intent and starts it through
 * Robolectric's lifecycle. It then walks the window's view tree depth-first and prints each
 * visible text view or described view. start builds the intent and the activity, and print
 * recurses over children in layout order.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start example, not a test: starts the app in Robolectric as a launcher does and
 * prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app);
        // Takes the first activity that answers the launcher intent; if the app registers none,
        // get(0) throws IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Sets the component so the intent handed to the activity names it explicitly.
        launcher.setClassName(app, info.activityInfo.name);
        // setup() drives the activity through create, start, resume and making it visible, so its
        // first screen is laid out before printing.
        Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Started " + info.activityInfo.name + ":");
        print(screen.getWindow().getDecorView());
    }

    private void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so the return also skips
        // the whole hidden subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text prints the hint instead; a view with no hint prints "(hint) null".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(hint) " + text.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
