/*
 * The user's places from a reply's "array" field, plus a bindable text that joins them with
 * commas. Both set and postDeserialise rebuild that text, so it matches the array only after one
 * of them has run.
 */
package selleTia.requestReplyEntities;

import android.databinding.ObservableField;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class UserPlacesArray extends JsonEntity {
    @Override
    public UserPlacesArray setDefaultValues() {
        placeObjects = new PlaceObject[0];
        return this;
    }

    @SerializedName("array")
    public PlaceObject[] placeObjects;

    public final ObservableField<String> places = new ObservableField<>();

    /**
     * The text uses each place's toString. For example, two places shown as "Home" and "Work" give
     * "Home, Work".
     */
    public UserPlacesArray set(PlaceObject[] placeObjects) {
        this.placeObjects = placeObjects;
        this.places.set(TextUtils.join(", ",  placeObjects));
        return this;
    }

    /**
     * Returns the first place whose apiPlaceId equals the argument, or null if none does.
     */
    public PlaceObject getPlaceByApiPlaceId(String apiPlaceId) {
        for (PlaceObject placeObject : placeObjects) {
            if (placeObject.apiPlaceId.equals(apiPlaceId)) {
                return placeObject;
            }
        }
        return null;
    }

    @Override
    public UserPlacesArray postDeserialise(Context context, String responseString) {
        places.set(TextUtils.join(", ",  placeObjects));
        return this;
    }
}
