package com.yalantis.beamazingtoday.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. Avenir is not on these machines: the
 * app's assets hold a copy of DejaVu Sans under that name.
 */
public class TypefaceUtil {
    public static Typeface getAvenirTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Avenir.ttf");
    }
}
