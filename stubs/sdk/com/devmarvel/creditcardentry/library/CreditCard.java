// Stand-in for CreditCardEntry's CreditCard (com.devmarvel.creditcardentry), not served.
package com.devmarvel.creditcardentry.library;

/**
 * The card read from a CreditCardForm: digits of the number, expiry as "MM/YY", security code and
 * zip code.
 */
public class CreditCard {

    private final String cardNumber;
    private final String expDate;
    private final String securityCode;
    private final String zipCode;

    public CreditCard(String cardNumber, String expDate, String securityCode, String zipCode) {
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.securityCode = securityCode;
        this.zipCode = zipCode;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /** The month of the expiry, or null when the expiry is not "MM/YY". */
    public Integer getExpMonth() {
        return expiryPart(0);
    }

    /** The two-digit year of the expiry, or null when the expiry is not "MM/YY". */
    public Integer getExpYear() {
        return expiryPart(1);
    }

    private Integer expiryPart(int index) {
        if (expDate == null || !expDate.matches("[0-9]{1,2}/[0-9]{2}")) {
            return null;
        }
        return Integer.valueOf(expDate.split("/")[index]);
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getZipCode() {
        return zipCode;
    }
}
