/*
 * A contact reduced to user id, identifier, provider and follow state; setDefaultValues sets
 * nothing and returns null.
 */
package selleTia.requestObjects;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

public class ShallowContactObject extends JsonEntity implements Serializable
{
	public String userId;
	public String identifier;
	public String provider;
	
	public boolean following;
	
	@Override
	public JsonEntity setDefaultValues()
	{
		return null;
	}
}
