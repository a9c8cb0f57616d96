/*
 * Supplies a fixed list of fragments and their tab titles to a ViewPager, matched by index, and
 * keeps every created page instead of removing it when it scrolls away.
 */
package com.talvavan.mingdeng.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Leaving out the super call stops FragmentStatePagerAdapter from removing the fragment and
     * saving its state, so once a page is created it stays attached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
     }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, since the page count comes from
        // fragments.
        return titles.get(position);
    }


}
