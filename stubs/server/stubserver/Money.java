// A stand-in replacement for the app's backend: credits, balances, orders, payments (unpaid unless tests switch it) and withdrawals, for tests and local runs.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ReplacementServer.date;
import static stubserver.ReplacementServer.empty;
import static stubserver.ReplacementServer.error;
import static stubserver.ReplacementServer.invalid;
import static stubserver.ReplacementServer.missing;
import static stubserver.ReplacementServer.notFound;
import static stubserver.ReplacementServer.o;

/** finances/*, users/{id}/finances*, orders*, users/{id}/payments/methods*, users/{id}/withdrawals/methods*, users/{id}/withdraw. */
final class Money {
    private Money() {
    }

    /** Price factor per pack size (Store.packSizes): bigger packs cost less per credit. */
    private static final double[] PACK_FACTOR = {1.0, 0.95, 0.9, 0.85};

    static void register(ReplacementServer s) {
        s.api("GET", "finances/currencies", r -> {
            r.user();
            return new ArrayList<>(r.store.creditPrice.keySet());
        });
        s.api("GET", "finances/packs", r -> {
            Store.User me = r.user();
            String currency = currency(r.store, r.q("currencyCode") == null ? me.currencyCode : r.q("currencyCode"));
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < r.store.packSizes.length; i++)
                out.add(o("credits", r.store.packSizes[i], "currencyCode", currency, "productId", i + 1,
                        "price", unitPrice(r.store, currency, r.store.packSizes[i])));
            return out;
        });
        s.api("GET", "users/{userId}/finances", r -> finances(Accounts.self(r)));
        s.api("GET", "users/{userId}/finances/transactions", r -> {
            Store.User me = Accounts.self(r);
            String type = r.q("type") == null ? "all_transactions" : r.q("type");
            List<Store.Txn> list = new ArrayList<>();
            for (Store.Txn t : me.transactions) if (type.equals("all_transactions") || type.equals(t.type)) list.add(t);
            return r.page(list, t -> o("transactionId", t.id, "type", t.type, "source", t.source, "status", t.status,
                    "createdAt", date(t.createdAt), "updatedAt", date(t.updatedAt), "searchId", t.searchId, "orderId", t.orderId,
                    "amount", t.amount, "currencyCode", t.currencyCode, "credits", t.credits));
        });
        s.api("POST", "users/{userId}/finances/convert/money", r -> {
            Store.User me = Accounts.self(r);
            double amount = r.d("amount", 0);
            String currency = currency(r.store, r.s("currencyCode") == null ? me.balanceCurrencyCode : r.s("currencyCode"));
            if (!currency.equals(me.balanceCurrencyCode)) throw invalid("currencyNotValid", "currencyCode", "Your balance is in " + me.balanceCurrencyCode);
            if (amount <= 0) throw invalid("amountNotValid", "amount", "Enter an amount");
            if (amount > me.balance + 1e-9) throw invalid("notEnoughBalance", "amount", "Your balance is too low");
            // The biggest pack the amount reaches sets the price per credit, as the client shows it.
            BigDecimal price = null;
            int credits = 0;
            for (int i = r.store.packSizes.length - 1; i >= 0 && price == null; i--) {
                BigDecimal unit = unitPrice(r.store, currency, r.store.packSizes[i]);
                credits = BigDecimal.valueOf(amount).divide(unit, 0, RoundingMode.DOWN).intValue();
                if (credits >= r.store.packSizes[i]) price = unit;
            }
            if (price == null) throw invalid("amountTooLow", "amount", "The amount does not buy one credit");
            BigDecimal used = price.multiply(BigDecimal.valueOf(credits)).setScale(2, RoundingMode.HALF_UP);
            me.balance = BigDecimal.valueOf(me.balance).subtract(used).setScale(2, RoundingMode.HALF_UP).doubleValue();
            me.credits += credits;
            r.store.txn(me, "money_conversion", "DEPOSIT", "SENT", 0, used.negate().toPlainString(), currency);
            r.store.txn(me, "credit_added", "DEPOSIT", "SENT", credits, used.toPlainString(), currency);
            return o("amount", used.doubleValue(), "credits", (double) credits, "currencyCode", currency);
        });

        s.api("POST", "orders/credits", r -> {
            Store.User me = r.user();
            int credits = r.i("credits", 0);
            if (credits < 1) throw invalid("creditsNotValid", "credits", "Choose how many credits to buy");
            String currency = currency(r.store, r.s("currencyCode") == null ? me.currencyCode : r.s("currencyCode"));
            Store.Order order = new Store.Order();
            order.id = r.store.newIntId();
            order.userId = me.id;
            order.credits = credits;
            order.currencyCode = currency;
            order.totalAmount = unitPrice(r.store, currency, credits).multiply(BigDecimal.valueOf(credits)).setScale(2, RoundingMode.HALF_UP);
            r.store.orders.put(order.id, order);
            return o("orderId", order.id, "currencyCode", currency, "totalAmount", order.totalAmount);
        });
        s.api("POST", "orders/{orderId}/payments/payment", Money::pay);

        s.api("GET", "users/{userId}/payments/methods", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.PayMethod m : Accounts.self(r).paymentMethods) out.add(o("paymentMethodId", m.id, "type", m.type, "nickname", m.nickname));
            return out;
        });
        s.api("POST", "users/{userId}/payments/methods/stripe", r -> {
            Store.User me = Accounts.self(r);
            if (empty(r.s("token"))) throw missing("token");
            Store.PayMethod m = new Store.PayMethod();
            m.id = r.store.newIntId();
            m.type = "stripe";
            m.nickname = empty(r.s("nickname")) ? "Card" : r.s("nickname").trim();
            m.token = r.s("token");
            me.paymentMethods.add(m);
            return o("paymentMethodId", m.id);
        });

        s.api("GET", "users/{userId}/withdrawals/methods", r -> {
            Store.User me = Accounts.self(r);
            List<Object> out = new ArrayList<>();
            for (Store.WithdrawMethod m : me.withdrawMethods)
                out.add(o("withdrawMethodId", m.id, "type", m.type, "userId", me.id, "email", m.email,
                        "createdAt", date(m.createdAt), "updatedAt", date(m.updatedAt)));
            return out;
        });
        s.api("POST", "users/{userId}/withdrawals/methods", r -> {
            Store.User me = Accounts.self(r);
            if (!"paypal_email".equals(r.s("type"))) throw invalid("typeNotValid", "type", "Only PayPal accounts are supported");
            if (empty(r.s("email"))) throw missing("email");
            if (!r.s("email").contains("@")) throw invalid("emailNotValid", "email", "The e-mail address is not valid");
            Store.WithdrawMethod m = new Store.WithdrawMethod();
            m.id = r.store.newIntId();
            m.type = r.s("type");
            m.email = r.s("email").trim();
            m.createdAt = m.updatedAt = r.store.now();
            me.withdrawMethods.add(m);
            return o("withdrawMethodId", m.id);
        });
        s.api("DELETE", "users/{userId}/withdrawals/methods/{methodId}", r -> {
            Store.User me = Accounts.self(r);
            if (!me.withdrawMethods.removeIf(m -> String.valueOf(m.id).equals(r.p("methodId")))) throw notFound("withdrawMethod");
            return null;
        });
        s.api("POST", "users/{userId}/withdraw", r -> {
            Store.User me = Accounts.self(r);
            double amount = r.d("amount", 0);
            int methodId = r.i("withdrawMethodId", 0);
            boolean known = false;
            for (Store.WithdrawMethod m : me.withdrawMethods) known |= m.id == methodId;
            if (!known) throw invalid("withdrawMethodNotValid", "withdrawMethodId", "Choose an account to withdraw to");
            String currency = r.s("currencyCode") == null ? me.balanceCurrencyCode : r.s("currencyCode").toUpperCase();
            if (!currency.equals(me.balanceCurrencyCode)) throw invalid("currencyNotValid", "currencyCode", "Your balance is in " + me.balanceCurrencyCode);
            if (amount <= 0) throw invalid("amountNotValid", "amount", "Enter an amount");
            if (amount > me.balance + 1e-9) throw invalid("notEnoughBalance", "amount", "Your balance is too low");
            BigDecimal taken = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
            me.balance = BigDecimal.valueOf(me.balance).subtract(taken).setScale(2, RoundingMode.HALF_UP).doubleValue();
            Store.Txn t = r.store.txn(me, "money_withdrawn", "DEPOSIT", "HOLD", 0, taken.negate().toPlainString(), currency);
            return o("withdrawId", t.id);
        });
    }

    /**
     * The order's payment step. Billing stand-in: unless test code called
     * ReplacementServer.setPaymentsAccepted(true), the payment is not confirmed and nothing is added.
     */
    private static Object pay(ReplacementServer.Req r) {
        Store.User me = r.user();
        Store.Order order;
        try {
            order = r.store.orders.get(Integer.parseInt(r.p("orderId")));
        } catch (NumberFormatException e) {
            order = null;
        }
        if (order == null || !order.userId.equals(me.id)) throw notFound("order");
        if (order.paid) throw invalid("orderAlreadyPaid", "orderId", "This order is already paid");
        String method = r.s("method") == null ? "preferred" : r.s("method");
        switch (method) {
            case "preferred":
            case "stripe":
            case "card":
                boolean known = false;
                for (Store.PayMethod m : me.paymentMethods) known |= m.id == r.i("paymentMethodId", 0);
                if (!known && empty(r.s("token"))) throw invalid("paymentMethodNotValid", "paymentMethodId", "Choose a payment method");
                break;
            case "paypal":
                if (empty(r.s("paymentId"))) throw missing("paymentId");
                break;
            default:
                throw invalid("methodNotValid", "method", "Unknown payment method");
        }
        if (!ReplacementServer.paymentsAccepted())
            throw error(402, "payment", "paymentNotConfirmed", "payment", "The payment was not confirmed");
        order.paid = true;
        me.credits += order.credits;
        Store.Txn t = r.store.txn(me, "credit_added", "DEPOSIT", "SENT", order.credits, order.totalAmount.toPlainString(), order.currencyCode);
        t.orderId = String.valueOf(order.id);
        return null;
    }

    static Map<String, Object> finances(Store.User u) {
        return o("balanceCurrencyCode", u.balanceCurrencyCode, "balance", u.balance, "credits", u.credits, "creditsInUse", u.creditsInUse);
    }

    private static String currency(Store store, String code) {
        String c = code.trim().toUpperCase();
        if (!store.creditPrice.containsKey(c)) throw invalid("currencyNotSupported", "currencyCode", "This currency is not supported");
        return c;
    }

    /** Price of one credit when buying this many (the largest pack not above the amount sets it). */
    static BigDecimal unitPrice(Store store, String currency, int credits) {
        double factor = PACK_FACTOR[0];
        for (int i = 0; i < store.packSizes.length; i++) if (credits >= store.packSizes[i]) factor = PACK_FACTOR[i];
        return store.creditPrice.get(currency).multiply(BigDecimal.valueOf(factor)).setScale(2, RoundingMode.HALF_UP);
    }
}
