package com.seltenix.wineNotesFREE.activities;

import android.os.Bundle;

import com.seltenix.wineNotesFREE.AppActivity;
import com.seltenix.wineNotesFREE.R;
import com.seltenix.wineNotesFREE.adapter.PagerAdapter;
import com.seltenix.wineNotesFREE.customviews.CustomViewPager;

/**
 * Full-screen pager over a wine's images. The intent holds the file names under
 * "wine_images_list_key" and the page to open at under "initial_display_index".
 */
public class ViewImageActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        configureToolbar(getString(R.string.wine_images));

        CustomViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter(viewPager, getSupportFragmentManager(),
                getIntent().getStringArrayListExtra("wine_images_list_key")));
        // A recreated pager restores its own page, so the starting page is set on first creation
        // only.
        if (savedInstanceState == null)
            viewPager.setCurrentItem(getIntent().getIntExtra("initial_display_index", 0), false);
    }
}
