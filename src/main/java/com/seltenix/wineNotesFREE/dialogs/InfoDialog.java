/*
 * Shows a title and a list of text lines for one key, both looked up in InfoDialogHelper. The key
 * comes in through the arguments and is read into dialogKey in onCreate. The fragment lifecycle
 * runs onCreate before onCreateView, so the field is already set when the views are filled. The
 * close button dismisses the dialog.
 */
package com.seltenix.wineNotesFREE.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.adapter.VersionChangeAdapter;
import com.seltenix.wineNotesFREE.helpers.InfoDialogHelper;

import java.util.List;

public class InfoDialog extends DialogFragment {

    // Key used to look up the title and information in InfoDialogHelper.
    private String dialogKey;

    //*****************************************************************************************************************

    public static InfoDialog newInstance(String key) {
        InfoDialog dialog = new InfoDialog();

        Bundle bundle = new Bundle();
        bundle.putString("key_dialog", key);
        dialog.setArguments(bundle);

        return dialog;
    }

    //*****************************************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style is set before the dialog is created so that it takes effect; no title bar is
        // shown because the layout has its own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
        // This needs the arguments set by newInstance; a dialog created any other way has none to
        // read.
        dialogKey = getArguments().getString("key_dialog");
    }

    //*****************************************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info, container, false);

        TextView title = view.findViewById(R.id.info_dialog_title);
        title.setText(InfoDialogHelper.getTitle(dialogKey));

        List<String> text = InfoDialogHelper.getInformation(dialogKey);
        ListView infoList = view.findViewById(R.id.info_dialog_scrollview);
        VersionChangeAdapter adapter = new VersionChangeAdapter(getActivity(), text);
        infoList.setAdapter(adapter);

        View close = view.findViewById(R.id.info_dialog_btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }

}
