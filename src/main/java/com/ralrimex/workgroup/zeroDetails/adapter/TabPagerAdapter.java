/*
 * Pages through a given list of fragments, titling each page from a parallel list of strings. The
 * page count comes from the fragments list alone, so titles needs at least as many entries or
 * getPageTitle throws IndexOutOfBoundsException. Both lists are stored by reference, not copied.
 */
package com.ralrimex.workgroup.zeroDetails.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private List<String> titles;

    public TabPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
