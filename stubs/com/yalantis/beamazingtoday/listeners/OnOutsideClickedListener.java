package com.yalantis.beamazingtoday.listeners;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. A tap on the list's empty space.
 */
public interface OnOutsideClickedListener {
    void onOutsideClicked();
}
