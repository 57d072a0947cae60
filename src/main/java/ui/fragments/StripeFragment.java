/*
 * Pays an order with a newly entered card. It reads the card form, validates it with Stripe's
 * Card, turns it into a token with the Stripe SDK using a key from resources, saves the token as a
 * payment method for the user under a nickname, and then pays the order with the returned payment
 * method id. The three asynchronous steps are nested, so each one starts only after the previous
 * one succeeds. Tokenisation and save errors are shown in a dialog.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import application.App;

import com.devmarvel.creditcardentry.library.CreditCard;
import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.evlara.android.R;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import connectivity.OrderPaymentRequest;
import connectivity.UserPaymentsMethodsStripeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import customviews.EditTextWithFont;

import selleTia.enums.PaymentMethod;
import selleTia.requestReplyEntities.OrdersCreditsEntity;
import selleTia.requestReplyEntities.UserPaymentsMethodsStripeEntity;

import session.UserSession;

import ui.fragments2.BaseFragment;

import utilities.AppUtils;

public class StripeFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		AppUtils.trackScreen("payment/stripe");

		final View rootView = inflater.inflate(R.layout.fragment_credits_payment_stripe, container, false);

		rootView.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// create card
				CreditCardForm stripeForm = (CreditCardForm) rootView.findViewById(R.id.credit_card_form);
				// Builds a Stripe Card from the form's number, expiry month, expiry year and
				// security code.
				CreditCard creditCardStripe = stripeForm.getCreditCard();

				Card creditCard = new Card(creditCardStripe.getCardNumber(), creditCardStripe.getExpMonth(),
						creditCardStripe.getExpYear(), creditCardStripe.getSecurityCode());

				// Only a card that passes validateCard goes any further; otherwise the tap does
				// nothing.
				if (creditCard.validateCard()) {
					showWaitDialog();

					try {
						// create stripe
						com.stripe.android.Stripe stripe = new com.stripe.android.Stripe(getActivity(), getString(R.string.stripe_key));

						stripe.createToken(creditCard, new TokenCallback() {
							@Override
							public void onError(Exception error) {
								// Shows the tokenisation error message in a plain dialog with no
								// title.
								AppUtils.showDialog(getActivity(),null,error.getMessage(),null,null);
							}

							@Override
							public void onSuccess(Token token) {
								// Saves the new card first, because the order payment needs a
								// stored payment method id, not a raw token.
								new UserPaymentsMethodsStripeRequest(new ServerSuccessListener<UserPaymentsMethodsStripeEntity>() {
									@Override
									public void onSuccessResponse(String responseRaw, UserPaymentsMethodsStripeEntity object) {
										// The order is read from the arguments only when the card
										// has been saved.
										OrdersCreditsEntity ordersCreditsEntity = (OrdersCreditsEntity) getArguments().getSerializable("arg_orders_credits_entity");

										new OrderPaymentRequest(App.createPurchaseSuccessListener(getActivity()),
                                                App.createPurchaseErrorListener(getActivity())).
                                                setPaymentMethod(PaymentMethod.PREFERRED).
                                                setPaymentMethodId(object.paymentMethodId).
                                                setOrderId(ordersCreditsEntity.orderId).
                                                execute(getActivity(),thisFragment);
									}
								}, new ServerErrorListener() {
									@Override
									public void onErrorResponse(ServerRequestError error) {
										AppUtils.showDialog(getActivity(),null,error.getErrorDescription(),null,null);
									}
								})
										.setToken(token.getId())
										.setNickname(((EditTextWithFont) rootView.findViewById(R.id.nickname)).getText().toString().trim())
										.setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
							}
						});
					} catch (Exception e) {
						// Exceptions thrown while creating the Stripe client or starting the token
						// request are only printed.
						e.printStackTrace();
					}
				}
			}});
		return rootView;
	}


}
