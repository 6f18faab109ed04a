package fenvedex.tools.weddingcountdown.userimage;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Keeps the Uri of the user's cropped background image in the default preferences.
 */
public class CropSavedPref {
    private static final String KEY = "storedImagePath";

    public static String getStoredImagePath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "");
    }

    public static void setStoredImagePath(Context context, Uri uri) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, uri.toString()).commit();
    }
}
