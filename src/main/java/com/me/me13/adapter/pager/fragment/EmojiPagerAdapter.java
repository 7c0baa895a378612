/*
 * Serves the emoji package fragments (free and level) to a ViewPager in list order, without
 * titles.
 */
package com.me.me13.adapter.pager.fragment;

import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

// Pager of the emoji package fragments (free, level).
public class EmojiPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public EmojiPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The page count and order follow the given list exactly.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
