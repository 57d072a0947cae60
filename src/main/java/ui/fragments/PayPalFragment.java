/*
 * Runs PayPal checkout for an order. onViewCreated starts the PayPal service with a configuration
 * built from string resources and launches PaymentActivity under request code 1 for an "authorize"
 * payment of the order's total in the order's currency. onActivityResult stops the service. On a
 * confirmed result it takes the payment id from the confirmation JSON and sends it to the server
 * with the order id. Cancelled or invalid results only update the status text and close dialogs.
 */
package ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import application.App;

import com.evlara.android.R;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import connectivity.OrderPaymentRequest;

import org.json.JSONException;
import org.json.JSONObject;

import selleTia.enums.PaymentMethod;
import selleTia.requestReplyEntities.OrdersCreditsEntity;

import ui.activities.base.SingleFragmentActivity;
import ui.fragments2.BaseFragment;

import utilities.Logger;

public class PayPalFragment extends BaseFragment {

	TextView statusText;
    /**
     * Read from the arguments in onViewCreated and used again when the result arrives.
     */
    OrdersCreditsEntity ordersCreditsEntity;

    /**
     * Sends the PayPal payment id together with the order id, so the server can link the
     * authorization to the order.
     */
    private void startPayPalOrder(final SingleFragmentActivity activity, final OrdersCreditsEntity ordersCreditsEntity,
								  String paymentId) {
	    // call request order paypal

		new OrderPaymentRequest(App.createPurchaseSuccessListener(getActivity()),
                App.createPurchaseErrorListener(getActivity())).
                setPaymentMethod(PaymentMethod.PAYPAL).
                setPaymentId(paymentId).
                setOrderId(ordersCreditsEntity.orderId).
                execute(activity,thisFragment);
    }
	
	/**
	 * Only request code 1, the one used to launch PaymentActivity, is handled here.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// result of the PayPal payment activity
		if (requestCode == 1) {

			// Stop service when done
			getActivity().stopService(new Intent(getActivity(), PayPalService.class));

			// If the result is OK, the user has confirmed the payment
			if (resultCode == Activity.RESULT_OK) {
				// The confirmation is read from the result under the PayPal SDK's extra key.
				PaymentConfirmation payPalAuth =
						data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
				// A missing confirmation on RESULT_OK leaves the status text and dialogs as they
				// were.
				if (payPalAuth != null) {
					try {

						// toString(4) pretty-prints with a four-space indent and may throw
						// JSONException.
						Logger.info("PayPal payment", payPalAuth.toJSONObject().toString(4));

                        Logger.info(
                                "PayPal payment",
                                payPalAuth.getPayment().toJSONObject().toString(
                                        4));

                        // payment id from the confirmation response
                        String payPalId = ((JSONObject)payPalAuth.toJSONObject().opt("response")).optString("id");

                        // The status text changes before the server request is sent.
                        statusText.setText(R.string.paypal_succeded);
                        startPayPalOrder((SingleFragmentActivity)getActivity(),ordersCreditsEntity,payPalId);

					} catch (JSONException e) {
                        // A JSON failure closes any open dialogs and shows a problem status
                        // instead of sending an order.
                        dismissDialogs();
                        statusText.setText(R.string.paypal_problems);
						Logger.error("PayPal payment", "an extremely unlikely failure occurred: ", e);
					}
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED) {
	            // Closing PaymentActivity without paying just closes dialogs and shows the
	            // cancelled status.
	            dismissDialogs();
	            statusText.setText(R.string.paypal_canceled);
				Logger.info("PayPal payment", "The user canceled.");
			}
			// invalid payment or configuration extras
			else if (resultCode == 2) {
	            dismissDialogs();
	            statusText.setText(R.string.paypal_invalid_payment);
				Logger.info("PayPal payment", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_credits_payment_paypal, container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Set by PaymentMethodsFragment; totalAmount and currencyCode must be present for the
        // payment built below.
        ordersCreditsEntity = (OrdersCreditsEntity) getArguments().getSerializable("arg_orders_credits_entity");
        String orderName = getArguments().getString("arg_order_name");

		statusText = (TextView) view.findViewById(com.evlara.android.R.id.text);
		// Shown until PaymentActivity returns a result.
		statusText.setText(R.string.paypal_connecting);

		showWaitDialog();

			// Set up a configuration to connect to PayPal
			PayPalConfiguration payPalConfig = new PayPalConfiguration()
				.environment(getString(R.string.paypal_mode))
				.clientId(getString(R.string.paypal_client_id));
		
			// Start the service.
			Intent paypalIntent = new Intent(getActivity(),PayPalService.class);
			// The service and PaymentActivity get the same configuration under the SDK's extra
			// key.
			paypalIntent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
			getActivity().startService(paypalIntent);
		
			// Amount and currency come straight from the server's order, so the PayPal charge
			// matches what the order records.
			PayPalPayment purchase = new PayPalPayment(
					ordersCreditsEntity.totalAmount,
					ordersCreditsEntity.currencyCode,
					orderName,
					"authorize");

			Intent intent = new Intent(getActivity(), PaymentActivity.class);
			intent.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);
			intent.putExtra("com.paypal.android.sdk.payment", purchase);

			// Request code 1 must match the check in onActivityResult.
			startActivityForResult(intent, 1);  
		}
}
