/*
 * Backs a currency picker list: each row shows a currency's display name and symbol, and tapping a
 * row saves that pair through SettingsPreferences and then calls onBackPressed on the context. The
 * context must be an AppActivity, because the click handler casts it. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.seltenix.wineNotesFREE.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;

import java.util.Currency;
import java.util.List;

public class CurrencyAdapter extends BaseAdapter {
	private final Context ctx;
	private final List<Currency> currencyItems;
	private final LayoutInflater layoutInflater;

	public CurrencyAdapter(Context ctx, List<Currency> currencyItems) {
		this.ctx = ctx;
		this.currencyItems = currencyItems;
		layoutInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return this.currencyItems == null ? 0 : currencyItems.size();
	}

	@Override
	public Currency getItem(int position) {
		// A position of -1 yields null instead of an exception; any other out-of-range position
		// still throws from the list.
		return position == -1 ? null : this.currencyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		ViewHolder viewHolder;
		final String name;
		final String symbol;

		// Inflating with the parent but with attachToRoot false gives correct layout params
		// without adding the row to the list; the holder caches both text views so recycled rows
		// skip findViewById.
		if (v == null) {
			v = layoutInflater.inflate(R.layout.row_currency_selector, vg,
					false);
			viewHolder = new ViewHolder();
			viewHolder.currencyName = v
					.findViewById(R.id.txt_currency_name);
			viewHolder.currencySymbol = v
					.findViewById(R.id.txt_currency_symbol);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		final Currency currency = getItem(i);

		name = currency.getDisplayName();
		symbol = currency.getSymbol();

		viewHolder.currencyName.setText(name);
		viewHolder.currencySymbol.setText(symbol);

		// A fresh listener is set on every bind, so a recycled row always saves the currency it
		// currently shows; name and symbol are final so the listener can capture them.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SettingsPreferences.setCurrency(name, symbol);
				((AppActivity) ctx).onBackPressed();
			}
		});

		return v;
	}

	private class ViewHolder {
		private TextViewPlus currencyName;
		private TextViewPlus currencySymbol;
	}
}
