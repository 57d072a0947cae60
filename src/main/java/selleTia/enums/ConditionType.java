/*
 * Whether a condition must or must not hold, serialised by Gson as "must" or "mustnot".
 */
package selleTia.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum ConditionType implements Serializable
{
	@SerializedName("must")MUST,
	@SerializedName("mustnot")MUSTNOT;
}
