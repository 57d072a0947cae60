/*
 * Lists either the users a given user follows (type 0) or that user's followers (type 1), chosen
 * by arguments read in onCreateView. onUserVisibilityChanged fetches the matching list from the
 * server. Its success listener passes the reply to updateUsers, which copies it into users and
 * then either installs a new adapter or stops the refresh and notifies the existing one. A tutor
 * text shows when the list is empty or the session user's own count is zero. Each row's button
 * follows or unfollows that row's user and flips its icon when the request succeeds.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserFollowAddRequest;
import connectivity.UserFollowDeleteRequest;
import connectivity.UserFollowersFetchRequest;
import connectivity.UserFollowingsFetchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.util.ArrayList;

import selleTia.requestReplyEntities.FollowersArray;
import selleTia.requestReplyEntities.FollowingArray;
import selleTia.requestReplyEntities.ShallowUserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import search.views.UserHeaderBinder;

import session.UserSession;

import ui.fragments2.RefreshableListFragment;

import utilities.AppUtils;

public class FollowsFragment extends RefreshableListFragment
{
	/**
	 * 0 selects following and any other value selects followers. It is set in onCreateView, which
	 * must run before anything else reads it.
	 */
	private int fragmentType;
	/**
	 * The user whose lists are fetched. It is also sent as userId on follow and unfollow requests
	 * and appended to tracked screen names.
	 */
	private String userId;
	/**
	 * Replaced on each full-screen load; refresh loads reuse the instance already set.
	 */
	private FollowAdapter adapter;
	/**
	 * Replaced rather than changed in place. The adapter reads this field on each call, so it sees
	 * the new list once notified.
	 */
	private ArrayList<ShallowUserEntity> users = new ArrayList<>();

	private void updateUsers (ArrayList<ShallowUserEntity> newUsers, boolean fullScreen)
	{
		// Copies into a fresh list, so the adapter never holds the reply's own list.
		users = new ArrayList<>();
		for (ShallowUserEntity user : newUsers)
			users.add (user);

		// A first load installs a new adapter and closes dialogs. A refresh stops the spinner and
		// notifies the adapter already in place.
		if (fullScreen)
		{
			recyclerView.setAdapter(adapter = new FollowAdapter());
			dismissDialogs();
		}

		else
		{
			stopRefreshing();
			adapter.notifyDataSetChanged();
		}

		// Passing false still shows the tutor when the reply was empty.
		setTutorVisible(false);
	}

	private void setTutorVisible (boolean visible)
	{
		TextView tutorText = (TextView) findView(fragmentType == 0
				? R.id.tutor_following
				: R.id.tutor_followers);

		// Shown when asked or when the list is empty.
		tutorText.setVisibility(visible || users.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onUserVisibilityChanged(boolean refresh)
	{
		super.onUserVisibilityChanged(refresh);

		ServerErrorListener errorListener = new ServerErrorListener()
		{
			@Override
			public void onErrorResponse (ServerRequestError error)
			{
				// When not a refresh, users is reset so the tutor check sees an empty list.
				if (!refresh)
				{
					users = new ArrayList<>();
				}

				else
				{
					stopRefreshing();
				}

				dismissDialogs();
			}
		};

		switch (fragmentType)
		{
			case 0:
				// Checks the session user's own count, not userId's list. The tutor shows before
				// the request returns, and updateUsers hides it unless the list comes back empty.
				if (UserSession.getCurrentUser().followingCount == 0)
					setTutorVisible(true);

				new UserFollowingsFetchRequest(new ServerSuccessListener()
				{
					public void onFollowingsLoaded(String resultJson, FollowingArray array)
					{
						// A load that is not a refresh counts as full screen and builds a new adapter.
						updateUsers(array.following, !refresh);
						dismissDialogs();
					}

					@Override
					public void onSuccessResponse(String resultJson, JsonEntity entity)
					{
						// The generic entity is cast to the reply type this request produces.
						onFollowingsLoaded (resultJson, (FollowingArray) entity);
					}
				}, errorListener).setUserId(userId).execute(getActivity(), thisFragment);
				break;

			case 1:
				if (UserSession.getCurrentUser().followersCount == 0)
					setTutorVisible(true);

				// Same flow as the following case, using the followers request and reply type.
				new UserFollowersFetchRequest(new ServerSuccessListener()
				{
					public void onFollowersLoaded(String resultJson, FollowersArray array)
					{
						updateUsers(array.followers, !refresh);
						dismissDialogs();
					}

					@Override
					public void onSuccessResponse(String resultJson, JsonEntity entity)
					{
						onFollowersLoaded (resultJson, (FollowersArray) entity);
					}
				}, errorListener).setUserId(userId).execute(getActivity(), thisFragment);
				break;
		}
	}

	@Override
	public void onActiveChanged(boolean active)
	{
		if (!active)
			return;

		// userId is appended right after "username=" in the tracked path.
		if (fragmentType == 0)
			AppUtils.trackUserScreen("profile/following?username=", userId);

		else if (fragmentType == 1)
			AppUtils.trackUserScreen("profile/followers?username=", userId);
	}

	/**
	 * Does nothing, so no further pages are fetched.
	 */
	@Override
	public void loadMore()
	{

	}

	public class FollowAdapter extends RecyclerView.Adapter
	{
		class FollowViewHolder extends RecyclerView.ViewHolder
		{
			UserHeaderBinder userCard;
			ImageView followButton;

			FollowViewHolder (View itemView)
			{
				super (itemView);

				userCard = new UserHeaderBinder (itemView);
				followButton = (ImageView) itemView.findViewById (R.id.followUnfollow);
			}
		}

		/**
		 * Called through onCreateViewHolder and onBindViewHolder below.
		 */
		public FollowViewHolder createRow (ViewGroup parent, int viewType)
		{
			View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.follows_row, parent, false);

			return new FollowViewHolder (inflatedView);
		}

		public void bindRow (final FollowViewHolder holder, int position)
		{
			// position indexes whichever users list the fragment holds at bind time.
			final ShallowUserEntity user = users.get (position);

			holder.userCard.bind(getActivity(), user);

			// No follow button on the signed-in user's own row
			if (!UserSession.isCurrentUser(user.userId))
			{
				holder.followButton.setVisibility(View.VISIBLE);
				// following_white marks a user already followed; following_add marks one not
				// followed.
				holder.followButton.setImageResource(user.following ? R.drawable.following_white : R.drawable.following_add);
			}

			else
				holder.followButton.setVisibility(View.INVISIBLE);

			holder.followButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick (View v)
				{
					// The wait dialog is closed in the success callbacks below.
					showWaitDialog();

					// The row's current flag picks unfollow or follow. Success flips the flag and
					// icon, so the next tap does the opposite. For example, following true sends a
					// delete, then sets false and shows following_add.
					if (user.following)
					{
						// The row user's id goes as followId and the fragment's userId as userId.
						new UserFollowDeleteRequest(new ServerSuccessListener<JsonEntity>()
						{
							@Override
							public void onSuccessResponse (String resultJson, JsonEntity jsonObject)
							{
								dismissDialogs();
								user.following = false;
								holder.followButton.setImageResource (R.drawable.following_add);
							}
						}, null).setFollowId(String.valueOf (user.userId)).setUserId(userId).execute (getActivity(), thisFragment);

					}

					else
					{
						new UserFollowAddRequest(new ServerSuccessListener<JsonEntity>()
						{
							@Override
							public void onSuccessResponse (String resultJson, JsonEntity jsonObject)
							{
								dismissDialogs();
								user.following = true;
								holder.followButton.setImageResource (R.drawable.following_white);
							}
						}, null).setFollowId(String.valueOf (user.userId)).setUserId(userId).execute (getActivity(), thisFragment);
					}
				}
			});
		}

		@Override
		public int getItemCount()
		{
			// Reads the outer users field at call time, so a list replaced in updateUsers is
			// counted.
			return users.size();
		}

		@Override
        public void onBindViewHolder (RecyclerView.ViewHolder viewHolder, int position)
        {
			bindRow ((FollowViewHolder) viewHolder, position);
        }

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
		{
			return createRow (parent, viewType);
		}
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();

		fragmentType = args.getInt ("arg_fragment_id");
		userId = args.getString ("arg_user_id");

		// Type 0 inflates the following layout and anything else the followers layout; each holds
		// the tutor id that setTutorVisible looks up.
		return inflater.inflate (fragmentType == 0
				? R.layout.fragment_following
				: R.layout.fragment_followers, container, false);
	}
}
