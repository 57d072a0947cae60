/*
 * Describes one credit price tier and formats amounts with the symbol of its currency code. The
 * "credits" key holds the lowest credit count the tier applies to, and price is the cost of one
 * credit. The formatting methods multiply that unit price by a credit count.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Currency;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FinancesPackEntity extends JsonEntity
{
    @SerializedName("credits") public int minimumRequiredCredits;
    public String currencyCode;
    public int productId;
    public BigDecimal price;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }

    public String getPriceWithSymbol()
    {
        // Currency.getInstance throws IllegalArgumentException for a code it does not know.
        return Currency.getInstance(currencyCode).getSymbol() + price;
    }

    public String getPriceWithSymbol(int credits)
    {
        // The exact total: 123 credits at a price of 0.50 give 61.50.
        return Currency.getInstance(currencyCode).getSymbol() + price.multiply(new BigDecimal(credits)).toPlainString();
    }

    /**
     * Returns null when this tier costs the same per credit as the comparison price. Otherwise it
     * returns the per-credit difference times credits, so (0.60 - 0.50) x 100 gives 10.00.
     */
    public String getAmountSavedWithSymbol(int credits, BigDecimal savingComparedTo)
    {
        BigDecimal amountSaved = savingComparedTo.subtract(price);
        // compareTo ignores scale, so 0.50 and 0.500 count as equal here.
        if (amountSaved.compareTo(BigDecimal.ZERO) == 0) return null;

        amountSaved = amountSaved.multiply(new BigDecimal(credits));
        // Fixes two decimals, rounded half up. For example, 1.234 becomes 1.23.
        String savedString = amountSaved.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();

        return Currency.getInstance(currencyCode).getSymbol() + savedString;
    }
}
