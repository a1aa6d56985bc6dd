/*
 * Base for dialogs that call back into their host: on attach it casts the Context to
 * WineActivityInterface for subclasses, and throws a RuntimeException naming the class if the host
 * doesn't implement it.
 */
package com.seltenix.wineNotesFREE.edit;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

public abstract class AbstractWineActivityDialog extends DialogFragment {
	protected WineActivityInterface wineActivityInterface;

	@Override
	public void onAttach(Context context) {
		try {
			wineActivityInterface = (WineActivityInterface) context;
		} catch (ClassCastException e) {
			throw new RuntimeException(context.getClass() + " does not implement WineActivityInterface!", e);
		}
		super.onAttach(context);
	}
}
