/*
 * Pager adapter that serves fragments and tab titles from two lists matched by index.
 */
package com.zalnolix.qx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles (for TabLayout.setupWithViewPager).
 */
public class InvestTabAdapter extends FragmentPagerAdapter {
    private final List<CharSequence> mTitles;
    private final List<Fragment> mFragments;

    public InvestTabAdapter(FragmentManager fm, List<CharSequence> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so the title list needs at least as
        // many entries or getPageTitle throws.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
