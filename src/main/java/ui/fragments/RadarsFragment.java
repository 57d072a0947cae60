/*
 * Shows the user's radars as cards in a refreshable list and lets the user browse, edit or delete
 * each one. onUserVisibilityChanged requests the radars for the session's user. It then either
 * attaches a new RadarsAdapter or feeds the existing one, and shows a tutorial label when the list
 * is empty. Deleting asks for confirmation, sends a delete request behind a wait dialog, and on
 * success reloads everything through onUserVisibilityChanged(false). Editing opens
 * RadarEditActivity for a result, which onActivityResult passes on to MainActivity.
 */
package ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.RadarDeleteRequest;
import connectivity.UserRadarsRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import selleTia.requestReplyEntities.RadarEntity;
import selleTia.requestReplyEntities.RadarsArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.MainActivity;
import ui.activities.RadarEditActivity;
import ui.activities.RadarSearchesActivity;

import ui.fragments2.RefreshableListFragment;

import utilities.AppUtils;

public class RadarsFragment extends RefreshableListFragment {

    /**
     * Adapter over a plain RadarEntity array. setRadars only swaps the array, so callers must
     * notify the adapter themselves afterwards.
     */
    class RadarsAdapter extends RecyclerView.Adapter<RadarsAdapter.RadarViewHolder> {

        class RadarViewHolder extends RecyclerView.ViewHolder {
            TextView typeAndCategory;
            public TextView title;
            public TextView include;
            TextView exclude;
            public TextView place;
            TextView searchesCount;
            Button browseButton;
            ImageView editButton;
            ImageView deleteButton;

            RadarViewHolder(View v) {
                super(v);
                typeAndCategory = (TextView) v.findViewById(R.id.type_and_category);
                title = (TextView) v.findViewById(R.id.title);
                include = (TextView) v.findViewById(R.id.include);
                exclude = (TextView) v.findViewById(R.id.exclude);
                place = (TextView) v.findViewById(R.id.place);
                searchesCount = (TextView) v.findViewById(R.id.searchesCount);
                browseButton = (Button) v.findViewById(R.id.browseButton);
                editButton = (ImageView) v.findViewById(R.id.editRadar);
                deleteButton = (ImageView) v.findViewById(R.id.deleteRadar);
            }
        }

        /**
         * The array whose length is the item count. It is replaced as a whole on refresh and never
         * edited in place.
         */
        RadarEntity[] radars;

        RadarsAdapter(RadarEntity[] radars) {
            setRadars(radars);
        }

        void setRadars(RadarEntity[] radars) {
            this.radars = radars;
        }

        @Override
        public int getItemCount() {
            return radars.length;
        }

        @Override
        public void onBindViewHolder(final RadarViewHolder radarViewHolder, int i) {
            bindHolder(radarViewHolder, i);
        }

        @Override
        public RadarViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public RadarViewHolder createHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.radars_list_card_content, viewGroup, false);
            return new RadarViewHolder(v);
        }

        public void bindHolder(RadarViewHolder holder, int i) {
            final RadarEntity radar = this.radars[i];
            // The type title and the category text are joined with a dash; a type "Rent" and a
            // category "Flats" give "Rent - Flats".
            holder.typeAndCategory.setText(radar.searchType.title + " - " + radar.category.getText());
            holder.title.setText(radar.title);
            // An empty include value leaves the line blank, label included. Otherwise the
            // radars_include label string is placed directly before the value. The exclude line
            // below follows the same rule.
            holder.include.setText(AppUtils.isEmptyValue(radar.include) ? "" : getResources().getString(R.string.radars_include) + radar.include);
            holder.exclude.setText(AppUtils.isEmptyValue(radar.exclude) ? "" : getResources().getString(R.string.radars_exclude) + radar.exclude);
            // A radar without a place shows an empty line; otherwise the label is followed by the
            // place's name.
            holder.place.setText(radar.place == null ? "" : getResources().getString(R.string.radars_place) + radar.place.placeName);
            holder.searchesCount.setText(String.valueOf(radar.searchesCount));
            // One listener serves both the browse button and the count. It opens the searches
            // screen only when the radar has at least one search, so a tap on a count of 0 does
            // nothing.
            View.OnClickListener browser = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (radar.searchesCount > 0)
                        startActivity(new Intent(getActivity(), RadarSearchesActivity.class)
                                .putExtra("extra_radar_id", radar.radarId));
                }
            };
            holder.browseButton.setOnClickListener(browser);
            holder.searchesCount.setOnClickListener(browser);
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is passed on to MainActivity in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), RadarEditActivity.class)
                            .putExtra("extra_radar_entity", radar), MainActivity.REQUEST_RADAR_EDIT);
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request is only built inside the dialog's click callback, so
                    // nothing is sent until the user confirms.
                    AppUtils.showSimpleDialog(getActivity(), getString(R.string.delete_dialog_title), getString(R.string.delete_dialog_msg), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The wait dialog is closed in onRadarDeleted on success; failures go
                            // to the inherited errorListener.
                            showWaitDialog();
                            new RadarDeleteRequest(new ServerSuccessListener() {
                                public void onRadarDeleted(String resultJson, RadarsArray responseEntity) {
                                    dismissDialogs();
                                    // Instead of editing the array locally, the list is fetched
                                    // again. The false argument makes the reload attach a fresh
                                    // adapter.
                                    onUserVisibilityChanged(false);
                                }

                                @Override
                                public void onSuccessResponse(String resultJson, JsonEntity responseEntity) {
                                    onRadarDeleted(resultJson, (RadarsArray) responseEntity);
                                }
                            }, errorListener)
                                    .setRadarId(radar.radarId)
                                    .execute(getActivity(), thisFragment);
                        }
                    });
                }
            });
        }

    }

    private RadarsAdapter adapter;

    /**
     * The super call runs first, and then every call fetches the full radar list anew for the
     * logged-in user.
     */
    @Override
    public void onUserVisibilityChanged(final boolean refresh) {
        super.onUserVisibilityChanged(refresh);
        new UserRadarsRequest(new ServerSuccessListener() {
            public void onRadarsReceived(String resultJson, RadarsArray responseEntity) {
                // false builds and attaches a new adapter, and so does a refresh before the first
                // list has come; true reuses the existing one and ends the pull-to-refresh spinner.
                if (!refresh || adapter == null) {
                    stopRefreshing();
                    adapter = new RadarsAdapter(responseEntity.radarEntities);
                    recyclerView.setAdapter(adapter);
                } else {
                    // The new array is set before notifyDataSetChanged, so the redraw reads the
                    // new data.
                    adapter.setRadars(responseEntity.radarEntities);
                    stopRefreshing();
                    adapter.notifyDataSetChanged();
                }
                TextView view = (TextView)getView().findViewById(R.id.labelNoItems);
                // An empty result shows the radar tutorial text in the no-items label; any radar
                // hides the label.
                if (responseEntity.radarEntities.length == 0) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(R.string.tutor_radar);
                } else view.setVisibility(View.GONE);
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity responseEntity) {
                onRadarsReceived(resultJson, (RadarsArray) responseEntity);
            }
        }, errorListener)
                .setUserId(UserSession.getUserId())
                .execute(getActivity(), thisFragment);
    }

    @Override
    public void onActiveChanged(boolean active) {
        // Screen tracking happens only when the fragment becomes active, not when it goes
        // inactive.
        if (active) AppUtils.trackScreen("radars");
    }

    @Override
    public void loadMore() {

    }

    /**
     * All activity results, including the radar edit result, are handed to MainActivity; this cast
     * requires the host activity to be a MainActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((MainActivity)getActivity()).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cards_list, container, false);
    }

}
