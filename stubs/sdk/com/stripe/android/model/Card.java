// Stand-in for Stripe's Card (com.stripe:stripe-android, not rebuilt here).
package com.stripe.android.model;

import java.util.Calendar;

/**
 * A card as entered. validateCard checks it as Stripe does: the number passes the Luhn check and
 * has its brand's length (15 American Express, 14 Diners Club, else 16), the expiry month is not
 * past (two-digit years count in this century), and the CVC is 4 digits for American Express,
 * else 3.
 */
public class Card {

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    private boolean isAmericanExpress() {
        return number.startsWith("34") || number.startsWith("37");
    }

    public boolean validateNumber() {
        if (number == null || !number.matches("[0-9]+")) {
            return false;
        }
        int length = isAmericanExpress() ? 15 : number.startsWith("36") || number.startsWith("30") || number.startsWith("38") ? 14 : 16;
        if (number.length() != length) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = expYear < 100 ? now.get(Calendar.YEAR) / 100 * 100 + expYear : expYear;
        int currentMonth = now.get(Calendar.MONTH) + 1;
        return year > now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && expMonth >= currentMonth);
    }

    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("[0-9]+")) {
            return false;
        }
        return cvc.length() == (isAmericanExpress() ? 4 : 3);
    }
}
