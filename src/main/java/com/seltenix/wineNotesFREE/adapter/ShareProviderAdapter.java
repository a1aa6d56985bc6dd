/*
 * Lists apps that can handle a share action, each row showing the app's icon and label taken from
 * its ResolveInfo. The items array goes to ArrayAdapter for counting and is also kept here for
 * binding, so every element must be a ResolveInfo or the cast in getView throws. Rows reuse their
 * image and text views through a ViewHolder kept in the view's tag.
 */
package com.seltenix.wineNotesFREE.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;

public class ShareProviderAdapter extends ArrayAdapter<Object> {
    private final LayoutInflater layoutInflater;
    private final Object[] items;
    private final Context ctx;

    public ShareProviderAdapter(Activity activity, Object[] items) {
        // Resource id 0 is harmless because getView inflates its own row layout and never uses
        // ArrayAdapter's default view.
        super(activity, 0, items);
        this.ctx = activity;
        this.items = items;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        ViewHolder viewHolder;
        if (v == null) {
            v = layoutInflater.inflate(R.layout.row_share_options, vg,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.imageShareLogo = v
                    .findViewById(R.id.image_share_logo);
            viewHolder.txtShareName = v
                    .findViewById(R.id.txt_share_name);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        ResolveInfo resolveInfo = (ResolveInfo) items[i];
        ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;

        // Icon and label are loaded from the package manager each time a row is bound; neither is
        // cached.
        viewHolder.imageShareLogo.setImageDrawable(appInfo.loadIcon(ctx
                .getPackageManager()));
        viewHolder.txtShareName.setText(appInfo.loadLabel(ctx
                .getPackageManager()));

        return v;
    }

    private class ViewHolder {
        private ImageView imageShareLogo;
        private TextViewPlus txtShareName;
    }
}
