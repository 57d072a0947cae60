/*
 * Keeps a user's saved places in step with the server; PlacesFragment calls these two hooks when a
 * place is removed or added. Removal sends a delete request whose reply is ignored. Adding sends
 * the place, then reports back through the callback with the place carrying its server id, or with
 * null. The add button is shown only when the arguments mark the profile as the user's own.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evlara.android.R;

import connectivity.UserPlacesDeleteRequest;
import connectivity.UserPlacesNewRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.UserPlacesArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import utilities.PlaceCallback;

public class UserPlacesFragment extends PlacesFragment {

    @Override
    protected void onPlaceRemoved(final PlaceObject place) {

        // The success listener is empty and no error listener is given, so this method does
        // nothing further with the reply.
        new UserPlacesDeleteRequest(new ServerSuccessListener() {
            @Override
            public void onSuccessResponse(String resultJson, JsonEntity responseEntity) {
            }
        }, null)
                .setPlaceId(place.placeId)
                .setUserId(UserSession.getUserId())
                .execute(getActivity(), thisFragment);

    }

    @Override
    protected void onPlaceAdded(final PlaceObject place, final PlaceCallback callback) {

        new UserPlacesNewRequest(new ServerSuccessListener() {
            public void onPlacesReceived(String resultJson, UserPlacesArray responseEntity) {
                // Only an empty reply reports null. Otherwise the server id is taken from the
                // returned entry with the same apiPlaceId and written into the same place object
                // before it goes back.
                if (responseEntity.placeObjects.length > 0) {
                    place.placeId = responseEntity.getPlaceByApiPlaceId(place.apiPlaceId).placeId;
                    callback.onPlaceResult(place);
                } else callback.onPlaceResult(null);
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity responseEntity) {
                onPlacesReceived(resultJson, (UserPlacesArray) responseEntity);
            }
        }, null)
                .addPlace(place)
                .setUserId(UserSession.getUserId())
                .execute(getActivity(), thisFragment);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments, neither editable nor the add button's visibility is changed here.
        if (getArguments() != null) {
            // A missing key reads as false, which hides the add button.
            editable = getArguments().getBoolean("profile_is_my_profile");
            ((Button)v.findViewById(R.id.addEntry)).setVisibility(editable ? View.VISIBLE : View.GONE);
        }
        return v;
    }

}
