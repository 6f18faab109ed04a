/*
 * Shows each model of the shared list as a row holding a check box and its text. Clicking the box
 * flips the model's ticked state. Row taps and taps on empty list space go to the listeners set
 * through the two chained setters. In this stub the constructor ignores the listener and the
 * animator, so rows appear, leave or move only when the caller changes the list and then calls
 * notify.
 */
package com.yalantis.beamazingtoday.ui.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;

import java.util.List;

/**
 * Stand-in for the to-do list widget library com.yalantis.beamazingtoday, which no registry here
 * serves: a small working replacement with the members the app calls. One row a model: a check button and
 * its text.
 */
public class BatAdapter extends RecyclerView.Adapter<BatAdapter.Holder> {
    private final List<BatModel> items;
    private OnItemClickListener itemClickListener;
    private OnOutsideClickedListener outsideClickListener;

    public BatAdapter(List<BatModel> items, BatListener listener, BatItemAnimator animator) {
        this.items = items;
    }

    public BatAdapter setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public BatAdapter setOnOutsideClickListener(OnOutsideClickedListener listener) {
        outsideClickListener = listener;
        return this;
    }

    // type 0: inserted at positions[0], 1: removed from positions[0], 2: moved from positions[0] to positions[1]
    public void notify(int type, int... positions) {
        if (type == 0) notifyItemInserted(positions[0]);
        else if (type == 1) notifyItemRemoved(positions[0]);
        else if (type == 2) notifyItemMoved(positions[0], positions[1]);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && rv.findChildViewUnder(e.getX(), e.getY()) == null
                        && outsideClickListener != null) {
                    outsideClickListener.onOutsideClicked();
                }
                return false;
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Holder holder = new Holder(row);
        ViewParent widget = parent.getParent();
        if (widget instanceof BatRecyclerView && ((BatRecyclerView) widget).getRadioButtonSelector() != 0) {
            holder.check.setButtonDrawable(((BatRecyclerView) widget).getRadioButtonSelector());
        }
        row.addView(holder.check);
        row.addView(holder.text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatModel model = items.get(holder.getAdapterPosition());
                model.setChecked(!model.isChecked());
                holder.check.setChecked(model.isChecked());
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onClick(items.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(items.get(position).getText());
        holder.check.setChecked(items.get(position).isChecked());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView text;

        Holder(LinearLayout row) {
            super(row);
            check = new CheckBox(row.getContext());
            text = new TextView(row.getContext());
            text.setTextSize(18);
        }
    }
}
