/*
 * Carries an amount, a credits value and a currency code read from a reply, with no defaults
 * applied.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

public class ConvertMoneyEntity extends JsonEntity implements Serializable
{
    public double amount;
    public double credits;
    public String currencyCode;

    @Override
    public JsonEntity setDefaultValues()
    {
        return this;
    }
}
