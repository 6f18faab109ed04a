/*
 * Stacks a text field and an add button above the RecyclerView that getView returns; the button
 * passes trimmed, non-empty text to the listener and then clears the field. The selector is only
 * stored here for BatAdapter to read, and revertAnimation just hides the keyboard.
 */
package com.yalantis.beamazingtoday.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.listeners.BatListener;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. An input field and an add button above
 * the list.
 */
public class BatRecyclerView extends LinearLayout {
    private final EditText input;
    private final Button addButton;
    private final RecyclerView list;
    private int radioButtonSelector;

    public BatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("New task");
        addButton = new Button(context);
        addButton.setText("+");
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        list = new RecyclerView(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public RecyclerView getView() {
        return list;
    }

    public void setAddItemListener(final BatListener listener) {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!text.isEmpty()) {
                    listener.add(text);
                    input.setText("");
                }
            }
        });
    }

    public void setAddButtonColor(int color) {
        addButton.setBackgroundColor(color);
    }

    public void setRadioButtonSelector(int drawableId) {
        radioButtonSelector = drawableId;
    }

    public int getRadioButtonSelector() {
        return radioButtonSelector;
    }

    public void revertAnimation() {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
