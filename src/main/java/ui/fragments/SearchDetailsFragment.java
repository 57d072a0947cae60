/*
 * Hosts up to six detail tabs of a search in a ViewPager: conditions, description, photos, places,
 * links and tags. Which tabs appear, and in what order, comes from the int ids in
 * "fragments_to_include". When "find_or_search_data" holds saved data, each tab fragment gets
 * arguments with its part of that data plus a limited-edit flag. The getters read from the tab
 * fragment when the manager has one for that id, fall back to the saved data, and then to an empty
 * value. Callers can therefore collect the whole search, including tabs never opened.
 * onDataChanged records the search entity that decides limited editing.
 */
package ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlara.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import selleTia.requestObjects.ConditionObject;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.FileObject;
import selleTia.requestReplyEntities.SearchEntity;

import ui.activities.SearchEditActivity;

import ui.fragments2.BaseFragment;

import ui.fragments.tabs.FragmentTabsManager;
import ui.fragments.tabs.TabEntry;

import search.views.SearchDetailsBinder.SearchDetailsData;

import ui.fragments.interfaces.TabSource;

public class SearchDetailsFragment extends BaseFragment
{
	/**
	 * Set through onDataChanged and read when tabs are created; while null, tabs are not in
	 * limited edit.
	 */
	SearchEntity search;
	/**
	 * Null when the arguments hold no saved data; the getters then fall back to empty values.
	 */
	SearchDetailsData savedData;

	@Override
	public void onDataChanged (Object data)
	{
		search = (SearchEntity) data;
	}

	public ConditionObject[] getConditions()
	{
		// Tab ids match the TabEntry ids built in onCreateView, e.g. 0 for conditions and 3 for
		// places.
		ConditionsFragment fragment = (ConditionsFragment) tabManager.getFragmentById (0);
		if (fragment != null)
			return fragment.getConditions();

		if (savedData != null)
			return savedData.conditions;

		return new ConditionObject[0];
	}

	public String getDescription()
	{
		DescriptionFragment fragment = (DescriptionFragment) tabManager.getFragmentById (1);
		if (fragment != null)
			return fragment.getDescription();

		if (savedData != null)
			return savedData.description;

		return "";
	}

	public String[] getTags()
	{
		TagsFragment fragment = (TagsFragment) tabManager.getFragmentById (5);
		if (fragment != null)
		{
			// Tags are shown as "a, b"; the spaces around them and empty entries are dropped
			ArrayList<String> tags = new ArrayList<>();
			// For example, " a, ,b " splits into " a", " " and "b ", which gives [a, b].
			for (String tag : fragment.getDescription().split (","))
				if (!tag.trim().isEmpty())
					tags.add (tag.trim());
			return tags.toArray (new String[0]);
		}

		if (savedData != null)
			return savedData.tags;

		return new String[0];
	}

	/**
	 * Unlike getSavedPlaces, this falls back to a SearchEditActivity host and returns null rather
	 * than an empty array when no source applies.
	 */
	public PlaceObject[] getPlaces()
	{
		PlacesFragment fragment = (PlacesFragment) tabManager.getFragmentById (3);
        if (fragment != null)
        {
            return fragment.getPlaces();
        }
        else if (savedData != null)
        {
            return savedData.places;
        }
        else if (getActivity() instanceof SearchEditActivity)
        {
            return ((SearchEditActivity) getActivity()).getPlaces();
        }
        return null;
	}

    public String[] getLinks()
	{
		LinksFragment fragment = (LinksFragment) tabManager.getFragmentById (4);
		if (fragment != null)
			return fragment.getLinks();

		if (savedData != null)
			return savedData.links;

		return new String[0];
	}

	public PlaceObject[] getSavedPlaces()
	{
		PlacesFragment fragment = (PlacesFragment) tabManager.getFragmentById (3);
		if (fragment != null)
			return fragment.getPlaces();

		if (savedData != null)
			return savedData.places;

		return new PlaceObject[0];
	}

	public ArrayList<File> getPictures()
	{
		// Has no saved-data fallback, so an uncreated photos tab gives an empty list.
		PhotosFragment fragment = (PhotosFragment) tabManager.getFragmentById (2);
		if (fragment != null)
			return fragment.getFiles();

		return new ArrayList<>();
	}

	/**
	 * Like the other getters, reads the saved pictures when the pictures tab was never created;
	 * returns an empty array when neither holds files.
	 */
	public int[] getFileIds()
	{
		PhotosFragment fragment = (PhotosFragment) tabManager.getFragmentById (2);
		ArrayList<FileObject> objects = fragment != null ? fragment.getFileObjects()
				: new ArrayList<>(Arrays.asList(savedData != null && savedData.pictures != null ? savedData.pictures : new FileObject[0]));
		// For example, two file objects with fileId 7 and 9 give {7, 9}.
		if (objects.size() != 0)
		{
			int[] fileIds = new int[objects.size()];
			for (int i = 0; i < objects.size(); i++)
			{
				fileIds[i] = objects.get(i).fileId;
			}

			return fileIds;
		}

		return new int[0];
	}

	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult (requestCode, resultCode, data);
	}

	/**
	 * Created in onCreateView. The getters use it without a check, so they must not run before the
	 * view exists.
	 */
	private FragmentTabsManager tabManager;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate (R.layout.fragment_details, container, false);

		// Each id must lie between 0 and 5 because it indexes the all array; the array order sets
		// the tab order.
		int[] fragmentIds = getArguments().getIntArray ("fragments_to_include");
		savedData = (SearchDetailsData) getArguments().getSerializable("find_or_search_data");

		if (savedData != null)
		{
			tabManager = new FragmentTabsManager (new FragmentTabsManager.OnFragmentCreatedListener()
			{
				@Override
				public void onFragmentCreated (int id, Fragment fragment, Object extra)
				{
					Bundle args = new Bundle();
					// True only when a search was set through onDataChanged and that search has
					// finds.
					args.putBoolean("arg_limited_edit", search != null && search.hasFinds());

					// Each case stores the saved data under the key its tab reads. For example,
					// PlacesFragment reads "arg_places", so saved places count as existing ones
					// there.
					switch (id)
					{
						case 0:
							args.putSerializable("arg_conditions", savedData.conditions);
							fragment.setArguments(args);
							break;

						case 1:
							args.putString("arg_description", savedData.description);
							fragment.setArguments(args);
							break;

						case 4:
							args.putStringArray("arg_links", savedData.links);
							fragment.setArguments(args);
							break;

						case 3:
							args.putSerializable("arg_places", savedData.places);
							fragment.setArguments(args);
							break;

						case 5:
							args.putStringArray("arg_tags", savedData.tags);
							fragment.setArguments(args);
							break;

						case 2:
							args.putSerializable("picture_urls", savedData.pictures);
							fragment.setArguments(args);
							break;

						default:
							break;
					}
				}
			});
		}

		else
		{
			// Without saved data no listener is given, so tab fragments get no arguments from this
			// fragment.
			tabManager = new FragmentTabsManager (null);
		}

		// Indexed by the tab ids passed in "fragments_to_include"
		TabEntry[] all = new TabEntry[]
		{
				new TabEntry (ConditionsFragment.class, 0, null,R.string.search_tab_addConditions, R.drawable.search_conditions),
				new TabEntry (DescriptionFragment.class, 1,  null, R.string.add_description, R.drawable.search_description),
				new TabEntry (PhotosFragment.class, 2, null, R.string.search_tab_photos, R.drawable.search_picture),
				new TabEntry (PlacesFragment.class, 3,  null, R.string.search_tab_places, R.drawable.search_place),
				new TabEntry (LinksFragment.class, 4,  null, R.string.search_tab_links, R.drawable.link),
				new TabEntry (TagsFragment.class, 5,  null, R.string.tags, R.drawable.search_tags),
		};

		for (int id : fragmentIds)
		{
			tabManager.addEntry (all[id]);
		}

		ViewPager pager = (ViewPager) view.findViewById (R.id.viewPager);
		// Keeps up to 10 pages on each side alive. All six tabs then survive swiping, and the
		// getters keep finding their fragments.
		pager.setOffscreenPageLimit (10);
		pager.setAdapter (new SearchPagerAdapter (getChildFragmentManager()));
		pager.setOffscreenPageLimit (10);

		TabLayout tabs = (TabLayout) view.findViewById (R.id.tabLayout);
		tabs.setTabGravity (TabLayout.GRAVITY_FILL);
		tabs.setTabMode (TabLayout.MODE_FIXED);

		pager.addOnPageChangeListener (new TabLayout.TabLayoutOnPageChangeListener (tabs));
		tabs.setupWithViewPager (pager);

		// Icons are looked up by tab position, which matches the order of the entries added above.
		for (int i = 0; i < tabs.getTabCount(); i++)
			tabs.getTabAt (i).setIcon (tabManager.getIcon (getActivity(), i));

		return view;
	}

	private class SearchPagerAdapter extends FragmentPagerAdapter implements TabSource
	{
		public SearchPagerAdapter (FragmentManager fm)
		{
			super (fm);
		}

		@Override
		public int getPageTitleRes (int position)
		{
			// The title resource comes from the manager's entry at that position.
			return tabManager.getEntryTitle (position);
		}

		@Override
		public int getCount()
		{
			return tabManager.getCount();
		}

		@Override
		public Fragment getItem (int position)
		{
			// The manager creates the fragment and, when a listener was given, fills its
			// arguments.
			return tabManager.createFragment (position);
		}

		@Override
		public CharSequence getPageTitle (int position)
		{
			// Titles are blank here; the tabs show icons and titles come through getPageTitleRes.
			return "";
		}
	}
}
