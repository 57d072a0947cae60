package ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evlara.android.R;

import ui.fragments.tabs.FragmentTabsManager;
import ui.fragments.tabs.TabEntry;
import ui.fragments2.TabsFragment;

/**
 * The following (tab 0) and followers (tab 1) lists of the user in "arg_user_id", opened on the
 * tab given in "arg_fragment_id".
 */
public class FollowsTabsFragment extends TabsFragment
{
	@Override
	protected FragmentTabsManager createTabs()
	{
		return new FragmentTabsManager (new FragmentTabsManager.OnFragmentCreatedListener()
		{
			@Override
			public void onFragmentCreated (int id, Fragment fragment, Object extra)
			{
				fragment.getArguments().putString("arg_user_id", getArguments().getString("arg_user_id"));
			}

		}, new TabEntry (FollowsFragment.class, 0, R.string.profileLabel_following),
				new TabEntry (FollowsFragment.class, 1, R.string.profileLabel_followers));
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setCurrentTab(getArguments().getInt("arg_fragment_id"));
	}
}
