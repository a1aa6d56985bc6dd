/*
 * Binds wines to rows of the main wine list and wires each row's actions. A row shows an optional
 * header, a thumbnail loaded in the background or a tinted default image, origin, name, score,
 * vintage with varietals, and winery. Wines pending approval show add and remove buttons that act
 * on the database directly; other wines get an options menu for sharing or removal and open
 * WineActivity on tap. The score style is cached in usingSimpleRating and reread from preferences
 * on each notifyDataSetChanged.
 */
package com.seltenix.wineNotesFREE.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.AppBase;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;
import com.seltenix.wineNotesFREE.edit.WineActivity;
import com.seltenix.wineNotesFREE.helpers.StringProvider;
import com.seltenix.wineNotesFREE.objects.Wine;
import com.seltenix.wineNotesFREE.preferences.SettingsPreferences;
import com.seltenix.wineNotesFREE.tasks.GetBitmapTask;
import com.seltenix.wineNotesFREE.utils.BaseUtil;
import com.seltenix.wineNotesFREE.utils.ImageUtil;
import com.seltenix.wineNotesFREE.utils.LogUtil;
import com.seltenix.wineNotesFREE.utils.ShareUtil;

import java.util.List;

public class WineAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    private final List<Wine> wines;
    private final AppActivity activity;
    /**
     * Chooses which score getScore returns; set by the constructor, then refreshed from
     * SettingsPreferences on each notifyDataSetChanged.
     */
    private boolean usingSimpleRating = false;

    public WineAdapter(AppActivity activity, List<Wine> wines, boolean usingSimpleRating) {
        this.activity = activity;
        this.wines = wines;
        this.layoutInflater = LayoutInflater.from(activity);
        this.usingSimpleRating = usingSimpleRating;
    }

    @Override
    public int getCount() {
        // No null guard: wines must be non-null.
        return this.wines.size();
    }

    @Override
    public Wine getItem(int position) {
        return this.wines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Rereading the setting here lets a changed rating mode show on the next rebind without
        // building a new adapter.
        usingSimpleRating = SettingsPreferences.isUsingSimpleRating();
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        final ViewHolder viewHolder;
        // First use inflates row_wine and caches every child view, plus the row's latest bitmap
        // task, in a ViewHolder kept in the tag.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.row_wine, vg,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.btnAddSharedWine = v.findViewById(R.id.btn_add_shared_wine);
            viewHolder.btnRemoveSharedWine = v.findViewById(R.id.btn_remove_shared_wine);
            viewHolder.btnWineOptions = v.findViewById(R.id.btn_wine_options);
            viewHolder.containerShareOptions = v.findViewById(R.id.container_share_options);
            viewHolder.header = v.findViewById(R.id.header);
            viewHolder.imageProgress = v.findViewById(R.id.image_progress);
            viewHolder.imageWine = v
                    .findViewById(R.id.image_wine);
            viewHolder.txtLocationInfo = v
                    .findViewById(R.id.txt_location_info);
            viewHolder.txtName = v.findViewById(R.id.txt_name);
            viewHolder.txtScore = v.findViewById(R.id.txt_score);
            viewHolder.txtVintageVarietal = v
                    .findViewById(R.id.txt_vintage_varietal);
            viewHolder.txtWinery = v
                    .findViewById(R.id.txt_winery);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        final Wine wine = getItem(i);

        // A wine with sortedByType shows the matched-on label filled with that type, taking
        // priority over its own header; otherwise a null or empty header hides the header view.
        if (wine.sortedByType != null) {
            viewHolder.header.setText(String.format(StringProvider.getString(R.string.matched_on), wine.sortedByType));
            viewHolder.header.setVisibility(View.VISIBLE);
        } else if (wine.header == null || wine.header.isEmpty()) {
            viewHolder.header.setVisibility(View.GONE);
        } else {
            viewHolder.header.setText(wine.header);
            viewHolder.header.setVisibility(View.VISIBLE);
        }

        // Without an image, the row shows a default picture tinted by wine type and hides the
        // spinner. Otherwise a task loads the image on the thread pool. A recycled row's earlier
        // load is cancelled first, so it cannot show the previous wine's picture.
        if (viewHolder.bitmapTask != null) viewHolder.bitmapTask.cancel(false);
        if (BaseUtil.isBlank(wine.getFirstImage())) {
            viewHolder.imageProgress.setVisibility(View.GONE);
            int cellImage = R.drawable.image_wine_default_small;
            int cellColor = BaseUtil.getWineColor(wine.getType());
            final Drawable wineDrawable = ImageUtil.getAndColorDrawable(cellImage, cellColor);
            viewHolder.imageWine.setImageDrawable(wineDrawable);
        } else {
            GetBitmapTask bitmapTask = new GetBitmapTask(wine.getFirstImage(), viewHolder.imageWine, viewHolder.imageProgress, GetBitmapTask.TYPE_THUMBNAIL);
            viewHolder.bitmapTask = bitmapTask;
            // executeOnExecutor runs thumbnail loads in parallel on the shared pool instead of one
            // at a time on AsyncTask's default serial executor.
            bitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        viewHolder.txtLocationInfo.setText(getFormattedOrigin(wine));
        viewHolder.txtName.setText(wine.getName());
        // The score shown depends on the cached rating mode; %d formats it with the default
        // locale.
        viewHolder.txtScore.setText(String.format("%d", wine.getScore(usingSimpleRating)));

        // A missing vintage shows NV; getVintage must not return null. Example: vintage 2015 with
        // varietals Merlot and Syrah reads 2015, then the dot string, then Merlot, Syrah.
        String vintageText = wine.getVintage().isEmpty() ? "NV" : wine
                .getVintage();

        vintageText += getFormattedVarietals(wine);

        viewHolder.txtVintageVarietal.setText(vintageText);

        viewHolder.txtWinery.setText(wine.getWinery());

        // These two listeners are set on every bind but the buttons are visible only for wines
        // pending approval. Adding approves the row in the database and shows a toast; removing
        // deletes it with no prompt. Neither refreshes the list here.
        viewHolder.btnAddSharedWine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBase.getWineDatabase().approveWine(wine.getRowId());
                LogUtil.toast("Added " + wine.getName() + " to your list!");
            }

        });

        viewHolder.btnRemoveSharedWine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBase.getWineDatabase().deleteWine(wine.getRowId());
            }
        });

        // 0 marks an approved wine, which gets the options menu and the row tap. Any other value
        // shows the share container and clears both listeners, so a recycled row cannot open a
        // pending wine or its menu.
        if (wine.getIsPendingApproval() == 0) {
            viewHolder.btnWineOptions.setVisibility(View.VISIBLE);
            viewHolder.containerShareOptions.setVisibility(View.GONE);

            viewHolder.btnWineOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built anew on each tap, anchored to the options button.
                    PopupMenu popup = new PopupMenu(activity, viewHolder.btnWineOptions);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_wine_options, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.action_share:
                                    ShareUtil.displayShareWineDialog(activity, wine);
                                    popup.dismiss();
                                    return true;
                                // Removal goes through RemoveWineDialog, which receives only the
                                // row id in its arguments, so it needs no reference to the adapter
                                // or the wine.
                                case R.id.action_remove:
                                    Bundle args = new Bundle();
                                    args.putLong("row_id", wine.getRowId());
                                    RemoveWineDialog dialogFragment = new RemoveWineDialog();
                                    dialogFragment.setArguments(args);
                                    dialogFragment.show(activity.getSupportFragmentManager(), "removeWine");
                                    popup.dismiss();
                                    return true;


                                default:
                                    return false;
                            }
                        }
                    });

                    popup.show();
                }

            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the wine with editMode false; the extra named position carries the
                    // database row id, not the list position, and the result returns to the
                    // activity under request code 1000.
                    Intent intent = new Intent(activity, WineActivity.class);
                    intent.putExtra("editMode", false);
                    intent.putExtra("position", wine.getRowId());
                    activity.launchActivityForResults(intent,
                            1000);
                }

            });
        } else {
            viewHolder.btnWineOptions.setVisibility(View.GONE);
            viewHolder.containerShareOptions.setVisibility(View.VISIBLE);

            viewHolder.btnWineOptions.setOnClickListener(null);
            v.setOnClickListener(null);
        }
        return v;
    }

    /**
     * Builds appellation and region joined by a comma when both exist, else the first nonempty of
     * appellation, region and country. Example: Pauillac and Bordeaux give Pauillac, Bordeaux; an
     * empty appellation and region with country France give France; an appellation alone is
     * returned unchanged. All three getters must return non-null.
     */
    private String getFormattedOrigin(Wine wine) {
        String formattedOrigin = wine.getAppellation();
        String region = wine.getRegion();

        if (!formattedOrigin.isEmpty() && !region.isEmpty()) {
            formattedOrigin += ", " + wine.getRegion();
        } else if (formattedOrigin.isEmpty()) {
            if (!region.isEmpty()) {
                formattedOrigin = region;
            } else if (!wine.getCountry().isEmpty()) {
                formattedOrigin = wine.getCountry();
            } else {
                formattedOrigin = "";
            }
        }
        return formattedOrigin;
    }

    /**
     * Joins the varietal map's keys after the dot string: one key gives the dot, a space and the
     * key, and each further key adds a comma and a space. Key order is whatever keySet yields; no
     * varietals gives an empty string, so the vintage stands alone.
     */
    private String getFormattedVarietals(Wine wine) {
        String formatted = "";
        for (String varietal : wine.getVarietals().keySet()) {
            if (formatted.isEmpty()) {
                formatted = String.format("%s %s", activity.getString(R.string.dot), varietal);
            } else {
                formatted = String.format("%s, %s", formatted, varietal);
            }
        }
        return formatted;
    }

    private class ViewHolder {
        private TextViewPlus btnAddSharedWine;
        private TextViewPlus btnRemoveSharedWine;
        private ImageView btnWineOptions;
        private LinearLayout containerShareOptions;
        private TextViewPlus header;
        private ProgressBar imageProgress;
        private ImageView imageWine;
        private TextViewPlus txtLocationInfo;
        private TextViewPlus txtName;
        private TextViewPlus txtScore;
        private TextViewPlus txtVintageVarietal;
        private TextViewPlus txtWinery;
        /**
         * Last thumbnail load started for this row, kept so the next bind can cancel it.
         */
        private GetBitmapTask bitmapTask;
    }

    /**
     * Public and static so the fragment manager can recreate it from its class; it confirms
     * removal of the wine whose id is stored under row_id.
     */
    public static class RemoveWineDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remove_wine, null);
            Button btnCancel = view.findViewById(R.id.btn_cancel);
            Button btnRemove = view.findViewById(R.id.btn_remove);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setView(view);
            btnCancel
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RemoveWineDialog.this.dismiss();
                        }

                    });

            btnRemove
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remove dismisses first and then deletes the row named in the
                            // arguments; Cancel only dismisses.
                            RemoveWineDialog.this.dismiss();
                            AppBase.getWineDatabase().deleteWine(getArguments().getLong("row_id"));
                        }
                    });
            return builder.create();
        }
    }


}
