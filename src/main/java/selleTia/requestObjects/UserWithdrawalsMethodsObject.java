/*
 * A withdrawal method shown through SelectFromListView, with withdrawMethodId as its id, email as
 * its text and no children.
 */
package selleTia.requestObjects;

import customviews.SelectFromListView;

import java.util.Date;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserWithdrawalsMethodsObject extends JsonEntity implements SelectFromListView.Entity
{
	public int withdrawMethodId;
	public String type, userId, email;
	public Date createdAt, updatedAt;
	
	@Override
	public boolean getHasChildren()
	{
		return false;
	}
	
	@Override
	public int getId()
	{
		return withdrawMethodId;
	}
	
	@Override
	public String getText()
	{
		return email;
	}
	
	public void setText(String text)
	{
		
	}
	
	@Override
	public JsonEntity setDefaultValues()
	{
		// Both timestamps are set to the current time, and the object itself is returned.
		createdAt = new Date();
		updatedAt = new Date();
		return this;
	}
}
