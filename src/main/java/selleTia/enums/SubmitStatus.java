/*
 * Submission states serialised by Gson under lowercase names, with two helpers that test by
 * identity for the draft and submitted states only.
 */
package selleTia.enums;

import com.google.gson.annotations.SerializedName;

public enum SubmitStatus
{
	@SerializedName("draft")DRAFT,
	@SerializedName("submitted")SUBMITTED,
	@SerializedName("ended")ENDED,
	@SerializedName("expired")EXPIRED,
	@SerializedName("closed")CLOSED,
	@SerializedName("found")FOUND;
	
	public boolean isDraft()
	{
		return this == SubmitStatus.DRAFT;
	}
	
	public boolean isSubmitted()
	{
		return this == SubmitStatus.SUBMITTED;
	}
}
