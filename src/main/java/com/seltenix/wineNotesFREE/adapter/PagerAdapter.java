/*
 * Supplies one ImageFragment per image filename to a CustomViewPager and hands each fragment the
 * pager it lives in. As a FragmentStatePagerAdapter it creates page fragments on demand through
 * getItem.
 */
package com.seltenix.wineNotesFREE.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltenix.wineNotesFREE.customviews.CustomViewPager;
import com.seltenix.wineNotesFREE.fragments.ImageFragment;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    private final CustomViewPager customViewPager;

    private final List<String> filenames;

    public PagerAdapter(CustomViewPager customViewPager, FragmentManager fm, List<String> filenames) {
        super(fm);
        this.customViewPager = customViewPager;
        // A null list becomes an empty one, so getCount returns 0 rather than throwing.
        this.filenames = (filenames == null ? new ArrayList<String>() : filenames);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment for that filename; the position must be below getCount.
        ImageFragment fragment = ImageFragment.newInstance(filenames.get(position));
        fragment.setViewPager(customViewPager);
        return fragment;
    }

    @Override
    public int getCount() {
        return filenames.size();
    }
}
