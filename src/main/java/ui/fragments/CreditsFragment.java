/*
 * Shows the user's credits and money balance, lets them choose how many credits to buy, prices
 * that choice from server packs, and lists their past transactions page by page. onActivityCreated
 * must set transactionsList and creditsActivity before it calls setupViews, because setupViews
 * reads creditsActivity right away and its callbacks write to transactionsList. setupViews sends
 * two requests. The packs reply fills financesPacks and then replays the value listener for the
 * current selection. The transactions reply builds the adapters and sets transactionOffset, which
 * loadMore then advances one page at a time. "Add now" creates an order on the server and passes
 * it, with the chosen count, to PaymentMethodsFragment.
 */
package ui.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.android.BR;
import com.evlara.android.R;

import connectivity.FinancesPacksRequest;
import connectivity.OrdersCreditsRequest;
import connectivity.UserFinancesTransactionsRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.CreditsButton;
import customviews.MickeyIncreaseDecreaseButton;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestObjects.UserTransactionObject;
import selleTia.requestReplyEntities.FinancesPacksArray;
import selleTia.requestReplyEntities.OrdersCreditsEntity;
import selleTia.requestReplyEntities.UserFinancesEntity;
import selleTia.requestReplyEntities.UserTransactionsArray;

import session.UserSession;

import ui.activities.ConvertToCreditsActivity;
import ui.activities.CreditsActivity;
import ui.activities.base.SingleFragmentActivity;
import ui.fragments2.BaseFragment;

import utilities.AppUtils;
import utilities.ListFooterAdapter;
import utilities.lists.ListBuilder;

/**
 * Acts as the PagingCallback given to ListFooterAdapter, so loadMore is the entry point for
 * fetching the next page of transactions.
 */
public class CreditsFragment extends BaseFragment implements ListFooterAdapter.PagingCallback {

	TransactionsAdapter transactionsAdapter;
	ListFooterAdapter pagingAdapter;

	SwipeRefreshLayout swipeRefresh;

	private CreditsButton creditsButton;
	RecyclerView transactionsList;
	public MickeyIncreaseDecreaseButton.ValueChangeListener valueChangeListener;
	/**
	 * Stays null until FinancesPacksRequest succeeds; the convert button forwards it to
	 * ConvertToCreditsActivity exactly as it is at tap time.
	 */
	private FinancesPacksArray financesPacks;
	private TextView totalPriceView,youSaveView,currencyCodeView;
	/**
	 * Counts the transactions received so far. It is the offset for the next 20-item request and
	 * is compared with the server's totalCount to decide whether more pages remain.
	 */
	private int transactionOffset;
	private CreditsActivity creditsActivity;
	private TextView convertButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_credits, container,false);
		// Resets paging so that a recreated view starts again from the first transaction.
		transactionOffset = 0;

		return v;
	}
  
	/**
	 * Expects creditsActivity to be set already, since the credits button is restored from it
	 * before any request is sent.
	 */
	private void setupViews(View v) {
		UserFinancesEntity userFinances = UserSession.getWallet();

		creditsButton = (CreditsButton) v.findViewById(R.id.creditsButton);
		// The chosen count is kept in CreditsActivity through setCreditsToBuy, so the selection
		// made before leaving this screen is shown again here.
		creditsButton.selectValue(creditsActivity.getCreditsToBuy());
		creditsButton.setCurrentValue(creditsActivity.getCreditsToBuy());

		TextView creditsView = (TextView) v.findViewById(R.id.credits);
		TextView creditsInUseView = (TextView) v.findViewById(R.id.creditsInUse);

		TextView balanceView = (TextView) v.findViewById(R.id.balance);
		TextView balanceCurrencyCodeView = (TextView) v.findViewById(R.id.balanceCurrencyCode);

		totalPriceView = (TextView) v.findViewById(R.id.totalPrice);
		youSaveView = (TextView) v.findViewById(R.id.youSave);
		currencyCodeView = (TextView) v.findViewById(R.id.currencyCode);
		convertButton = (TextView) v.findViewById(R.id.button_convert_to_credits);

		// The convert button is hidden when no finances are stored or the balance is exactly 0.0;
		// INVISIBLE still reserves its space in the layout.
		convertButton.setVisibility(userFinances == null || userFinances.balance == 0.0 ? View.INVISIBLE : View.VISIBLE);

		convertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// to convert to credits
				bundle.putSerializable("arg_array",financesPacks);
				Intent intent = new Intent(getActivity(), ConvertToCreditsActivity.class);
				intent.putExtra("arg_bundle",bundle);
				startActivityForResult(intent, 0);
			}
		});

		// Creates a server order for the currently selected count in the user's balance currency.
		// On success, the order and the count go to PaymentMethodsFragment and withdrawing is
		// disabled.
		v.findViewById(R.id.addNow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// creating order to buy credits

				new OrdersCreditsRequest(new ServerSuccessListener<OrdersCreditsEntity>() {
					@Override
					public void onSuccessResponse(String responseRaw, OrdersCreditsEntity object) {
						Bundle bundle = new Bundle();
						// These argument keys must match the ones PaymentMethodsFragment reads.
						bundle.putSerializable("arg_orders_credits_entity", object);
						bundle.putInt("arg_credits_purchased", creditsButton.getCurrentValue());
						BaseFragment fragment = new PaymentMethodsFragment();
						fragment.setArguments(bundle);
						((SingleFragmentActivity) getActivity()).showPageFragment(fragment);
						((CreditsActivity)getActivity()).setWithdrawEnabled(false);
					}
				},null).setCredits(creditsButton.getCurrentValue()).setCurrencyCode(userFinances.balanceCurrencyCode).execute(getActivity(),thisFragment);
			}
		});

		// creditButton changes the select value... we need to update total price
		valueChangeListener = new MickeyIncreaseDecreaseButton.ValueChangeListener() {
			@Override
			public void onValueChanged(int oldValue, int newValue) {
				// Before the packs reply there are no prices: only the count is kept, and that
				// reply replays this listener for it.
				if (financesPacks == null) {
					creditsActivity.setCreditsToBuy(newValue);
					return;
				}

				// Looks up display strings for the total, the per-credit price and an optional
				// saving for the new count.
				FinancesPacksArray.PricesAndSavings pricesAndSavings = financesPacks.getPricesAndSavings(newValue);

				totalPriceView.setText(pricesAndSavings.totalPrice);
				creditsButton.setPricePerCredit(pricesAndSavings.pricePerCredit);

				// save credits to buy values
				creditsActivity.setCreditsToBuy(newValue);

				// A null amountSaved means this count has no saving, so the line is removed with
				// GONE rather than left blank.
				if (pricesAndSavings.amountSaved==null) {
					youSaveView.setVisibility(View.GONE);
				} else {
					youSaveView.setVisibility(View.VISIBLE);
					youSaveView.setText(getResources().getString(R.string.credits_youSave) + " " +
							pricesAndSavings.amountSaved + " !");
				}
			}
		};
		// Kept in a field so the packs callback can call it directly once prices are known.
		creditsButton.setOnValueChangeListener(valueChangeListener);

		if (userFinances != null) {
			creditsView.setText(userFinances.getCredits());
			creditsInUseView.setText(String.format(getResources().getString(R.string.credits_creditsInUse),userFinances.creditsInUse));
			balanceView.setText(userFinances.getBalance());
			balanceCurrencyCodeView.setText(userFinances.balanceCurrencyCode);
		}

		showWaitDialog();

		// get prices of credits in the user's currency
		new FinancesPacksRequest(new ServerSuccessListener<FinancesPacksArray>() {
			@Override
			public void onSuccessResponse(String responseRaw, FinancesPacksArray object) {
				financesPacks = object;
				// Shows the first pack's price as a placeholder until the listener call below
				// replaces it with the price for the selected count.
				totalPriceView.setText(object.financesPacks[0].getPriceWithSymbol());
				creditsButton.setPricePerCredit(object.financesPacks[0].getPriceWithSymbol());
				currencyCodeView.setText(object.financesPacks[0].currencyCode);

				// Replays the listener by hand because the button's value was restored before any
				// prices existed. This updates the total, the savings and the stored count for
				// that restored value; the listener ignores its oldValue argument.
				valueChangeListener.onValueChanged(creditsButton.getCurrentCountPosition(), creditsButton.getAmount());
				dismissDialogs();
			}
		}, null).setCurrencyCode(UserSession.getCurrencyCode()).execute(getActivity(), thisFragment);

		// Obtain user transactions
		new UserFinancesTransactionsRequest(new ServerSuccessListener<UserTransactionsArray>() {
			@Override
			public void onSuccessResponse(String responseRaw, UserTransactionsArray object) {
				// Advances by the number actually returned. For example, with a totalCount of 45,
				// pages of 20, 20 and 5 move the offset to 20, 40 and then 45, and hasMore becomes
				// false only at 45.
				transactionOffset+= object.transactions.length;

				transactionsAdapter = new TransactionsAdapter(object.transactions);

				// Wraps the row adapter in a footer adapter and passes this fragment as its paging
				// callback.
				pagingAdapter = new ListFooterAdapter(getActivity(),transactionsAdapter,CreditsFragment.this,false);
				pagingAdapter.setHasMore(transactionOffset<object.paging.totalCount);

				transactionsList.setAdapter(pagingAdapter);
				dismissDialogs();
			}
		}, null)
				.setLimit(20).setOffset(transactionOffset).setUserId(UserSession.getUserId())

				.execute(getActivity(), thisFragment);
	}

	@Override
	public void loadMore() {
		new UserFinancesTransactionsRequest(new ServerSuccessListener<UserTransactionsArray>() {
			@Override
			public void onSuccessResponse(String responseRaw, UserTransactionsArray object) {
				transactionOffset+= object.transactions.length;
				transactionsAdapter.addTransactions(object.transactions);

				// Uses the same offset-against-totalCount test as the first page to show or hide
				// the footer.
				pagingAdapter.setHasMore(transactionOffset<object.paging.totalCount);
			}
		}, null)
				.setLimit(20).setOffset(transactionOffset).setUserId(UserSession.getUserId())
				.execute(getActivity(), thisFragment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppUtils.trackScreen("money");

		// Found through the activity's view hierarchy, not the fragment's own view.
		transactionsList = (RecyclerView)getActivity().findViewById(R.id.userTransactions);

		// Setting up RecyclerView
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		transactionsList.setLayoutManager(llm);

		// Requires the host activity to be a CreditsActivity; setupViews and the refresh listener
		// both depend on this cast.
		creditsActivity = (CreditsActivity)getActivity();

		// Sets up the list header before setupViews fills in the views.
		ListBuilder.with(transactionsList).setHeader(R.id.fragment_header,(ViewGroup)getView()).setOffset(0).build();
		setupViews(getView());

		// Setup refresh
		swipeRefresh = AppUtils.setupSwipeRefresh(getView(),transactionsList,new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Guards against a refresh arriving after the fragment has detached. The spinner
				// is cleared at once rather than when fetchUserFinances finishes.
				if (getActivity()!=null) {
					((CreditsActivity) getActivity()).fetchUserFinances();
					swipeRefresh.setRefreshing(false);
				}
			}
		});
		((CreditsActivity)getActivity()).setWithdrawEnabled(true);
	}

    /**
     * Holds its own ArrayList copy of the first page so that later pages can be appended to it.
     */
    public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder>{
		private ArrayList<UserTransactionObject> transactions;

		public TransactionsAdapter(UserTransactionObject[] transactions) {
			this.transactions = new ArrayList<UserTransactionObject>();
			Collections.addAll(this.transactions, transactions);
		}

		@Override
		public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_transactions_row, viewGroup, false);

			return new TransactionViewHolder(v);
		}

		@Override
		public void onBindViewHolder(TransactionViewHolder holder, int position) {
			UserTransactionObject transaction = transactions.get(position);
			holder.getBinding().setVariable(BR.transaction,transaction);

			// Applies the binding immediately so a recycled row shows the new transaction before
			// it is drawn.
			holder.getBinding().executePendingBindings();
		}

		public void addTransactions(UserTransactionObject[] transactions) {
			Collections.addAll(this.transactions, transactions);
			// Rebinds every row, not just the appended range.
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Reports at most 9999 rows; items past that stay in the list but are never shown.
			return Math.min(9999,transactions.size());
		}

		public class TransactionViewHolder extends RecyclerView.ViewHolder {
			private ViewDataBinding binding;

			public TransactionViewHolder(View v) {
				super(v);

				// DataBindingUtil.bind works only when user_transactions_row is a data-binding
				// layout.
				binding = DataBindingUtil.bind(v);
			}

			public ViewDataBinding getBinding() {
				return binding;
			}
		}
	}

}
