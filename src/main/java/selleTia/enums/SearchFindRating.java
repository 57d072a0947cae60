/*
 * Rating values, each mapped by Gson to the lowercase JSON string given in its annotation.
 */
package selleTia.enums;

import com.google.gson.annotations.SerializedName;

public enum SearchFindRating
{
	@SerializedName("notrated")NOTRATED,
	@SerializedName("accepted")ACCEPTED,
	@SerializedName("wrong")WRONG,
	@SerializedName("right")RIGHT,
	@SerializedName("banned")BANNED;
}
