/*
 * Hosts a ViewPager of child fragments under a fixed, fill-width tab strip, with the tabs supplied
 * by a subclass through createTabs. The inner adapter asks the tab manager for the count, titles
 * and fragments, and the manager creates each fragment when the pager first needs it. Whenever
 * this screen resumes or becomes visible, the selected tab's fragment gets
 * onUserVisibilityChanged(false) so it reloads.
 */
package ui.fragments2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.android.R;

import ui.fragments.tabs.FragmentTabsManager;

public abstract class TabsFragment extends BaseFragment {

    private TabLayout tabLayout;
    public ViewPager viewPager;
    private LayoutInflater inflater;

    private FragmentTabsManager tabsManager;
    private TabPagerAdapter pagerAdapter;

    protected abstract FragmentTabsManager createTabs();

    public void setCurrentTab(int i) {
        viewPager.setCurrentItem(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_tabs, container, false);
        tabsManager = createTabs();
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps up to ten pages on either side of the current one alive, so small tab sets keep
        // all their fragments and their loaded state.
        viewPager.setOffscreenPageLimit(10);

        final TabLayout layout = (TabLayout) view.findViewById(R.id.tabLayout);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(10);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Tab setup is posted to run after the layout is attached. setupWithViewPager rebuilds the
        // tabs from the adapter's titles, and only after that are the custom title views set on
        // each tab.
        layout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);

                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
                }
            }
        });
        return view;
    }

    /**
     * getSelectedTabPosition is -1 when no tab is selected, and the manager then returns null, as
     * it does for a tab whose fragment is not yet created. Every created tab fragment must be a
     * RefreshableListFragment or the cast throws.
     */
    private void notifySelectedTab() {
        Fragment fragment = tabsManager.getFragment(tabLayout.getSelectedTabPosition());
        if (fragment != null) {
            ((RefreshableListFragment) fragment).onUserVisibilityChanged(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tabLayout != null) {
            notifySelectedTab();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && tabLayout != null) {
            notifySelectedTab();
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Uses the inflater kept from onCreate, and shows the same title resource that
         * getPageTitle resolves.
         */
        public View createTabView(int position) {
            View tab = inflater.inflate(R.layout.custom_tab_no_icon, null);

            TextView textView = (TextView) tab.findViewById(R.id.title);
            textView.setText(tabsManager.getEntryTitle(position));

            return tab;
        }

        @Override
        public int getCount() {
            return tabsManager.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child fragment manager holds no
            // fragment for this position, so this is where each tab's fragment is first created
            // and registered.
            return tabsManager.createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(tabsManager.getEntryTitle(position));
        }
    }
}
