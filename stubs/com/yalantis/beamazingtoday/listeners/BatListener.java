package com.yalantis.beamazingtoday.listeners;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. The list's owner adds, deletes and
 * moves its rows.
 */
public interface BatListener {
    void add(String text);

    void delete(int position);

    void move(int from, int to);
}
