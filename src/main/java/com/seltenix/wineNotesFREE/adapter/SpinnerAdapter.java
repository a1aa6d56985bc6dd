/*
 * Feeds an array of strings to a spinner, using one layout for the closed spinner and another for
 * its dropdown rows. Both views apply the same text gravity, right-aligned unless the
 * three-argument constructor gives another. Each layout's root must be a TextView, because both
 * view methods cast the row directly.
 */
package com.seltenix.wineNotesFREE.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltenix.wineNotesFREE.R;

public class SpinnerAdapter extends BaseAdapter {
    private final int gravity;
    private final String[] spinnerItems;
    private final LayoutInflater layoutInflater;

    public SpinnerAdapter(Context context, String[] spinnerItems) {
        this.gravity = Gravity.RIGHT;
        this.spinnerItems = spinnerItems;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public SpinnerAdapter(Context context, String[] spinnerItems, int gravityInt) {
        this.gravity = gravityInt;
        this.spinnerItems = spinnerItems;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the spinner shows no rows.
        return this.spinnerItems == null ? 0 : spinnerItems.length;
    }

    @Override
    public String getItem(int position) {
        // -1 maps to null, which setText shows as empty text; other positions index the array
        // directly.
        return position == -1 ? null : this.spinnerItems[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        if (v == null) {
            // A recycled view is reused as is; only its gravity and text are reset on each bind.
            v = layoutInflater.inflate(R.layout.spinner_item, vg, false);
        }
        TextView txt = ((TextView) v);
        txt.setGravity(gravity);
        txt.setText(getItem(i));
        return v;
    }

    @Override
    public View getDropDownView(int i, View v, ViewGroup vg) {
        // Same binding as getView but with the dropdown layout, so both must be TextView roots.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.spinner_item_dropdown, vg,
                    false);
        }
        TextView txt = ((TextView) v);
        txt.setGravity(gravity);
        txt.setText(getItem(i));
        return v;
    }
}
