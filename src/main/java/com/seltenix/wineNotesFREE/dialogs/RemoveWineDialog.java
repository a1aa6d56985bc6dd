/*
 * Asks the user to confirm removing a wine whose database row id is passed to newInstance and kept
 * in the fragment arguments. Cancel only closes the dialog. Remove closes it, deletes that row
 * through the app's wine database and then tells the host, via the wineActivityInterface inherited
 * from AbstractWineActivityDialog, to leave the activity.
 */
package com.seltenix.wineNotesFREE.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.ButtonPlus;
import com.seltenix.wineNotesFREE.edit.AbstractWineActivityDialog;

public class RemoveWineDialog extends AbstractWineActivityDialog {

    //*****************************************************************************************************************

    public static RemoveWineDialog newInstance(long rowId) {
        Bundle bundle = new Bundle();
        bundle.putLong("row_id", rowId);
        RemoveWineDialog dialog = new RemoveWineDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    //*****************************************************************************************************************

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remove_wine, null);
        ButtonPlus cancel = view.findViewById(R.id.btn_cancel);
        ButtonPlus remove = view.findViewById(R.id.btn_remove);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is deleted before exitActivity, so the host leaves only after the wine
                // is gone; the id is read from the arguments, so the dialog must come from
                // newInstance.
                dismiss();
                AppBase.getWineDatabase().deleteWine(getArguments().getLong("row_id"));
                wineActivityInterface.exitActivity();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);

        return builder.create();
    }

}
