/*
 * Pairs each fragment with a tab title; addFragment appends to both lists, so index i of either
 * list refers to the same page. getCount reads the titles list, so both lists must stay equal in
 * length for getItem to find a fragment.
 */
package com.quatanix.drumpaddj.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    public  void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
