/*
 * Builds the settings screen from the layout named by getLayoutResId and wires each row to its
 * action. Notification rows push a NotificationSettingsFragment set up for one channel, and
 * account rows start their own activities. Logout signs out on the server before clearing the
 * local session. The currency selector asks the host activity for a picker list, and the picked
 * value comes back through setSelectedType, which stores it in UserSession and sends it to the
 * server.
 */
package ui.fragments;

import app.accounts.SessionHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlara.android.R;

import connectivity.UserCurrencyUpdateRequest;
import connectivity.UserNotificationsSettingsRequest;
import connectivity.UserSignOutRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.SelectFromListView;

import selleTia.requestReplyEntities.CreateUserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;

import ui.activities.AboutActivity;
import ui.activities.ChangePasswordActivity;
import ui.activities.ContactUsActivity;
import ui.activities.DeactivateAccountActivity;
import ui.activities.WithdrawAccountsEditActivity;
import ui.activities.base.BaseActivity;

import ui.fragments2.CategoryFragment;
import ui.fragments.interfaces.ItemSelectionListener;

import utilities.AppUtils;

/**
 * Settings page
 */
public class SettingsFragment extends CategoryFragment {
    /**
     * Shows the user's currency. It is assigned in onCreateView, so setSelectedType needs the view
     * to exist first.
     */
    SelectFromListView currencySelector;

	/**
	 * Passes the title, the channel type and a UserNotificationsSettingsRequest for that same
	 * type, so the pushed fragment loads the settings of that one channel; the host must be a
	 * BaseActivity.
	 */
	void openNotificationSettings(int titleRes, String type) {
		NotificationSettingsFragment fragment = new NotificationSettingsFragment();
		Bundle args = new Bundle();
		args.putString("arg_title", getString(titleRes));
        args.putString("arg_type", type);
        args.putSerializable("arg_request", new UserNotificationsSettingsRequest().setType(type));
		fragment.setArguments(args);

		((BaseActivity) getActivity()).addFragment(fragment);
	}

    /**
     * Stores the chosen currency locally first, then sends it to the server. The value sent is
     * read back from the selector after the trimmed text is set, so session, server and screen
     * hold the same string. The request has no listeners, so its outcome is not reported here.
     */
    @Override
    public void setSelectedType(SelectFromListView.Entity type) {
        selectedType = type;
        currencySelector.setValue(type.getText().trim());
        String currencyName = currencySelector.getValue();
        UserSession.setCurrencyCode(currencyName);
        new UserCurrencyUpdateRequest(getActivity(), null, null).
                setCurrencyCode(currencyName).setUserId(UserSession.getUserId()).execute(getActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout and sets rootView, which every lookup below needs.
        super.onCreateView(inflater, container, savedInstanceState);

        currencySelector = (SelectFromListView) rootView.findViewById(R.id.searchTypeSelector);
        // Both the value and the arrow ask the host, which must implement ItemSelectionListener,
        // for sub-list 2; the pick comes back through setSelectedType.
        currencySelector.setOnClickListener(new SelectFromListView.SelectionListener() {
            @Override
            public void onValueClicked() {
                ((ItemSelectionListener) getActivity()).onSubListRequested(2, null);
            }

            @Override
            public void onArrowClicked() {
                ((ItemSelectionListener) getActivity()).onSubListRequested(2, null);
            }
        });
        // An empty or missing stored code leaves the selector's own initial text in place.
        String saved = UserSession.getCurrencyCode();
        if(!AppUtils.isEmptyValue(saved)) {
            currencySelector.setValue(saved);
        }

		// The three notification rows differ only in title and channel type (notification, push or
		// email), and each logs its own screen name.
		rootView.findViewById(R.id.settings_notifications_manage_web_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openNotificationSettings(R.string.settings_notifications_web_title, "notification");
                AppUtils.trackScreen("settings/notifications/web");
			}
		});

		rootView.findViewById(R.id.settings_notifications_manage_push_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openNotificationSettings(R.string.settings_notifications_push_title, "push");
                AppUtils.trackScreen("settings/notifications/push");
			}
		});

		rootView.findViewById(R.id.settings_notifications_manage_email_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openNotificationSettings(R.string.settings_notifications_email_title, "email");
                AppUtils.trackScreen("settings/notifications/email");
			}
		});

		rootView.findViewById(R.id.settings_manage_accounts).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), WithdrawAccountsEditActivity.class));
			}
		});

        rootView.findViewById(R.id.settings_account_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });

		rootView.findViewById(R.id.settings_account_contact_us).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), ContactUsActivity.class));
			}
		});

        rootView.findViewById(R.id.settings_account_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
            }
        });

		rootView.findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wait dialog stays up until sign-out succeeds; the local sign-out through
                // SessionHelper runs only after the server call returns successfully.
                showWaitDialog();
                new UserSignOutRequest(getActivity(), new ServerSuccessListener() {
                    public void onSignOutSuccess(String resultJson, CreateUserEntity response) {
                        SessionHelper.signOut(getActivity(), false);
                    	dismissDialogs();
                    }

                    @Override
                    public void onSuccessResponse(String resultJson, JsonEntity response) {
                        onSignOutSuccess(resultJson, (CreateUserEntity) response);
                    }
                }, null).execute(getActivity(), null);
            }
        });

        rootView.findViewById(R.id.settings_account_deactivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), DeactivateAccountActivity.class));
            }
        });
        return rootView;
	}
}
