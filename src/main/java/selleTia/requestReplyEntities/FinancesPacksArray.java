/*
 * Holds the price tiers read from the "array" key and picks the tier that fits a requested credit
 * count. getPricesAndSavings scans from the last tier backwards and takes the first tier whose
 * minimum the request reaches. It then builds that tier's unit price, total price and saving,
 * measured against the first tier's price.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FinancesPacksArray extends JsonEntity
{
    @SerializedName("array") public FinancesPackEntity[] financesPacks;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }

    /**
     * With tiers at 1, 50 and 100 credits, a request for 70 picks the 50 tier. A request below
     * every minimum returns null.
     */
    public PricesAndSavings getPricesAndSavings(int requiredCredits)
    {
        PricesAndSavings pricesAndSavingsToReturn = null;

        for (int i = financesPacks.length - 1; i >= 0; i--)
        {
            if (requiredCredits >= financesPacks[i].minimumRequiredCredits)
            {
                pricesAndSavingsToReturn = new PricesAndSavings(financesPacks[i].getPriceWithSymbol(1),
                        financesPacks[i].getPriceWithSymbol(requiredCredits),
                        financesPacks[i].getAmountSavedWithSymbol(requiredCredits, financesPacks[0].price));
                break;
            }
        }
        return pricesAndSavingsToReturn;
    }

    //Containers
    public static class PricesAndSavings
    {
        final public String pricePerCredit, totalPrice, amountSaved;

        public PricesAndSavings(String pricePerCredit, String totalPrice, String amountSaved)
        {
            this.pricePerCredit = pricePerCredit;
            this.totalPrice = totalPrice;
            this.amountSaved = amountSaved;
        }
    }
}
