/*
 * Supplies a two-page pager with a device page and an album page, titled from string resources.
 */
package com.v99.cam.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nicky.framework.base.BaseApp;
import com.v99.cam.R;
import com.v99.cam.ui.frag.AlbumFrag;
import com.v99.cam.ui.frag.DeviceFrag;

public class HomePageAdapter extends FragmentPagerAdapter {
    /**
     * Titles are read through the application context when the adapter is created; their count
     * sets the page count.
     */
    String[] tabNames = {BaseApp.context().getString(R.string.str_device),BaseApp.context().getString(R.string.str_album)};
    public HomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    private DeviceFrag fragDev;
    private AlbumFrag fragVid;

    @Override
    public Fragment getItem(int i) {
        // A new fragment is created on each call, and the field keeps the latest one. An index
        // other than 0 or 1 returns null.
        switch (i){
            case 0:
                fragDev = new DeviceFrag();
                return fragDev;
            case 1:
                fragVid = new AlbumFrag();
                return fragVid;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }
}
