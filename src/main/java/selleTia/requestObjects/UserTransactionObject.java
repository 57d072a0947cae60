/*
 * Transaction record with helpers that format the amount for display, give the update date alone
 * and test the sign.
 */
package selleTia.requestObjects;

import application.App;

import com.evlara.android.R;
import com.google.gson.annotations.SerializedName;

import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import selleTia.enums.UserTransactionSource;
import selleTia.enums.UserTransactionStatus;
import selleTia.enums.UserTransactionType;

import utilities.AppUtils;

public class UserTransactionObject
{
	public int transactionId;
	@SerializedName("type")
	public UserTransactionType transactionType;
	public UserTransactionSource source;
	public UserTransactionStatus status;
	public Date createdAt, updatedAt;
	public String searchId, orderId;
	public String amount, currencyCode;
	public int credits;
	
	public String getDisplayAmount()
	{
		String dAmount = "";
		
		// Zero credits means a money transaction: the symbol for the currency as shown in the US
		// locale goes before amount, so "usd" and "5.00" give "$5.00"; a null or unknown code is
		// caught and the result stays empty.
		if (credits == 0)
		{
			try
			{
				Currency currency = Currency.getInstance(currencyCode.toUpperCase());
				dAmount = currency.getSymbol(Locale.US) + amount;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
			dAmount = credits + App.getInstance().getString(R.string._credits);
		
		return dAmount;
	}
	
	public String getUpdatedAtDateOnly()
	{
		return updatedAt == null ? null : AppUtils.formatMessageDate(updatedAt);
	}
	
	public boolean isPositive()
	{
		float fAmount = Float.parseFloat(amount);
		
		// A zero amount falls back to the sign of credits, so amount "0" with credits -3 is not
		// positive.
		return fAmount == 0 ? credits >= 0 : fAmount >= 0;
	}
}
