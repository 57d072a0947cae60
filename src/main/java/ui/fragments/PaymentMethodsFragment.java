/*
 * Second step of buying credits. It shows a summary of the order passed in its arguments, loads
 * the user's saved payment methods into a list, and offers a new card or PayPal. Tapping a saved
 * method pays the order straight away with that method's id. The two buttons instead open
 * StripeFragment or PayPalFragment and forward the order entity, plus the order name for PayPal.
 * paymentMethodsArray is written only by the request callback, and the adapter that reads it is
 * created in that same callback.
 */
package ui.fragments;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import application.App;

import com.evlara.android.BR;
import com.evlara.android.R;

import connectivity.OrderPaymentRequest;
import connectivity.UserPaymentsMethodsRequest;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.PaymentMethod;
import selleTia.requestObjects.UserPaymentMethodObject;
import selleTia.requestReplyEntities.OrdersCreditsEntity;
import selleTia.requestReplyEntities.UserPaymentsMethodArray;

import session.UserSession;

import ui.activities.base.SingleFragmentActivity;
import ui.fragments2.BaseFragment;

public class PaymentMethodsFragment extends BaseFragment {

	/**
	 * Null until UserPaymentsMethodsRequest returns; the adapter is attached only after this is
	 * set.
	 */
	private UserPaymentsMethodArray paymentMethodsArray;
	private OrdersCreditsEntity ordersCreditsEntity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.fragment_credits_payment, container, false);

		// get user payment methods
		// load list of payment methods
		new UserPaymentsMethodsRequest(new ServerSuccessListener<UserPaymentsMethodArray>() {
			@Override
			public void onSuccessResponse(String responseRaw, UserPaymentsMethodArray object) {
				paymentMethodsArray = object;

				RecyclerView paymentMethodsView = (RecyclerView) v.findViewById(R.id.paymentMethods);
				LinearLayoutManager llm = new LinearLayoutManager(getActivity());
				llm.setOrientation(LinearLayoutManager.VERTICAL);
				paymentMethodsView.setLayoutManager(llm);
				paymentMethodsView.setAdapter(new PaymentMethodsAdapter());

				dismissDialogs();
			}
		}, null).setUserId(UserSession.getUserId()).execute(getActivity(),thisFragment);

		// get the order
		// the order name depends on the number of credits the user buys
		final int creditsPurchased = getArguments().getInt("arg_credits_purchased");
		// The order entity and count come from CreditsFragment under the keys it writes.
		ordersCreditsEntity = (OrdersCreditsEntity) getArguments().getSerializable("arg_orders_credits_entity");

		((TextView)v.findViewById(R.id.purchaseDetails)).setText(
				String.format(getResources().getString(R.string.credits_purchasing), creditsPurchased,
						getResources().getQuantityString(R.plurals.creditsNoNumber, creditsPurchased),
						ordersCreditsEntity.getPriceWithSymbol()));

		// The plural form follows the count; for example, 1 and 5 credits pick different plural
		// strings. PayPalFragment uses this text as the payment description.
		final String orderName = String.format(getResources().getString(R.string.product_purchasing), creditsPurchased,
				getResources().getQuantityString(R.plurals.creditsNoNumber, creditsPurchased));

		// Opens card entry for a new card and passes only the order on.
		v.findViewById(R.id.payWithStripe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open Stripe payment
				BaseFragment fragment = new StripeFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("arg_orders_credits_entity", ordersCreditsEntity);
				fragment.setArguments(bundle);

				((SingleFragmentActivity)getActivity()).showPageFragment(fragment);
			}
		});
		
		// Opens PayPal checkout with the order and the order name built above.
		v.findViewById(R.id.payWithPayPal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// open PayPal payment
				BaseFragment fragment = new PayPalFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("arg_orders_credits_entity", ordersCreditsEntity);
				bundle.putString("arg_order_name", orderName);
				fragment.setArguments(bundle);

				((SingleFragmentActivity)getActivity()).showPageFragment(fragment);
			}
		});

		return v;
	}

	/**
	 * Reads the outer paymentMethodsArray directly, so it must be created only after that field is
	 * set.
	 */
	class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.PaymentMethodViewHolder> {

		PaymentMethodsAdapter() {}

		@Override
		public PaymentMethodViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.payment_method_row, viewGroup, false);

			return new PaymentMethodViewHolder(v);
		}

		@Override
		public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {
			// Row position maps directly to the index in the server's array.
			UserPaymentMethodObject paymentMethod = paymentMethodsArray.paymentMethods[position];
			// binding variable ids of the payment method and its handlers
			holder.getBinding().setVariable(BR.paymentMethod,paymentMethod);
			holder.getBinding().setVariable(BR.handlers, new PaymentMethodHandlers() {
				@Override
				public void onClick2(View v) {
					showWaitDialog();

					// Each row's tag must hold its payment method id as an Integer; the cast
					// unboxes it.
					int paymentMethodId = (int) v.getTag();
					// Pays the order with the saved method (PREFERRED plus its id); purchase
					// success and failure are handled by App's shared listeners.
					new OrderPaymentRequest(App.createPurchaseSuccessListener(getActivity()),
                            App.createPurchaseErrorListener(getActivity())).
                            setPaymentMethod(PaymentMethod.PREFERRED).
                            setPaymentMethodId(paymentMethodId).
                            setOrderId(ordersCreditsEntity.orderId).
                            execute(getActivity(),thisFragment);
				}
			});

			holder.getBinding().executePendingBindings();
		}

		@Override
		public int getItemCount() {
			return paymentMethodsArray.paymentMethods.length;
		}

		class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
			private ViewDataBinding binding;

			PaymentMethodViewHolder(View v) {
				super(v);

				binding = DataBindingUtil.bind(v);
			}

			public ViewDataBinding getBinding() {
				return binding;
			}
		}
	}

	/**
	 * Bound into each row so the layout can call onClick2 with the clicked view.
	 */
	public abstract class PaymentMethodHandlers {
		public abstract void onClick2(View v);
	}

}
