/*
 * Location data that can be built from a Google Places result, with the place name serialised as
 * "name" and the raw JSON otherwise matching the field names.
 */
package selleTia.requestObjects;

import com.google.android.gms.location.places.Place;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceObject implements Serializable
{
	public Double	latitude;
	public Double	longitude;

	public String	apiName;
	public String	apiPlaceId;
	public String	formattedAddress;
	public String	formattedPhoneNumber;
	@SerializedName("name")
	public String	placeName;

	public String	placeId;

	public PlaceObject()
	{

	}

	public PlaceObject(Place place)
	{
		// Records Google Places as the source of apiPlaceId.
		apiName = "googleplaces";
		apiPlaceId = place.getId();
		placeName = place.getName().toString();
		longitude = place.getLatLng().longitude;
		latitude = place.getLatLng().latitude;
		// Removes every occurrence of the place name from the address, then strips the leading
		// characters that are not letters; "Cafe, 12 High St" becomes ", 12 High St" and then
		// "High St".
		formattedAddress = place.getAddress().toString().replace(place.getName(), "").replaceAll("^[^a-zA-Z]+", "");
		formattedPhoneNumber = place.getPhoneNumber() == null ? null : place.getPhoneNumber().toString();
	}

	@Override
	public String toString()
	{
		// Falls back to the formatted address when no name is set.
		return placeName == null ? formattedAddress : placeName;
	}
}
