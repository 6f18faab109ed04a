package com.yalantis.beamazingtoday.ui.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. The list's item animator: the default
 * animations, so the moved row's position needs no keeping.
 */
public class BatItemAnimator extends DefaultItemAnimator {
    public void setPosition(int position) {
    }
}
