/*
 * Shows the user's finds in four list tabs, one for each status: saved, on it, done and archived.
 * Each tab is a SearchListFragment. When a tab's fragment is created, the listener hands it a
 * search request carrying that status and the session user id, and also sets its status field.
 * Each time the screen becomes active, the current pager position is reported as a tracked screen.
 */
package ui.fragments;

import android.support.v4.app.Fragment;

import com.evlara.android.R;

import connectivity.SearchFindsRequest;

import selleTia.enums.SearchOrFindStatus;

import session.UserSession;

import ui.fragments2.TabsFragment;

import ui.fragments.tabs.FragmentTabsManager;
import ui.fragments.tabs.TabEntry;

import utilities.AppUtils;

public class FindsFragment extends TabsFragment
{
	@Override
	protected FragmentTabsManager createTabs()
	{
		return new FragmentTabsManager (new FragmentTabsManager.OnFragmentCreatedListener()
		{
			@Override
			public void onFragmentCreated (int id, Fragment fragment, Object extra)
			{
				// Adds to the arguments bundle the fragment already has, so one must be set before
				// the listener runs. The extra is cast to SearchOrFindStatus and throws
				// ClassCastException if it is anything else.
				fragment.getArguments().putSerializable("arg_request", new SearchFindsRequest()
						.setStatus((SearchOrFindStatus) extra)
						.setUserId (UserSession.getUserId()));

				((SearchListFragment) fragment).searchStatus = (SearchOrFindStatus) extra;
			}

        }, new TabEntry (SearchListFragment.class, 0, SearchOrFindStatus.SAVED, R.string.toolbar_saved, R.drawable.ic_in_progress),
				new TabEntry (SearchListFragment.class, 1, SearchOrFindStatus.ONIT, R.string.toolbar_onIt, R.drawable.ic_in_progress),
				new TabEntry (SearchListFragment.class, 2, SearchOrFindStatus.DONE, R.string.toolbar_done, R.drawable.ic_in_progress),
				new TabEntry (SearchListFragment.class, 3, SearchOrFindStatus.ARCHIVED, R.string.toolbar_archived, R.drawable.ic_in_progress));
	}

	@Override
	public void onActiveChanged(boolean active)
	{
		// Only becoming active is tracked; becoming inactive does nothing.
		if (!active)
			return;

		// Positions 0 to 3 follow the order of the tab entries above; any other position tracks
		// nothing.
		switch (viewPager.getCurrentItem())
		{
			case 0:
				AppUtils.trackScreen("finds/saved");
				break;

			case 1:
				AppUtils.trackScreen("finds/onit");
				break;

			case 2:
				AppUtils.trackScreen("finds/done");
				break;

			case 3:
				AppUtils.trackScreen("finds/archived");
				break;
		}
	}
}
