/*
 * Builds a pager of four SearchListFragment tabs, one per search status (live, expired, drafts,
 * archived). When this fragment becomes active, it logs the screen name of the visible tab. The
 * tabs manager calls back for each fragment it creates, and that callback fills in the request
 * argument and the status before the list loads.
 */
package ui.fragments;

import android.support.v4.app.Fragment;

import com.evlara.android.R;

import connectivity.SearchRequest;

import selleTia.enums.SearchOrFindStatus;

import session.UserSession;

import ui.fragments2.TabsFragment;
import ui.fragments.tabs.FragmentTabsManager;
import ui.fragments.tabs.TabEntry;

import utilities.AppUtils;

public class SearchTabsFragment extends TabsFragment {

    @Override
    protected FragmentTabsManager createTabs() {
        // Every tab is a SearchListFragment. The tab's tag is the status, used both for the
        // fragment's SearchRequest and for its searchStatus, so the two always match. The request
        // is scoped to the signed-in user.
        return new FragmentTabsManager(new FragmentTabsManager.OnFragmentCreatedListener() {
            @Override
            public void onFragmentCreated(int fragmentId, Fragment fragment, Object status) {
                fragment.getArguments().putSerializable("arg_request", new SearchRequest().setStatus((SearchOrFindStatus) status).setUserId(UserSession.getUserId()));
                ((SearchListFragment) fragment).searchStatus = (SearchOrFindStatus) status;
            }
        },
                new TabEntry(SearchListFragment.class, 0, SearchOrFindStatus.LIVE, R.string.toolbar_live, R.drawable.ic_in_progress),
                new TabEntry(SearchListFragment.class, 1, SearchOrFindStatus.EXPIRED, R.string.toolbar_expired, R.drawable.ic_in_progress),
                new TabEntry(SearchListFragment.class, 2, SearchOrFindStatus.DRAFTS, R.string.toolbar_drafts, R.drawable.ic_in_progress),
                new TabEntry(SearchListFragment.class, 3, SearchOrFindStatus.ARCHIVED, R.string.toolbar_archived, R.drawable.ic_in_progress));
    }

    /**
     * Maps the pager position to a screen name. Positions 0 to 3 match the fragment ids given to
     * the TabEntry list above, so reordering tabs means changing both places; any other position
     * logs nothing.
     */
    @Override
    public void onActiveChanged(boolean active) {
        if(active) {
            switch(viewPager.getCurrentItem()) {
                case 0:
                    AppUtils.trackScreen("searches/live");
                    break;
                case 1:
                    AppUtils.trackScreen("searches/expired");
                    break;
                case 2:
                    AppUtils.trackScreen("searches/drafts");
                    break;
                case 3:
                    AppUtils.trackScreen("searches/archived");
                    break;
            }
        }
    }
}
