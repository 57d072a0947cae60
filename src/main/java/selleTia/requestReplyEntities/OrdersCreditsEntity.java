package selleTia.requestReplyEntities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Currency;

import selleTia.requestReplyEntities.base.JsonEntity;

/**
 * A credits order with its total.
 */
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

    public String getPriceWithSymbol()
    {
        // UNNECESSARY throws ArithmeticException if totalAmount has more than two decimals. For
        // example, 1.5 gives 1.50, but 1.505 throws.
        return Currency.getInstance(currencyCode).getSymbol() + totalAmount.setScale(2, RoundingMode.UNNECESSARY).toString();
    }
}
