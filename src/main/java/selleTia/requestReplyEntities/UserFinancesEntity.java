/*
 * The user's balance and credits as received from the server, with string helpers for display.
 */
package selleTia.requestReplyEntities;

import java.util.Currency;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserFinancesEntity extends JsonEntity {
    
    public String balanceCurrencyCode;
    public double balance;
    public int credits;
    public int creditsInUse;
    
    public String getCredits(){
        return String.valueOf(credits);
    }

    public String getBalance(){
        return String.valueOf(balance);
    }

    /**
     * The symbol follows the default locale: "EUR" with 3.0 gives "€3.0" in a German locale. A
     * null or unknown code makes Currency.getInstance throw.
     */
    public String getBalanceWithSymbol(){
        Currency currency = Currency.getInstance(balanceCurrencyCode);
        return currency.getSymbol() + balance;
    }

    @Override
    public JsonEntity setDefaultValues() {
        return null;
    }
}
