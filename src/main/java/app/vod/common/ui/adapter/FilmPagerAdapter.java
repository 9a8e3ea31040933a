/*
 * Builds one FilmPageFragment per tab on demand and labels pages from the same list, so the list's
 * order and size set the pager.
 */
package app.vod.common.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.dorrivio.vod.bean.TypeBean;
import cn.dorrivio.vod.ui.home.FilmPageFragment;

import app.vod.common.ui.bean.TabInfo;

import java.util.List;

/**
 * One page per tab; the page title names the tab.
 */
public class FilmPagerAdapter extends FragmentPagerAdapter {
    private final List<TabInfo> tabs;

    public FilmPagerAdapter(FragmentManager fm, List<TabInfo> tabs, TypeBean typeBean) {
        // Only the visible page reaches the resumed state; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Called when the fragment manager has no page for this position yet; each page gets only
        // the tab title, not its id.
        return FilmPageFragment.newInstance(tabs.get(position).title);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
