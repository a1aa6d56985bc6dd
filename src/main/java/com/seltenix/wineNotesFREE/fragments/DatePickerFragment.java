/*
 * Date-picker dialog driven by its arguments Bundle: "year", "month" and "day" set the initial
 * date (a missing key reads as 0), and a Serializable listener under "date_set_listener" receives
 * the picked date.
 */
package com.seltenix.wineNotesFREE.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.io.Serializable;

public class DatePickerFragment extends AppCompatDialogFragment implements DatePickerDialog.OnDateSetListener {

	public static DatePickerFragment newInstance(Bundle dateArgs) {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		datePickerFragment.setArguments(dateArgs);
		return datePickerFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Month follows DatePickerDialog's zero-based convention, so January is 0.
		int year = getArguments().getInt("year");
		int month = getArguments().getInt("month");
		int day = getArguments().getInt("day");

		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The listener is read from the arguments on each pick; without one the choice is dropped.
		OnDateSetListener listener = (OnDateSetListener)getArguments().getSerializable("date_set_listener");
		if (listener != null) {
			listener.onDateSet(year, month, day);
		}
	}

	/**
	 * Serializable so it can be stored in the arguments Bundle.
	 */
	public interface OnDateSetListener extends Serializable {
		void onDateSet(int year, int month, int day);
	}
}
