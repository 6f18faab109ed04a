package com.yalantis.beamazingtoday.listeners;

import com.yalantis.beamazingtoday.interfaces.BatModel;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. A tap on a row.
 */
public interface OnItemClickListener {
    void onClick(BatModel model, int position);
}
