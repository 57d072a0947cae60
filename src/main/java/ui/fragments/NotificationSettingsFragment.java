/*
 * Loads one group of notification settings from the server and lists them with a switch each,
 * sending a change to the server as soon as a switch is flipped. The request object, its type and
 * the screen title all come from the fragment's arguments under "arg_request", "arg_type" and
 * "arg_title". onCreateView sets up the RecyclerView before calling loadSettings, because the
 * success callback attaches the adapter to it.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserNotificationsSettingsRequest;
import connectivity.UserNotificationsSettingsSetRequest;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestObjects.NotificationsSettingsObject;
import selleTia.requestReplyEntities.UserNotificationsSettingsArray;
import session.UserSession;
import ui.fragments2.BaseFragment;

public class NotificationSettingsFragment extends BaseFragment {

	private RecyclerView recyclerView;

	void loadSettings(View v) {
		// The wait dialog opened here is dismissed in the success callback below.
		showWaitDialog();

		final Bundle bundle = getArguments();

		// The request comes ready-made from the arguments; only its type and the current user id
		// are set before it runs.
		UserNotificationsSettingsRequest request = (UserNotificationsSettingsRequest) bundle.getSerializable("arg_request");
		String type = bundle.getString("arg_type");
		String title = bundle.getString("arg_title");

		((TextView) v.findViewById(R.id.sub_title)).setText(title);

		request.setType(type).setUserId(UserSession.getUserId()).setListeners(new ServerSuccessListener<UserNotificationsSettingsArray>() {

			@Override
			public void onSuccessResponse(String resultJson, UserNotificationsSettingsArray entity) {
				dismissDialogs();

				// Each successful response builds a new adapter, replacing any earlier one.
				recyclerView.setAdapter(new SettingsAdapter(entity.settingsObjects));
			}
		}, null).execute(getActivity(), thisFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings_push, container, false);

		// Must be assigned before loadSettings runs, since the response callback dereferences it.
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		loadSettings(v);
		return v;
	}

	class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

		private ArrayList<NotificationsSettingsObject> items;

		SettingsAdapter(NotificationsSettingsObject[] items) {
			setItems(items);
		}

		class SettingViewHolder extends RecyclerView.ViewHolder {

			TextView title;
			SwitchCompat toggle;

			SettingViewHolder(View v) {
				super(v);
				title = (TextView) v.findViewById(R.id.sub_title);
				toggle = (SwitchCompat) v.findViewById(R.id.switch_settings);
			}
		}

		@Override
		public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_settings_row, parent, false);
			return new SettingViewHolder(view);
		}

		@Override
		public void onBindViewHolder(SettingViewHolder holder, int position) {
			final NotificationsSettingsObject setting = items.get(position);

			holder.title.setText(setting.name);
			// A recycled row still carries the listener of its previous setting
			holder.toggle.setOnCheckedChangeListener(null);
			// Only the exact string "1" counts as subscribed; any other value shows the switch
			// off.
			holder.toggle.setChecked(setting.subscribed.equals("1"));

			holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Updating the shared object keeps the switch right when the row is rebound
					// after scrolling.
					setting.subscribed = isChecked ? "1" : "0";

					// The whole setting object is sent for the current user, one request per flip.
					new UserNotificationsSettingsSetRequest(null, null).setNotificationSettings(setting).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
				}
			});
		}

		void setItems(NotificationsSettingsObject[] items) {
			// A fresh list is built from the array, so later changes to the list do not touch the
			// response array.
			this.items = new ArrayList<>();
			Collections.addAll(this.items, items);
		}

		@Override
		public int getItemCount() {
			// Caps the row count at 9999.
			return Math.min(9999, items.size());
		}
	}
}
