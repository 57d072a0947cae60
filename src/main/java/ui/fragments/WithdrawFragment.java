/*
 * Withdrawal form: the user picks a withdrawal account from a list the hosting activity supplies
 * and enters an amount. The amount is checked against the wallet balance and a minimum of 30
 * before a UserWithdrawRequest is sent. onCreateView wires the selector to the activity's sub-list
 * request and the submit button and done key to submitWithdraw. It also re-runs the minimum check
 * on each text change. Invalid fields are shown by recoloring. Only a missing account or too small
 * a balance brings up a dialog.
 */
package ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserWithdrawRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.SelectFromListView;

import selleTia.requestReplyEntities.WithdrawIdEntity;

import session.UserSession;

import ui.activities.WithdrawAccountsEditActivity;
import ui.activities.WithdrawActivity;
import ui.fragments2.CategoryFragment;
import ui.fragments.interfaces.ItemSelectionListener;

import utilities.AppUtils;

public class WithdrawFragment extends CategoryFragment {
	SelectFromListView accountSelector;
	EditText amountInput;
	TextView minimumHint;
	Button submitButton;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_withdraw;
	}

	private void submitWithdraw() {
		// With no withdrawal methods on the WithdrawActivity, a dialog leads to
		// WithdrawAccountsEditActivity with request code 0 and nothing is validated.
		if (((WithdrawActivity) getActivity()).getWithdrawalMethods().length == 0) {
			AppUtils.showOkDialogById(getActivity(), R.string.no_withdraw_account_title,
					R.string.no_withdraw_account_msg, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(getActivity(), WithdrawAccountsEditActivity.class), 0);
						}
					});
			return;
		}

		// isValid becomes true only through isAmountValid, after the empty, balance and zero
		// checks pass; both blocks below always run, so each field gets its color.
		boolean isValid = false;
		boolean accountSelected;
		double amountValue;
		{
			// The selector counts as unset while it still shows the choose_from_list prompt. The
			// field is then colored and the request is not sent.
			accountSelected = !accountSelector.getValue().equals(getString(R.string.choose_from_list));
			AppUtils.setErrorColor(!accountSelected, accountSelector.valueView, R.color.deepEggplant);
		} {
			if (AppUtils.isEmptyValue(amountInput)) {
				amountInput.setHintTextColor(Color.RED);
				amountInput.setHint(R.string.enter_amount);
				amountValue = 0;
			} else {
				// Example with a balance of 100: 150 opens the insufficient balance dialog, 0
				// turns the text red, 20 reaches isAmountValid and fails the minimum, 50 is valid.
				amountValue = AppUtils.parseDoubleSafely(amountInput.getText().toString());

				if (amountValue > UserSession.getWallet().balance) { // insufficient
																		// withdraw
																		// balance
					amountInput.setTextColor(Color.RED);

					AppUtils.showOkDialogById(getActivity(), 0, R.string.insufficient_money_balance,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									amountInput.setTextColor(getColorValue(R.color.deepEggplant));
								}
							});
				} else if (amountValue == 0) {
					amountInput.setTextColor(Color.RED);
				} else {
					isValid = isAmountValid();
				}
			}
		}

		if (isValid && accountSelected) {
			showWaitDialog();

			UserWithdrawRequest request = new UserWithdrawRequest(getActivity(),
					new ServerSuccessListener<WithdrawIdEntity>() {
						@Override
						public void onSuccessResponse(String resultJson, WithdrawIdEntity response) {
							AppUtils.showOkDialogById(getActivity(), R.string.message_sent_title, R.string.message_sent,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											getActivity().finish();
										}
									});
						}
					}, null);

			// The parsed amount is sent in the wallet's own currency code.
			request.setAmount(amountValue);
			request.setCurrencyCode(UserSession.getWallet().balanceCurrencyCode);
			// The method id comes from getSelectedType() of the parent class, not from the
			// selector's text.
			request.setWithdrawMethodId(getSelectedType().getId());
			request.setUserId(UserSession.getUserId());
			request.execute(getActivity(), null);
		}
	}

	/**
	 * Resets the minimum hint's color, then turns it red and returns false for amounts below 30;
	 * exactly 30 passes.
	 */
	private boolean isAmountValid() {
		minimumHint.setTextColor(getColorValue(R.color.deepEggplant));

		double amount = AppUtils.parseDoubleSafely(amountInput.getText().toString());
		if (amount < 30) {
			minimumHint.setTextColor(Color.RED);

			return false;
		}

		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		accountSelector = (SelectFromListView) rootView.findViewById(R.id.searchTypeSelector);
		// Value and arrow clicks both ask the hosting activity, cast to ItemSelectionListener, for
		// sub-list 3.
		accountSelector.setOnClickListener(new SelectFromListView.SelectionListener() {
			@Override
			public void onValueClicked() {
				((ItemSelectionListener) getActivity()).onSubListRequested(3, null);
			}

			@Override
			public void onArrowClicked() {
				((ItemSelectionListener) getActivity()).onSubListRequested(3, null);
			}
		});

		amountInput = (EditText) rootView.findViewById(R.id.amount);
		minimumHint = (TextView) rootView.findViewById(R.id.minimum_30);
		setTextById(rootView, R.id.balance, String.valueOf(UserSession.getWallet().getBalanceWithSymbol()));
		setTextById(rootView, R.id.balanceCurrencyCode, UserSession.getWallet().balanceCurrencyCode);

		submitButton = (Button) rootView.findViewById(R.id.submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitWithdraw();
			}
		});

		// Only the minimum hint reacts while typing; the balance and account checks wait for
		// submit.
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				isAmountValid();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// The keyboard's done action triggers the submit button.
		AppUtils.setEnterKeyAction(amountInput, submitButton, EditorInfo.IME_ACTION_DONE);
		return rootView;
	}
}
