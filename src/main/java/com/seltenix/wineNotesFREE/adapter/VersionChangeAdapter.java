/*
 * Shows a list of change descriptions, each as one row with a bullet drawn before its text.
 */
package com.seltenix.wineNotesFREE.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltenix.wineNotesFREE.R;

import java.util.List;

public class VersionChangeAdapter extends BaseAdapter {
	private final List<String> changes;
	private final LayoutInflater layoutInflater;
	
	public VersionChangeAdapter(Context context, List<String> changes) {
		this.changes = changes;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list is not guarded here, so changes must be non-null.
		return changes.size();
	}



	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int i, View v, ViewGroup vg) {
	    if (v == null) {
            v = layoutInflater.inflate(R.layout.row_change, null);
        }
		SpannableString spannableChange = new SpannableString(getItem(i));
		// The BulletSpan, with a 15-pixel gap, covers the whole string from 0 to its length, so
		// the row is one bulleted paragraph; a new span is built on each bind, so recycled rows
		// carry no stale styling.
		spannableChange.setSpan(new BulletSpan(15), 0, getItem(i).length(), 0);
        TextView txtChange = v.findViewById(R.id.row_change_description);
        txtChange.setText(spannableChange);
		return v;
	}



	@Override
	public String getItem(int location) {
		return changes.get(location);
	}
}
