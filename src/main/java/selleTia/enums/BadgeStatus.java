/*
 * Badge filter states, each mapped by Gson to its lowercase JSON name.
 */
package selleTia.enums;

import com.google.gson.annotations.SerializedName;

public enum BadgeStatus
{
	@SerializedName("all")ALL,
	@SerializedName("progress")PROGRESS,
	@SerializedName("earned")EARNED;
}
