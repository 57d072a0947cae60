package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Currency;

import selleTia.requestReplyEntities.base.JsonEntity;

/**
 * One credit pack, with the credit threshold and price for each credit.
 */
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

    /**
     * Throws if currencyCode is null or not an ISO 4217 code.
     */
    public String getPriceWithSymbol()
    {
        return Currency.getInstance(currencyCode).getSymbol() + price;
    }

    public String getPriceWithSymbol(int credits)
    {
        // The exact total: 123 credits at a price of 0.50 give 61.50.
        return Currency.getInstance(currencyCode).getSymbol() + price.multiply(new BigDecimal(credits)).toPlainString();
    }

    /**
     * Total saved against a reference price per credit, or null when the prices are equal.
     */
    public String getAmountSavedWithSymbol(int credits, BigDecimal savingComparedTo)
    {
        BigDecimal amountSaved = savingComparedTo.subtract(price);
        if (amountSaved.compareTo(BigDecimal.ZERO) == 0) return null;

        amountSaved = amountSaved.multiply(new BigDecimal(credits));
        // Rounds to two significant digits, then fixes two decimals. For example, 1.234 becomes
        // 1.2, then 1.20.
        String savedString = amountSaved.round(new MathContext(2, RoundingMode.HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();

        return Currency.getInstance(currencyCode).getSymbol() + savedString;
    }
}
