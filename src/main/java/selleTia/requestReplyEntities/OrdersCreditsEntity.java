/*
 * Holds an order id with its total amount and currency code, and formats the total with that
 * currency's symbol.
 */
package selleTia.requestReplyEntities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

import selleTia.requestReplyEntities.base.JsonEntity;

public class OrdersCreditsEntity extends JsonEntity
{
    public int orderId;
    public String currencyCode;
    public BigDecimal totalAmount;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }

    /**
     * Currency.getInstance rejects an unknown code, and a null totalAmount fails at setScale.
     */
    public String getPriceWithSymbol()
    {
        // Two decimals, rounded half up: 1.5 gives 1.50 and 1.505 gives 1.51.
        return Currency.getInstance(currencyCode).getSymbol() + totalAmount.setScale(2, RoundingMode.HALF_UP).toString();
    }
}
