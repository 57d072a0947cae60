/*
 * Lists the users stored in the SearchEntity passed in the intent, in a vertical RecyclerView
 * where each row shows a user header and a follow toggle. onCreate reads the entity, tracks the
 * screen, attaches the adapter and shows the tutor_onit view only when there are no users. The
 * adapter reads searchEntity.onitUsers directly, so the field must be set before the adapter is
 * attached. Follow and unfollow requests flip the shared ShallowUserEntity.following flag, so a
 * later rebind of the same position shows the updated icon.
 */
package ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlara.android.R;

import connectivity.UserFollowAddRequest;
import connectivity.UserFollowDeleteRequest;
import connectivity.listeners.ServerSuccessListener;

import search.views.UserHeaderBinder;

import session.UserSession;

import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.ShallowUserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class OnItUsersActivity extends BaseActivity {

    /**
     * Set once in onCreate; the adapter's item count and every bound row index into its onitUsers
     * array.
     */
    private SearchEntity searchEntity;

    @Override
    protected int getLayoutResId() { return R.layout.activity_onit_users; }

    @Override
    protected int getTitleResId() { return R.string.toolbar_onItUsers; }

    @Override
    protected boolean isHomeUpEnabled() { return true; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be present, because the next line dereferences searchEntity.searchId.
        searchEntity = ((SearchEntity) getIntent().getSerializableExtra("extra_search_entity"));
        AppUtils.trackScreen("search/onit?search_id=" + searchEntity.searchId);

        RecyclerView userList = (RecyclerView) getRootView().findViewById(R.id.recyclerView);
        userList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userList.setLayoutManager(layoutManager);
        UserAdapter adapter = new UserAdapter();
        userList.setAdapter(adapter);

        // When onitUsers has length 0, tutor_onit is shown and the list has no rows; any other
        // length hides it.
        findViewById(R.id.tutor_onit).setVisibility(searchEntity.onitUsers.length == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The framework overrides delegate to createUserRow and bindUserRow, which work with the
     * concrete UserViewHolder type.
     */
    public class UserAdapter extends RecyclerView.Adapter {

        /**
         * The second parameter receives the view type from onCreateViewHolder, not a position. It
         * is always 0 because getItemViewType is not overridden.
         */
        public UserViewHolder createUserRow(ViewGroup parentViewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parentViewGroup.getContext());

            // attachToRoot is false because the RecyclerView adds the row to itself.
            View row = inflater.inflate(R.layout.follows_row, parentViewGroup, false);
            return new UserViewHolder(row);
        }

        public void bindUserRow(final UserViewHolder viewHolder, final int itemPosition) {

            // This is the entity object from the shared array, so changes the click callbacks make
            // to following persist for later rebinds.
            final ShallowUserEntity user = searchEntity.onitUsers[itemPosition];

            viewHolder.cardHelper.bind(activity, user);

            // The current user's own row hides the button with INVISIBLE, which keeps its layout
            // space. Other rows show following_white when the user is followed and following_add
            // when not.
            if (!UserSession.isCurrentUser(user.userId)) {
                viewHolder.followButton.setVisibility(View.VISIBLE);
                viewHolder.followButton.setImageResource(user.following ? R.drawable.following_white : R.drawable.following_add);
            } else {
                viewHolder.followButton.setVisibility(View.INVISIBLE);
            }

            //button clicks
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();

                    // The request is chosen from the current flag. The flag and icon change only
                    // in the success callbacks, so a request that never succeeds leaves both as
                    // they were.
                    if (user.following) {
                        new UserFollowDeleteRequest(new ServerSuccessListener<JsonEntity>() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity response) {
                                hideLoading();
                                user.following = false;
                                viewHolder.followButton.setImageResource(R.drawable.following_add);
                            }
                        }, null).setFollowId(String.valueOf(user.userId)).setUserId(UserSession.getUserId()).execute(activity);
                    } else {
                        new UserFollowAddRequest(new ServerSuccessListener<JsonEntity>() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity response) {
                                hideLoading();
                                user.following = true;
                                viewHolder.followButton.setImageResource(R.drawable.following_white);
                            }
                        }, null).setFollowId(String.valueOf(user.userId)).setUserId(UserSession.getUserId()).execute(activity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() { return searchEntity.onitUsers.length; }

        /**
         * The cast holds because every holder comes from createUserRow.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) { bindUserRow(((UserViewHolder) viewHolder), itemPosition); }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) { return createUserRow(viewGroup, viewType); }

        /**
         * Looks up the header binder and follow button once per inflated row, so binds avoid
         * repeated findViewById calls.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {

            UserHeaderBinder cardHelper;
            ImageView followButton;

            UserViewHolder(View userRow) {
                super(userRow);
                cardHelper = new UserHeaderBinder(userRow);
                followButton = (ImageView) userRow.findViewById(R.id.followUnfollow);
            }
        }
    }
}
