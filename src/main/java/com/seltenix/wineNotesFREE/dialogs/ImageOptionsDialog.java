/*
 * Offers two ways to supply a wine image: capture a new photo with the camera into a given file
 * name, or pick an existing picture from the gallery. The file name travels from newInstance
 * through the fragment arguments to the capture handler. Each button starts its activity only when
 * PermissionsManager reports that no permission is still needed, and the dialog closes in every
 * case. The results come back to the host activity under WineActivity.REQUEST_CAMERA or
 * REQUEST_GALLERY.
 */
package com.seltenix.wineNotesFREE.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.edit.AbstractWineActivityDialog;
import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.helpers.PermissionsManager;
import com.seltenix.wineNotesFREE.utils.ImageUtil;

public class ImageOptionsDialog extends AbstractWineActivityDialog {

    //*****************************************************************************************************************

    public static ImageOptionsDialog newInstance(String fileName) {
        // The name is kept in the arguments bundle rather than a field, so it survives the
        // fragment being recreated by the framework.
        Bundle bundle = new Bundle();
        bundle.putString("fileName", fileName);
        ImageOptionsDialog dialog = new ImageOptionsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    //*****************************************************************************************************************

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image_options, null);
        Button captureNew = view.findViewById(R.id.btn_capture_new);
        Button useExisting = view.findViewById(R.id.btn_choose_existing);

        captureNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are null only when the dialog was built without newInstance; with no
                // file name there is nothing to capture into, so it just closes.
                if (getArguments() == null) {
                    dismissAllowingStateLoss();
                    return;
                }
                String fileName = getArguments().getString("fileName");
                // When a permission is still needed the camera is not started, but the dialog
                // still closes below.
                if(!PermissionsManager.doesNeedCameraPermissions(getActivity())) {
                    ImageUtil.startCamera(getActivity(), fileName, WineActivity.REQUEST_CAMERA);
                }
                dismissAllowingStateLoss();
            }
        });

        useExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!PermissionsManager.doesNeedStoragePermissions(getActivity())) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    if (getActivity() == null) {
                        dismissAllowingStateLoss();
                        return;
                    }
                    // The picker is started from the activity, not this fragment, so the result
                    // reaches the activity's onActivityResult with REQUEST_GALLERY after the dialog
                    // is gone.
                    getActivity().startActivityForResult(intent, WineActivity.REQUEST_GALLERY);
                }
                dismissAllowingStateLoss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
        return builder.create();
    }

}
