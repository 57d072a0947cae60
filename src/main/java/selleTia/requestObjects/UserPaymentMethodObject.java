/*
 * A saved payment method with id, type and nickname; setDefaultValues sets nothing and returns
 * null.
 */
package selleTia.requestObjects;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserPaymentMethodObject extends JsonEntity
{
	public int					paymentMethodId;
	public String				type;
	public String				nickname;	
	
	@Override
	public JsonEntity setDefaultValues()
	{
		return null;
	}
}
