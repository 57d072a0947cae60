/*
 * Payment method choices, each read and written by Gson under the lowercase name in its
 * annotation.
 */
package selleTia.enums;

import com.google.gson.annotations.SerializedName;

public enum PaymentMethod
{
	@SerializedName("preferred")PREFERRED,
	@SerializedName("stripe")STRIPE,
	@SerializedName("paypal")PAYPAL,
	@SerializedName("card")CARD;
}
