/*
 * Shows expandable word entries in a list that sits inside a ScrollView: each row shows a word
 * and, when expanded, its definition. A tap slides the definition in or out, flips the item's
 * expanded flag and the row's selected state, and 200 ms later scrolls the outer ScrollView so the
 * whole row is in view. The expanded state lives on each DictionaryItem, so it survives row
 * recycling, while one shared isAnimating flag blocks taps on every row until that delay ends.
 */
package com.seltenix.wineNotesFREE.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.animation.SlideAnimation;
import com.seltenix.wineNotesFREE.customviews.TextViewPlus;
import com.seltenix.wineNotesFREE.objects.DictionaryItem;

import java.util.List;

public class DictionaryAdapter extends BaseAdapter {
    private final LayoutInflater layoutInflater;
    private final ScrollView scrollView;
    private final List<DictionaryItem> dictionaryItems;
    /**
     * Shared by all rows: set on a tap and cleared in the delayed runnable, so any second tap
     * within 200 ms is ignored.
     */
    private boolean isAnimating;

    public DictionaryAdapter(Context context, List<DictionaryItem> dictionaryItems, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.dictionaryItems = dictionaryItems;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.dictionaryItems == null ? 0 : dictionaryItems.size();
    }

    @Override
    public DictionaryItem getItem(int position) {
        return this.dictionaryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {
        TextViewPlus txtWord;

        if (v == null) {
            v = layoutInflater.inflate(R.layout.row_dictionary_item, null);
        }
        // No holder is used, so both text views are looked up on every bind.
        final TextViewPlus txtDefinition = v.findViewById(R.id.txt_definition);
        final DictionaryItem dictionaryItem = getItem(i);

        txtDefinition.setText(dictionaryItem.getDefinition());
        txtWord = v.findViewById(R.id.txt_word);
        txtWord.setText(dictionaryItem.getWord());
        // A new or recycled row shows this item's own state, so the next tap toggles from it.
        txtDefinition.setVisibility(dictionaryItem.isExpanded() ? View.VISIBLE : View.GONE);
        v.setSelected(dictionaryItem.isExpanded());
        // Final copy of the row for the listener, whose own parameter shadows v.
        final View view = v;

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAnimating) {
                    isAnimating = true;
                    SlideAnimation.startAnimation(txtDefinition);
                    dictionaryItem.setExpanded(!dictionaryItem.isExpanded());
                    view.setSelected(dictionaryItem.isExpanded());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAnimating = false;
                            // Treats the row's Y inside its parent as its position in the
                            // ScrollView content. Example: a row at y=900 with height 200,
                            // scrolled to 500 in a 400-tall ScrollView, gives 200+900-500-400 =
                            // 200 > 0, so it scrolls down 200 to show the row's bottom; if instead
                            // the row's top lies above the scroll position, it scrolls up by the
                            // difference to show the top.
                            int viewLocation = (int) view.getY();
                            int viewHeight = view.getHeight();
                            int scrollViewPosition = scrollView.getScrollY();
                            int scrollViewHeight = scrollView.getHeight();
                            if (viewHeight + viewLocation - scrollViewPosition > scrollViewHeight) {
                                scrollView
                                        .smoothScrollBy(0, viewHeight + viewLocation - scrollViewPosition
                                                - scrollViewHeight);
                            } else if (scrollViewPosition > viewLocation) {
                                scrollView.smoothScrollBy(0, viewLocation - scrollViewPosition);
                            }
                        }
                    }, 200);
                }
            }
        });
        return v;
    }

}
