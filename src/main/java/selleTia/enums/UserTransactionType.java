/*
 * Transaction kinds that each carry two names: the snake_case JSON name that Gson reads and
 * writes, and a display label passed to the constructor.
 */
package selleTia.enums;

import com.google.gson.annotations.SerializedName;

public enum UserTransactionType
{
	@SerializedName("all_transactions")ALL("ALL"),
	@SerializedName("payment_received")PAYMENT_RECEIVED("Payment Received"),
	@SerializedName("payment_refunded")PAYMENT_REFUNDED("Payment Refunded"),
	@SerializedName("deposit")DEPOSIT("Deposit"),
	@SerializedName("refund")REFUND("Refund"),
	@SerializedName("money_withdrawn")MONEY_WITHDRAWN("Withdrawal"),
	@SerializedName("money_conversion")MONEY_CONVERSION("Conversion"),
	@SerializedName("credit_added")CREDIT_ADDED("Credits Added"),
	@SerializedName("credit_sent")CREDIT_SENT("Credits Sent"),
	@SerializedName("credit_refund")CREDIT_REFUND("Credit Refund");
	
	private final String displayName;
	
	private UserTransactionType(String displayName)
	{
		this.displayName = displayName;
	}
	
	/**
	 * toString returns the label rather than the constant name, so MONEY_WITHDRAWN prints as
	 * "Withdrawal"; Gson still uses the annotated names, and code that needs the constant name
	 * should call name().
	 */
	@Override
	public String toString()
	{
		return this.displayName;
	}
}
