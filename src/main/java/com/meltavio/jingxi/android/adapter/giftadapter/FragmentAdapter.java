/*
 * Pages through a list of fragments that is kept by reference rather than copied: page i is
 * element i of the list, and the page count is the list's size.
 */
package com.meltavio.jingxi.android.adapter.giftadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter{


    private ArrayList<Fragment> giftFragmentList;

    public FragmentAdapter(FragmentManager fm,ArrayList<Fragment> giftFragmentList) {
        super(fm);
        this.giftFragmentList = giftFragmentList;
    }

    @Override
    public Fragment getItem(int arg0) {

        // A null list gives no pages because getCount then returns 0, and an index past the list's
        // end makes ArrayList.get throw IndexOutOfBoundsException.
        if(giftFragmentList != null){
            return giftFragmentList.get(arg0);
        }
        return null;
    }

    @Override
    public int getCount() {

        if(giftFragmentList != null){
            return giftFragmentList.size();
        }
        return 0;
    }

}
