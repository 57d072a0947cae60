/*
 * Holds the currency strings read from the "array" key, and its defaults give an empty array.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FinancesCurrenciesArray extends JsonEntity
{
    @SerializedName("array") public String[] currencies;

    @Override
    public JsonEntity setDefaultValues()
    {
        currencies = new String[0];
        return null;
    }
}
