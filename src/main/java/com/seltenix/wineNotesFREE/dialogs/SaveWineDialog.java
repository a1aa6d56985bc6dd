/*
 * Asks what to do with unsaved wine edits before leaving. Discard removes every image file flagged
 * as new from internal storage and then exits; save calls saveWine and then exits. Both go through
 * the wineActivityInterface inherited from AbstractWineActivityDialog.
 */
package com.seltenix.wineNotesFREE.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.ButtonPlus;
import com.seltenix.wineNotesFREE.edit.AbstractWineActivityDialog;
import com.seltenix.wineNotesFREE.objects.WineImage;
import com.seltenix.wineNotesFREE.utils.ImageUtil;

public class SaveWineDialog extends AbstractWineActivityDialog {

    //*****************************************************************************************************************

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_save_wine, null);
        ButtonPlus discard = view.findViewById(R.id.btn_discard);
        ButtonPlus save = view.findViewById(R.id.btn_save);

        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Delete any new WineImage images.
                for (WineImage image : wineActivityInterface.getWineImages()) {
                    // Images not flagged as new are left on disk untouched.
                    if (image.isNewImage) {
                        ImageUtil.deleteImageFromInternalStorage(image.getFileName());
                    }
                }

                dismiss();
                wineActivityInterface.exitActivity();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // saveWine runs before exitActivity so the edits are stored before the host
                // activity goes away.
                wineActivityInterface.saveWine();
                wineActivityInterface.exitActivity();
            }
        });

        // Not cancelable, so back and outside taps do nothing and the user has to pick save or
        // discard. The fragment's own flag is the one DialogFragment applies to its dialog.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(view);

        return builder.create();
    }

}
