/*
 * Hosts a tab bar above a ViewPager for subclasses, which supply the tab titles and the page
 * fragments. init builds the pager adapter from those fragments, starts on page 0 and keeps tabs
 * and pages in step both ways: a swipe selects the matching tab, and a tab tap moves the pager.
 */
package com.dallelin.trade.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dallelin.base.MyBaseFragment;
import com.dallelin.base.adapter.TabFragmentPagerAdapter;
import com.dallelin.iot.R;
import com.dallelin.viewunit.TabViews;

import java.util.List;

public abstract class BaseTabFragment extends MyBaseFragment {

    protected ViewPager viewPage;
    private TabViews tabview;
    protected int currentPageIndex;
    protected List<? extends Fragment> fragments;

    @Override
    public int setContentLayout() {
        return R.layout.fragment_base_tab_layout;
    }

    public abstract String[] getIndexStr();

    public abstract List<? extends Fragment> getFragments();

    @Override
    public void init(View view) {
        tabview = (TabViews) view.findViewById(R.id.t_activity_list_tabs);
        viewPage = (ViewPager) view.findViewById(R.id.t_activity_list_viewpager);

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getChildFragmentManager());
        fragments = getFragments();
        // With no fragments, setup stops here, so the pager gets no adapter and the tab bar gets
        // no titles or listener.
        if (fragments == null) return;
        for (Fragment fragment : fragments) {
            adapter.addFragment(fragment);
        }

        viewPage.setAdapter(adapter);
        // The off-screen limit equals the page count, so every page stays created while the user
        // switches between them.
        viewPage.setOffscreenPageLimit(fragments.size());
        viewPage.setCurrentItem(0);
        tabview.selectedTab(0);
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // currentPageIndex changes only through page selection and stays at its default of
                // 0 until the first change.
                currentPageIndex = i;
                tabview.selectedTab(currentPageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabview.setTabName(getIndexStr());
        tabview.setTabs(new TabViews.SelectedTabListener() {
            @Override
            public void selectedTab(int i) {
                // A tab tap only moves the pager; the tab highlight then follows through
                // onPageSelected.
                viewPage.setCurrentItem(i);
            }
        });
    }
}
