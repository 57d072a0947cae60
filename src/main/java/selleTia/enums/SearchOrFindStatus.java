/*
 * Listing states such as live, drafts or done, each serialised by Gson as the lowercase string in
 * its annotation.
 */
package selleTia.enums;

import com.google.gson.annotations.SerializedName;

public enum SearchOrFindStatus
{
	@SerializedName("live")LIVE,
	@SerializedName("expired")EXPIRED,
	@SerializedName("drafts")DRAFTS,
	@SerializedName("archived")ARCHIVED,
	@SerializedName("saved")SAVED,
	@SerializedName("onit")ONIT,
	@SerializedName("done")DONE;
}
