/*
 * A single condition as sent in JSON, its type under "type" and its text under "text", both set by
 * the constructor.
 */
package selleTia.requestObjects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import selleTia.enums.ConditionType;

public class ConditionObject implements Serializable
{	
	@SerializedName("type")
	public ConditionType conditionType;
	
	@SerializedName("text")
	public String conditionContent;
	
	public ConditionObject(ConditionType conditionType, String conditionContent)
	{
		super();
		this.conditionType = conditionType;
		this.conditionContent = conditionContent;
	}
}
