package com.yalantis.beamazingtoday.interfaces;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. A row of the list.
 */
public interface BatModel {
    String getText();

    boolean isChecked();

    void setChecked(boolean checked);
}
