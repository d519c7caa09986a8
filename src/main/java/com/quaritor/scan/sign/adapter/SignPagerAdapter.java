/*
 * Backs a view pager with the caller's list of signature fragments; page order and count come
 * straight from that list, which is kept rather than copied.
 */
package com.quaritor.scan.sign.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quaritor.scan.sign.ui.fragment.SignFragment;

import java.util.ArrayList;

public class SignPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<SignFragment> fragments;

    public SignPagerAdapter(FragmentManager fm, ArrayList<SignFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
