/*
 * Shows a paged feed of notifications, fetched 20 at a time for the current user.
 * onUserVisibilityChanged loads a page from the current offset and either builds the adapter and
 * footer helper or replaces the adapter's items, while loadMore appends the next page; both
 * advance the offset by the number received and tell the helper whether more remain. Each row
 * shows plain text, a time and an icon that is a loaded image, a letter or nothing. Tapping the
 * icon opens the linked user's profile, and tapping the text opens a screen chosen by the
 * notification's redirect target.
 */
package ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import connectivity.UserBadgesRequest;
import connectivity.UserNotificationsRequest;
import connectivity.UserProfileRequest;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestObjects.NotificationObject;
import selleTia.requestReplyEntities.UserBadgesArray;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.UserNotificationsArray;

import session.UserSession;
import ui.activities.BadgesActivity;
import ui.activities.CardActivity;
import ui.activities.CreditsActivity;
import ui.activities.ProfileActivity;
import ui.activities.RadarSearchesActivity;
import ui.fragments2.RefreshableListFragment;
import utilities.AppUtils;
import utilities.ListFooterAdapter;

public class NotificationsFragment extends RefreshableListFragment {

	private NotificationsAdapter adapter;

	/**
	 * Fetches the profile, with counts, by username, then opens ProfileActivity carrying both the
	 * user and its id.
	 */
	private void showProfile(String diglerId) {
		new UserProfileRequest(new ServerSuccessListener<UserEntity>() {

			@Override
			public void onSuccessResponse(String resultJson, UserEntity user) {
				getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class).putExtra("extra_user", user).putExtra("extra_user_id", user.getUserId()));
			}
		}, errorListener).setIncludeCounts(true).setUsername(diglerId).execute(getActivity(), null);
	}

	@Override
	public void onUserVisibilityChanged(final boolean refresh) {
		super.onUserVisibilityChanged(refresh);

		AppUtils.trackScreen("notifications");

		new UserNotificationsRequest(new ServerSuccessListener<UserNotificationsArray>() {

			@Override
			public void onSuccessResponse(String resultJson, UserNotificationsArray notifications) {
				// The offset advances before the has-more check: with offset 0, 20 received and a
				// total of 45, the offset becomes 20 and more remain; after pages of 20 and 5 it
				// reaches 45 and the footer stops asking.
				increaseOffset(notifications.notifications.length);

				// The adapter and footer helper are created only on this branch, which a refresh
				// also takes while they do not exist yet; the other branch and loadMore
				// dereference them.
				if (!refresh || adapter == null) {
					stopRefreshing();
					adapter = new NotificationsAdapter(notifications.notifications);
					helper = new ListFooterAdapter(getActivity(), adapter, NotificationsFragment.this, false);
					recyclerView.setAdapter(helper);
				} else {
					// On a refresh with an existing adapter, the list is replaced instead of
					// appended, then the whole data set is redrawn.
					adapter.setItems(notifications.notifications);
					stopRefreshing();
					adapter.notifyDataSetChanged();
				}

				// The helper is non-null here because either branch above has run with it created
				// on the first response.
				helper.setHasMore(getOffset() < notifications.paging.totalCount);
			}
		}, errorListener).setLimit(20).setOffset(getOffset()).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
	}

	@Override
	public void loadMore() {
		new UserNotificationsRequest(new ServerSuccessListener<UserNotificationsArray>() {

			@Override
			public void onSuccessResponse(String resultJson, UserNotificationsArray notifications) {
				increaseOffset(notifications.notifications.length);
				// appendItems notifies the adapter itself, so only the footer state is updated
				// afterwards.
				adapter.appendItems(notifications.notifications);
				helper.setHasMore(getOffset() < notifications.paging.totalCount);
			}
		}, errorListener).setLimit(20).setOffset(getOffset()).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cards_list, container, false);
	}

	class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {

		private ArrayList<NotificationObject> items;

		NotificationsAdapter(NotificationObject[] items) {
			setItems(items);
		}

		class NotificationViewHolder extends RecyclerView.ViewHolder {
			TextView description;
			TextView time;
			ImageView picture;
			TextView letter;
			RelativeLayout userPicture;
			RelativeLayout textLayout;

			NotificationViewHolder(View v) {
				super(v);
				description = (TextView) v.findViewById(R.id.notificationDescription);
				time = (TextView) v.findViewById(R.id.notificationTime);
				picture = (ImageView) v.findViewById(R.id.diglerPicture);
				letter = (TextView) v.findViewById(R.id.diglerLetter);
				userPicture = (RelativeLayout) v.findViewById(R.id.user_picture);
				textLayout = (RelativeLayout) v.findViewById(R.id.notification_text_layout);
			}
		}

		// Without a picture, shows the first letter of the name, or hides the icon when there is no name
		private void bindIcon(final NotificationViewHolder holder, String username) {
			if(AppUtils.isEmptyValue(username)) {
				// With no username the whole icon area is removed from the layout.
				holder.userPicture.setVisibility(View.GONE);
			} else {
				holder.userPicture.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the picture's space while the letter is shown
				// in its place.
				holder.picture.setVisibility(View.INVISIBLE);
				holder.letter.setVisibility(View.VISIBLE);

				holder.letter.setText(AppUtils.firstLetterOf(username));
			}
		}

		@Override
		public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_row, parent, false);
			return new NotificationViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final NotificationViewHolder holder, int position) {
			final NotificationObject item = items.get(position);

			// Notification text arrives as HTML and is shown as plain text.
			holder.description.setText(AppUtils.htmlToPlainText(item.text));
			holder.time.setText(AppUtils.formatMessageDate(item.createdAt));

			// Listeners are set on every bind so a recycled row acts on its current item, not the
			// one it showed before.
			holder.userPicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProfile(item.iconRedirectValue);
				}
			});

			holder.textLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any redirect target not listed falls to the default case and the tap does
					// nothing.
					switch (item.redirectTo) {
					case "profile":
						showProfile(item.redirectValue);
						break;
					case "search":
						getActivity().startActivity(new Intent(getActivity(), CardActivity.class).putExtra("arg_search_id", item.redirectValue));
						break;
					case "finance":
						startActivity(new Intent(getActivity(), CreditsActivity.class));
						break;
					case "radar":
						startActivity(new Intent(getActivity(), RadarSearchesActivity.class).putExtra("extra_radar_id", item.redirectValue));
						break;

					case "badge":
						// Fetches the current user's badges first, then passes them under
						// "profile_badges", the key BadgesFragment reads from its arguments.
						new UserBadgesRequest(new ServerSuccessListener<UserBadgesArray>() {

							@Override
							public void onSuccessResponse(String resultJson, UserBadgesArray entity) {
								startActivity(new Intent(getActivity(), BadgesActivity.class).putExtra("profile_badges", entity));
								AppUtils.trackScreen("profile/badges?username=me");
							}
						}, errorListener).setUserId(UserSession.getUserId()).execute(getActivity(), null);
						break;
					default:
						break;
					}
				}
			});

			if (!AppUtils.isEmptyValue(item.iconUrl)) {
				// Until the bitmap arrives, and if it fails, the row shows the letter fallback; a
				// loaded bitmap then replaces the letter with the picture.
				Picasso.with(getActivity()).load(item.iconUrl).into(new Target() {

					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

						try {
							holder.userPicture.setVisibility(View.VISIBLE);
							holder.picture.setVisibility(View.VISIBLE);
							holder.letter.setVisibility(View.INVISIBLE);

							// Profile icons are rounded with a corner radius of half the height,
							// for example 48 for a 96-pixel-high bitmap, which gives a circle when
							// the bitmap is square.
							if (item.iconType.equals("profile")) {
								RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), bitmap);
								circularBitmapDrawable.setCornerRadius(bitmap.getHeight() / 2);
								holder.picture.setImageDrawable(circularBitmapDrawable);
							} else {
								holder.picture.setImageBitmap(bitmap);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
						// Shows the letter fallback while the image is still loading.
						bindIcon(holder, item.iconRedirectValue);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
						bindIcon(holder, item.iconRedirectValue);
					}
				});
			} else {
				bindIcon(holder, item.iconRedirectValue);
			}
		}

		void setItems(NotificationObject[] items) {
			// A fresh list is built, dropping any items from earlier pages.
			this.items = new ArrayList<>();
			Collections.addAll(this.items, items);
		}

		void appendItems(NotificationObject[] items) {
			// New items go after the existing ones and the whole data set is redrawn.
			Collections.addAll(this.items, items);
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			// Caps the row count at 9999.
			return Math.min(9999, items.size());
		}
	}
}
