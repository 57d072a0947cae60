/*
 * Edits a list of places shown in a RecyclerView. The starting places come from "arg_places", or
 * failing that from a SearchEditActivity host. Those from the arguments are counted in
 * existingCount so their remove buttons can be hidden. The add button registers with EventBus and
 * starts Google Places autocomplete with request code 100. onEvent then takes the resulting
 * ActivityResultEvent, unregisters, and passes the picked place through the overridable
 * onPlaceAdded hook; its callback appends the place, or shows a place-exists dialog on null.
 * getPlaces copies the current list into an array for callers such as SearchDetailsFragment.
 */
package ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import customviews.ButtonWithFont;

import events.ActivityResultEvent;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import selleTia.requestObjects.PlaceObject;

import ui.activities.SearchEditActivity;

import ui.fragments2.BaseFragment;

import utilities.AppUtils;
import utilities.PlaceCallback;

public class PlacesFragment extends BaseFragment
{
	protected boolean limitedEdit;
	/**
	 * False by default. While false, rows below existingCount have no remove button.
	 */
	protected boolean editable = false;
	/**
	 * Holds both the starting places and added ones; the adapter reads this list directly.
	 */
	protected ArrayList<PlaceObject> places = new ArrayList<>();
	private PlaceAdapter adapter;

	/**
	 * Hook run after a row has been removed from places; the default does nothing.
	 */
	protected void onPlaceRemoved(PlaceObject place)
	{

	}

	/**
	 * Hook for subclasses to check a newly picked place. The default accepts it unchanged. Calling
	 * back with null shows the place_exists dialog instead of adding.
	 */
	protected void onPlaceAdded(PlaceObject blankPlace, PlaceCallback callback)
	{
		callback.onPlaceResult(blankPlace);
	}

	/**
	 * Counts only places from "arg_places"; places taken from the host activity are not counted
	 * and stay removable. For example, with two argument places and editable false, rows 0 and 1
	 * hide remove and row 2 shows it.
	 */
	int existingCount = 0;

	public PlaceObject[] getPlaces()
	{
		// The returned array is new, so changing it leaves the list alone, but the PlaceObjects
		// themselves are shared.
		PlaceObject[] holder = new PlaceObject[places.size()];
		places.toArray(holder);

		return holder;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_details_places, container, false);

		Bundle args = getArguments();
		// A view made again (from the back stack) keeps the places it had
		if (args != null && adapter == null)
		{
			limitedEdit = args.getBoolean("arg_limited_edit");

			// Places from the arguments win; the host activity is asked only when that key holds
			// nothing.
			PlaceObject[] existingPlaces = (PlaceObject[]) getArguments().getSerializable("arg_places");

			if (existingPlaces != null)
			{
				Collections.addAll(places, existingPlaces);

				existingCount = existingPlaces.length;
			}

			else if (getActivity() instanceof SearchEditActivity)
			{
				existingPlaces = ((SearchEditActivity) getActivity()).getPlaces();

				Collections.addAll(places, existingPlaces);
			}
		}
		RecyclerView recycler = (RecyclerView) v.findViewById (R.id.list);
		recycler.setHasFixedSize(false);

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
		recycler.setLayoutManager(mLayoutManager);
		// A new adapter is built on each view creation, over the same places list.
		adapter = new PlaceAdapter();
		recycler.setAdapter (adapter);

		ButtonWithFont btn = (ButtonWithFont) v.findViewById (R.id.addEntry);
		btn.underline().setOnClickListener (new View.OnClickListener()
		{
			public void onClick (View view)
			{
				try
				{
					// The picked place comes back through onEvent
					EventBus.getDefault().register(thisFragment);
					Intent intent = new PlaceAutocomplete.IntentBuilder (PlaceAutocomplete.MODE_FULLSCREEN).build (getActivity());
					// Started from the activity, so the result goes to the activity's
					// onActivityResult; it reaches this fragment only as an event.
					getActivity().startActivityForResult (intent, 100);

					AppUtils.trackScreen("googleplaces");
				}
				catch (Exception e)
				{
					// Any failure building or starting the picker is printed and otherwise
					// ignored.
					e.printStackTrace();
				}
			}

		});

		return v;
	}

	@Subscribe
	public void onEvent (ActivityResultEvent event)
	{
		// Unregisters first, so one tap delivers at most one event; the next tap registers again.
		EventBus.getDefault().unregister(this);

		// Cancelled picks and results for other request codes are dropped.
		if (event.resultCode == Activity.RESULT_OK)

			if (event.requestCode == 100)
			{
				Place place = PlaceAutocomplete.getPlace (getActivity(), event.data);

				onPlaceAdded (new PlaceObject(place), new PlaceCallback() {
					@Override
					public void onPlaceResult(Object place) {
						if (place != null) {
							places.add((PlaceObject) place);
							// The new place is always appended, so its index is the last one.
							adapter.notifyItemInserted(places.size() - 1);
							adapter.notifyDataSetChanged();
						} else {
							AppUtils.showOkDialogById(getActivity(), 0, R.string.place_exists, null);
						}
					}
				});
			}
		}

	private class PlaceAdapter extends RecyclerView.Adapter
	{
		class PlaceViewHolder extends RecyclerView.ViewHolder
		{
			public TextView nameView;
			TextView addressView;
            public ImageView removeButton;

            PlaceViewHolder (View itemView)
			{
				super (itemView);

				nameView = (TextView) itemView.findViewById (R.id.placeName);
				addressView = (TextView) itemView.findViewById (R.id.placeAddress);
                removeButton = (ImageView) itemView.findViewById (R.id.remove);
			}
		}

		public PlaceViewHolder createRow (ViewGroup parent, int viewType)
		{
			View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_places_row, parent, false);

			return new PlaceViewHolder (inflatedView);
		}

		public void bindRow (final PlaceViewHolder holder, int position)
		{
			final PlaceObject place = places.get(position);

			// An empty name or address hides that view rather than showing blank text.
			if (AppUtils.isEmptyValue (place.placeName))
				holder.nameView.setVisibility(View.GONE);

			else
				holder.nameView.setText(place.placeName);

			if (AppUtils.isEmptyValue(place.formattedAddress))
				holder.addressView.setVisibility(View.GONE);

			else
                holder.addressView.setText(place.formattedAddress);

            // Places passed in with the arguments can only be removed when editable
            holder.removeButton.setVisibility(!editable && position < existingCount ? View.GONE : View.VISIBLE);

            holder.removeButton.setOnClickListener(new View.OnClickListener()
            {
	            public void onClick (View view)
	            {
		            // Reads the holder's current position rather than the bound one, because rows
		            // above may have been removed since binding; a row already removed has none.
		            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
			            return;
		            // Reads the position again before notifying, so it still gives the index just
		            // removed.
		            PlaceObject removed = places.remove (holder.getAdapterPosition());
		            notifyItemRemoved (holder.getAdapterPosition());

		            onPlaceRemoved (removed);
	            }
            });
        }

        @Override
		public int getItemCount()
		{
			return places.size();
		}

		@Override
        public void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int position)
        {
			bindRow ((PlaceViewHolder) viewHolder, position);
        }

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
		{
			return createRow (parent, viewType);
		}
	}
}
