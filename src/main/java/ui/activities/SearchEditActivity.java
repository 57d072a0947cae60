/*
 * Lets the user create a new search or edit an existing one, then sends it to the server along
 * with an optional device place. onCreate reads the search from the intent. An existing search
 * that isn't a draft is first moved to draft, and setupFragments runs once that reply arrives. For
 * a new search the fine-location permission is requested and the location client is connected.
 * Each fix is reverse-geocoded on a background thread into the shared place field, with an IP
 * lookup as fallback, and getPlaces exposes that field. saveSearch gathers the fragments' inputs
 * into one request and ends in showSentDialog, which uploads pictures or finishes.
 */
package ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v13.app.ActivityCompat;
import android.util.Log;

import application.App;

import com.evlara.android.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import connectivity.GeoIpRequest;
import connectivity.SearchNewRequest;
import connectivity.SearchSetDraftRequest;
import connectivity.SearchUpdateRequest;
import connectivity.base.BaseSearchesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import session.UserSession;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import selleTia.enums.SubmitStatus;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.SearchNewEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.SelectionActivity;
import ui.fragments.SearchEditFragment;
import ui.fragments.SearchProFragment;
import ui.fragments.SearchUserSelectFragment;
import ui.fragments.SearchDetailsFragment;
import ui.fragments2.BaseFragment;

import utilities.PlaceCallback;
import utilities.AppUtils;

public class SearchEditActivity extends SelectionActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Reverse-geocoding endpoint (setting settings_geocode_url, read in onCreate); resolveLocation
     * appends the fix as "latitude,longitude" to this query prefix.
     */
    String geocodeUrl;
    final String geoIpUrl = "http://freegeoip.net/json/";
    private SearchDetailsFragment detailsFragment;
    private SearchProFragment proFragment;
    private SearchEntity searchEntity;

    /**
     * Latest resolved place, null until a lookup produces one. It is written by resolveLocation's
     * background thread and by lookupLocationByIp, and read by getPlaces.
     */
    PlaceObject place = null;

    /**
     * Timing for location updates in milliseconds, passed to the LocationRequest: a fix is asked
     * for every 10 s, and fixes arriving as often as every 2 s are accepted.
     */
    private long locationInterval = 10000;
    private long fastestLocationInterval = 2000;
    /**
     * True when the intent carried no search entity. It chooses the create or update request and
     * the toolbar title, whether the fragments receive the existing entity, and whether location
     * is requested at all.
     */
    private boolean isNewSearch = false;

    /**
     * Stays null until connectApiClient runs, which only happens for new searches, so the
     * lifecycle methods check it before use.
     */
    protected GoogleApiClient apiClient;

    /**
     * Shows the dialog confirming that the search was sent.
     * @param isDraft true when the search was sent as a draft; selects the draft title and message
     */
    private void showSentDialog(final boolean isDraft, final String searchId, final PlaceCallback
                                placeCallback) {
        // display confirmation message

        AppUtils.showOkDialogById(this, isDraft ? R.string.search_draft_sent_title : R.string.search_sent_title,
                isDraft ? R.string.search_draft_sent_msg : R.string.search_sent_msg,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pictures picked in the details fragment are uploaded against the returned search
                // id. With no pictures, the loading indicator is dismissed and the activity
                // returns RESULT_OK at once.
                ArrayList<File> filesToUpload = detailsFragment.getPictures();
                if(filesToUpload.size() > 0) {
                    App.uploadFiles(activity, true, searchId, filesToUpload);
                }else{
                    hideLoading();

                    setResult(RESULT_OK);
                    finish();
                }

                // The callback receives the search id whether or not an upload was started.
                if(placeCallback != null) {
                    placeCallback.onResult(searchId);
                }
            }
        });
    }

    /**
     * Turns a geocode JSON reply into a PlaceObject, or returns null when parsing throws or no
     * result has a country, locality or street-address type. Results are walked from last to
     * first, so for each type the earliest entry in the list wins. The coordinates come from the
     * earliest result that has geometry.location. For example, results ordered street, locality,
     * country yield the locality's address and id.
     */
    private PlaceObject parseGeocodeResponse(String result) {
        PlaceObject geocodeObject = new PlaceObject();

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing results key makes optString return an empty string, which the JSONArray
            // constructor rejects; that lands in the catch and the method returns null.
            JSONArray results = new JSONArray(jsonObject.optString("results"));
            String country = null, locality = null, streetAddress = null;
            String countryId = null, localityId = null, streetAddressId = null;

            for (int i = results.length() - 1; i >= 0; i--) {
                JSONObject jsonResultObject = results.getJSONObject(i);
                JSONArray types = new JSONArray(jsonResultObject.optString("types"));
                for (int j = 0; j < types.length(); j++) {
                    switch(types.getString(j)) {
                        case "country":
                            country = jsonResultObject.optString("formatted_address");
                            countryId = jsonResultObject.optString("place_id");
                            break;
                        case "locality":
                            locality = jsonResultObject.optString("formatted_address");
                            localityId = jsonResultObject.optString("place_id");
                            break;
                        case "street_address":
                            streetAddress = jsonResultObject.optString("formatted_address");
                            streetAddressId = jsonResultObject.optString("place_id");
                            break;
                    }
                }

                JSONObject geometry = jsonResultObject.optJSONObject("geometry");
                if(geometry != null) {
                    JSONObject location = geometry.optJSONObject("location");

                    if(location != null) {
                        // optDouble gives NaN for a missing lat or lng. resolveLocation overwrites
                        // both coordinates with the device fix anyway.
                        geocodeObject.latitude = location.optDouble("lat");
                        geocodeObject.longitude = location.optDouble("lng");
                    }
                }
            }

            geocodeObject.apiName = "googleplaces";
            // Preference order for the stored name and id is locality, then country, then street
            // address.
            if(localityId != null) {
                geocodeObject.formattedAddress = locality;
                geocodeObject.apiPlaceId = localityId;
            } else if(countryId != null) {
                geocodeObject.formattedAddress = country;
                geocodeObject.apiPlaceId = countryId;
            } else if(streetAddressId != null) {
                geocodeObject.formattedAddress = streetAddress;
                geocodeObject.apiPlaceId = streetAddressId;
            }

            // Without a matching type, apiPlaceId stays unset and the method falls through to
            // return null.
            if (geocodeObject.apiPlaceId != null) {
                return geocodeObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the edit list fragment plus hidden details, pro and user-select fragments in one
     * transaction. An existing search goes to the list and pro fragments, and its details go to
     * the details fragment. For a new search the pro fragment is given a null entity. Only the
     * list and details fragments go into the inherited fragments array, with the list's tag as the
     * current one.
     */
    private void setupFragments() {
        listFragment = new SearchEditFragment();
        if(!isNewSearch) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("arg_search_entity", searchEntity);
            listFragment.setArguments(bundle);
        }

        detailsFragment = new SearchDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray("fragments_to_include", new int[]{0, 1, 2, 3, 4, 5});
        if(!isNewSearch) {
            bundle.putSerializable("find_or_search_data", searchEntity.getDetails());
        }
        detailsFragment.setArguments(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        BaseFragment.addFragment(ft, listFragment, "first_fragment");
        BaseFragment.addHiddenFragment(ft, detailsFragment, "details_fragment");

        Bundle proBundle = new Bundle();
        proBundle.putSerializable("arg_search_entity", searchEntity);
        proFragment = new SearchProFragment();
        proFragment.setArguments(proBundle);
        BaseFragment.addHiddenFragment(ft, proFragment, "pro_fragment");

        BaseFragment.addHiddenFragment(ft, new SearchUserSelectFragment(), "pro_user_select_fragment");

        ft.commit();

        fragments = new Fragment[] { listFragment, detailsFragment };
        currentTag = fragments[0].getTag();
    }

    /**
     * With a last known fix, the fix is reverse-geocoded off the main thread because readUrlText
     * does network I/O. The device's own coordinates then replace those parsed from the reply.
     * Without a fix, the IP lookup runs. If location mode is also off and the prompt isn't
     * disabled, a three-button dialog offers "don't ask again", cancel, or opening the location
     * settings.
     */
    private void resolveLocation() {
        // getLastLocation requires the location permission on Android 6.0 and later
        final Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (lastLocation != null) {
            // Removing updates here means the first fix delivered to onLocationChanged ends the
            // updates that onConnected started.
            stopLocationUpdates();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = AppUtils.readUrlText(
                                new URL(geocodeUrl + lastLocation.getLatitude() + "," + lastLocation.getLongitude())
                        );
                        // A reply with no usable entry sets place back to null.
                        place = parseGeocodeResponse(result);
                        if (place != null) {
                            place.longitude = lastLocation.getLongitude();
                            place.latitude = lastLocation.getLatitude();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            lookupLocationByIp();

            // Defaults to off when the setting can't be read, so an unreadable setting still leads
            // to the prompt.
            int mode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            if(mode == Settings.Secure.LOCATION_MODE_OFF && !UserSession.isLocationPromptDisabled()) {
                AppUtils.showDialogWithButtons(this, null, getString(R.string.enable_location_services),
                        getString(R.string.dont_ask_again), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UserSession.disableLocationPrompt();
                            }
                        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UserSession.onLocationPromptCancelled();
                            }
                        }, getString(R.string.okay), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
            }
        }
    }

    /**
     * Fallback used when there is no device fix or the permission is denied. The reply is parsed
     * with parseGeocodeResponse, so place becomes null unless the reply has a results array with a
     * country, locality or street-address entry. No error listener is given, so a failed request
     * leaves place as it was.
     */
    private void lookupLocationByIp() {
        new GeoIpRequest(new ServerSuccessListener() {
            @Override
            public void onSuccessResponse(String response, JsonEntity entity) {
                place = parseGeocodeResponse(response);
            }
        }, null).execute(this, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    @Override
    protected int getTitleResId() {
        return isNewSearch ? R.string.toolbar_newSearch : R.string.toolbar_editSearch;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    public String getListTitle() {
        return null;
    }

    @Override
    public Object[] getListItems() {
        return null;
    }

    /**
     * Collects the inputs of the edit, details and pro fragments into one request. It creates a
     * search when isNewSearch is set and otherwise updates searchEntity by its id. A sendType of
     * "draft" selects the draft wording in the confirmation dialog. Both success paths reach
     * showSentDialog with the returned search id. errorCallback is only wired to the update
     * request, where it receives an empty string.
     */
    public void saveSearch(final String sendType, final PlaceCallback placeCallback, final
                           PlaceCallback errorCallback){
        AppUtils.showProgressDialogById(this, R.string.search_sending);

        SearchEditFragment editFragment = (SearchEditFragment)listFragment;
        final boolean isDraft = sendType.equals("draft");
        // Pro options only count with pro credits. Without them, anonymous, hide-finds and
        // invited-only are false, the invited list is empty and the minimum rank is 0.
        final boolean hasProCredits = editFragment.hasProCredits();

        BaseSearchesRequest.SearchRequestParams params = new BaseSearchesRequest.SearchRequestParams()
                .setSearchTypeId(listFragment.getSelectedType().getId())
                .setTitle(listFragment.getSearchText())
                .setWillingToPay(editFragment.getCreditsAmount())
                .setSendType(sendType)
                .setExpiresIn(editFragment.getSelectedSeconds())
                .setConditions(detailsFragment.getConditions())
                .setDescription(detailsFragment.getDescription())
                .setPlaces(detailsFragment.getPlaces())
                .setLinks(detailsFragment.getLinks())
                .setTags(detailsFragment.getTags())
                .setAttachmentIds(detailsFragment.getFileIds())
                .setAnonymous(hasProCredits && proFragment.isAnonymous())
                .setHideFinds(hasProCredits && proFragment.isHidingResults())
                .setInvitedUsersOnly(hasProCredits && proFragment.isInvitedOnly())
                .setInvitedUsers(hasProCredits ? proFragment.getInvitedUserIds() : new String[0])
                .setFinderMinRank(hasProCredits ? proFragment.getMinRank() : 0);

        // A non-negative id is an existing category and is sent by id. A negative id is sent as a
        // new category named by the entered text.
        if(listFragment.getSelectedCategory().getId() >= 0) {
            params.setCategories(new int[]{listFragment.getSelectedCategory().getId()});
        } else {
            params.setNewCategoryName(listFragment.getSelectedCategory().getText());
        }

        if(isNewSearch) {
            new SearchNewRequest(params, new ServerSuccessListener() {
                public void onSearchCreated(String resultJson, SearchNewEntity searchNewEntity) {
                    showSentDialog(isDraft, searchNewEntity.searchId, placeCallback);
                }

                @Override
                public void onSuccessResponse(String resultJson, JsonEntity entity) {
                    onSearchCreated(resultJson, (SearchNewEntity)entity);
                }
            }, null).execute(this, null);
        } else {
            new SearchUpdateRequest(params, new ServerSuccessListener() {
                public void onSearchUpdated(String resultJson, SearchEntity searchEntity) {
                    showSentDialog(isDraft, searchEntity.searchId, placeCallback);
                }

                @Override
                public void onSuccessResponse(String resultJson, JsonEntity entity) {
                    onSearchUpdated(resultJson, (SearchEntity)entity);
                }
            }, errorCallback == null ? null : new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError serverRequestError) {
                    errorCallback.onResult("");
                }
            })
                    .setSearchId(searchEntity.searchId)
                    .execute(this, null);
        }
    }

    /**
     * On Android 6.0 and later without fine-location permission, either shows a rationale dialog
     * whose button requests it, or requests it directly. Both use request code 2, which
     * onRequestPermissionsResult handles. Once granted, or on earlier versions, the location
     * client is connected at once.
     */
    public void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionCheck = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    AppUtils.showDialogById(activity, 0, R.string.permission_message_location, 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Repeated inside the listener because
                                    // Activity.requestPermissions exists only from API 23.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                2);
                                    }
                                }
                            });
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
                            2
                    );
                }

            } else {
                connectApiClient();
            }

        } else {
            connectApiClient();
        }
    }

    // Builds the location API client and connects it
    protected synchronized void connectApiClient() {
        // Each call replaces apiClient with a new client. Its connection outcome arrives in
        // onConnected, onConnectionFailed or onConnectionSuspended.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    /**
     * Needs a connected apiClient, which is why it is called from onConnected. Each fix is
     * delivered to onLocationChanged.
     */
    protected void startLocationUpdates() {
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(locationInterval)
                .setFastestInterval(fastestLocationInterval);

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                locationRequest, this);
    }

    protected void stopLocationUpdates() {
        // Does nothing while apiClient is null or not connected, so onStop can call it for edit
        // sessions that never built a client and before the client connected.
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    apiClient, this);
        }
    }

    /**
     * Returns an empty array rather than null when nothing is resolved, otherwise a one-element
     * array.
     */
    public PlaceObject[] getPlaces() {
        return place != null ? new PlaceObject[] { place } : new PlaceObject[0];
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Tries the last known fix first, then asks for ongoing updates; each update re-runs
        // resolveLocation until a fix stops them.
        resolveLocation();
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("Finderly", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
            Log.i("Finderly", "Disconnected. Please re-connect.");
        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            Log.i("Finderly", "Network lost. Please re-connect.");
        }

        Log.i("Finderly", "Connection suspended");
        // Reconnects immediately whatever the cause; the cause only changes the log message.
        apiClient.connect();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The entity is read before super.onCreate, so any call to getTitleResId during
        // base-class setup already sees the right isNewSearch.
        searchEntity = (SearchEntity) getIntent().getSerializableExtra("extra_search_entity");
        isNewSearch = searchEntity == null;
        geocodeUrl = getString(R.string.settings_geocode_url);

        super.onCreate(savedInstanceState);

        if(isNewSearch) {
            requestLocationPermission();
        }

        // An existing search that isn't a draft is switched to draft on the server first.
        // Fragments are built only after the reply arrives. On success the local status is also
        // set to DRAFT; on error it stays unchanged.
        if(!isNewSearch && !searchEntity.status.isDraft()) {
            new SearchSetDraftRequest(new ServerSuccessListener() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity entity) {
                    AppUtils.showShortToast(R.string.search_moved_to_draft);
                    searchEntity.status = SubmitStatus.DRAFT;
                    setupFragments();
                }
            }, new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError serverRequestError) {
                    setupFragments();
                }
            }).setSearchId(searchEntity.searchId).execute(this, null);
        } else {
            setupFragments();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // resolveLocation reads the fused client's last location rather than this argument.
        resolveLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Other request codes (camera, gallery) are answered through BaseActivity's event.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // An empty result array counts as denied, as on an interrupted request, and falls
                // back to the IP lookup.
                boolean isPermissionGranted = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);

                if (isPermissionGranted) {
                    connectApiClient();
                } else {
                    lookupLocationByIp();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reconnects a client built earlier when the activity returns to the foreground. When
        // editing, no client exists and nothing happens.
        if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        // Updates are removed first, then the client is disconnected if connected or connecting;
        // onStart reconnects it later.
        stopLocationUpdates();
        if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
            apiClient.disconnect();
        }
        super.onStop();
    }
}
