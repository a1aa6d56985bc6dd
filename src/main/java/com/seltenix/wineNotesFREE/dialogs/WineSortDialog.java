/*
 * Lets the user choose how the wine list is sorted and whether the order is reversed. Both
 * settings live in Preferences: the option's title under sort_preference and 1 or 0 under
 * sort_order. On open, the stored values pre-check the matching radio button and the reverse
 * checkbox. On confirm, the checked button is mapped back to a SortOption, both values are
 * written, the callback is notified and the dialog closes. Cancel closes it without writing
 * anything.
 */
package com.seltenix.wineNotesFREE.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.activities.MainActivity;
import com.seltenix.wineNotesFREE.customviews.ButtonPlus;
import com.seltenix.wineNotesFREE.customviews.CheckboxPlus;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.Preferences;

public class WineSortDialog extends DialogFragment {

    //*****************************************************************************************************************
    // Interface
    //*****************************************************************************************************************

    public interface WineSortCallback {
        /**
         * Called only after confirm has written the new sort settings; cancel never calls it.
         */
        void onDialogFinished();
    }

    /**
     * Set only by getInstance and not kept in the arguments, so a copy recreated by the framework
     * has it as null; the null check in confirm covers that.
     */
    public WineSortCallback wineSortCallback;
    public static WineSortDialog getInstance(WineSortCallback callback) {
        WineSortDialog dialog = new WineSortDialog();
        dialog.wineSortCallback = callback;
        return dialog;
    }

    //*****************************************************************************************************************
    // Lifecycle
    //*****************************************************************************************************************

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Build and inflate UI
        final MainActivity activity = (MainActivity)getActivity();
        // The host must be a MainActivity or the cast above throws; here it serves only as the
        // context for inflating and building.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_sort_mode, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setView(view);
        final Dialog dialog = builder.create();

        Wine.SortOption currentSort = Wine.getSortOption(Preferences.getString("sort_preference"));
        boolean currentSortReversed = Preferences.getInt("sort_order") == 1;      // 0 for forward, 1 for reverse.

        // Get the RadioGroup and the items in it. Set the proper one as the current selection.
        final RadioGroup radioGroup = view.findViewById(R.id.sort_radio_group);
        // A button is checked when its label equals the stored option's title exactly. Children
        // that are not RadioButtons are skipped, and if no label matches, nothing is checked,
        // which confirm then treats as Date_Modified.
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = radioGroup.getChildAt(i);
            if (v instanceof RadioButton) {
                RadioButton b = (RadioButton)v;
                if (b.getText().toString().equals(currentSort.getTitle())) {
                    b.setChecked(true);
                }
            }

        }

        // Get the checkbox for Reversed and set it accordingly:
        final CheckboxPlus reverseSort = view.findViewById(R.id.sort_reversed);
        reverseSort.setChecked(currentSortReversed);

        // Set up the buttons, listeners
        ButtonPlus cancel = view.findViewById(R.id.btn_cancel);
        ButtonPlus confirm = view.findViewById(R.id.btn_confirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get the selection from the RadioGroup.
                Wine.SortOption selection;
                // getCheckedRadioButtonId gives -1 when no button is checked, and that falls to
                // the default branch; for example, an unmatched stored title left as is and
                // confirmed is saved as Date_Modified.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.sort_winery:
                        selection = Wine.SortOption.Winery;
                        break;
                    case R.id.sort_varietal:
                        selection = Wine.SortOption.Varietal;
                        break;
                    case R.id.sort_country:
                        selection = Wine.SortOption.Country;
                        break;
                    case R.id.sort_alphabetical:
                        selection = Wine.SortOption.Alphabetical;
                        break;
                    case R.id.sort_date_created:
                        selection = Wine.SortOption.Date_Created;
                        break;
                    case R.id.sort_date_modified:
                        selection = Wine.SortOption.Date_Modified;
                        break;
                    case R.id.sort_rating:
                        selection = Wine.SortOption.Rating;
                        break;
                    case R.id.sort_type:
                        selection = Wine.SortOption.Type;
                        break;
                    default:
                        selection = Wine.SortOption.Date_Modified;
                        break;
                }
                // Saved as the title string, the same form read back through Wine.getSortOption
                // when the dialog next opens.
                Preferences.putString("sort_preference", selection.getTitle());   // Update prefs.
                // Written as 1 or 0, matching the comparison with 1 when the value is read on
                // open.
                Preferences.putInt("sort_order", reverseSort.isChecked() ? 1 : 0);

                if (wineSortCallback != null) {
                    wineSortCallback.onDialogFinished();
                }
                dismissAllowingStateLoss();
            }
        });

        return dialog;
    }
}
