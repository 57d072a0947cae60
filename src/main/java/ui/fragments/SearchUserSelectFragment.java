/*
 * Lets the user pick invitees for a pro search from the users they follow. onDataChanged takes the
 * live invited list from the target SearchProFragment, fetches the followings and drops anyone
 * already invited. The search menu re-fetches with the query as a filter on submit and on every
 * text change. Tapping a row adds that user through the target's addInvitedUser and removes the
 * row here. Each successful fetch replaces both users and the adapter. The target fragment has to
 * be set before onDataChanged or a row click runs, since both cast it to SearchProFragment.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserFollowingsFetchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.util.ArrayList;
import java.util.Iterator;

import selleTia.requestReplyEntities.FollowingArray;
import selleTia.requestReplyEntities.ShallowUserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;

import ui.fragments2.BaseFragment;

import utilities.AppUtils;

public class SearchUserSelectFragment extends BaseFragment {
    /**
     * The rows currently listed; the adapter reads this field directly, so reassigning it changes
     * what any attached adapter reports.
     */
    private ArrayList<ShallowUserEntity> users;
    private UserAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Same list object as SearchProFragment's invitedUsers; filterOutSelected compares fetched
     * users against it.
     */
    private ArrayList<ShallowUserEntity> selectedUsers;

    /**
     * Sets selectedUsers before firing the request, because filterOutSelected needs it when the
     * response arrives.
     */
    @Override
    public void onDataChanged(Object data) {
        selectedUsers = ((SearchProFragment) getTargetFragment()).getInvitedUsers();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        showWaitDialog();
        new UserFollowingsFetchRequest(new ServerSuccessListener() {
            public void onFollowingsLoaded(String resultJson, FollowingArray response) {
                users = filterOutSelected(response);
                dismissDialogs();
                recyclerView.setAdapter(adapter = new UserAdapter());
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity response) {
                onFollowingsLoaded(resultJson, (FollowingArray) response);
            }
        }, new ServerErrorListener() {
            @Override
            public void onErrorResponse(ServerRequestError error) {
                // On error users is replaced and the error is shown.
                users = new ArrayList<>();
                AppUtils.showServerError(getActivity(), error);
            }
        }).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
    }

    private class UserAdapter extends RecyclerView.Adapter {

        class UserHolder extends RecyclerView.ViewHolder {
            public TextView nameText;

            UserHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.userName);
            }
        }

        public UserHolder createHolder(ViewGroup parent, int viewType) {

            return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_user_row, parent, false));
        }

        /**
         * Reads the user at bind time for the add call, but removes the row by its current adapter
         * position.
         */
        public void bindHolder(final UserHolder holder, int position) {
            final ShallowUserEntity user = users.get(position);
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row already removed (a second quick tap) has no position and is not added again.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selectedUsers = ((SearchProFragment) getTargetFragment()).addInvitedUser(user);
                    // Both lines read getAdapterPosition(), and it returns the same index at both
                    // because the adapter hears of the removal only on the next line.
                    users.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                }
            });
            holder.nameText.setText(users.get(position).username);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindHolder((UserHolder) holder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }
    }

    /**
     * Fragments must keep a public no-argument constructor so the framework can re-create them.
     */
    public SearchUserSelectFragment() {
        // getTargetFragment() пока не работает!
        SearchProFragment targetFragment = (SearchProFragment) getTargetFragment();
        if (targetFragment != null) {
            selectedUsers = targetFragment.getInvitedUsers();
        }
    }

    /**
     * Removes already-invited users from the response list in place, using ShallowUserEntity
     * equality, and returns that same list. Following A, B, C with B invited leaves A, C.
     */
    private ArrayList<ShallowUserEntity> filterOutSelected(FollowingArray responseArray) {
        Iterator<ShallowUserEntity> iterator = responseArray.following.iterator();
        while (iterator.hasNext()) {
            final ShallowUserEntity user = iterator.next();
            if (selectedUsers.contains(user)) {
                iterator.remove();
            }
        }
        return responseArray.following;
    }

    @Override
    public void onReady() {
            AppUtils.hideKeyboard(getActivity());
    }

    /**
     * The same string SearchEditFragment passes to showFragmentByTag to open the pro screen.
     */
    @Override
    public String getDefaultKey() {
        return "pro_fragment";
    }

    /**
     * setIconified(false) opens the search box at once. Submit shows a wait dialog and fetches
     * with the query as a filter. Each text change does the same fetch without the dialog, and its
     * success path still calls dismissDialogs. Every response replaces users and the adapter, so
     * the list shows whichever response is handled last. Both handlers return true to mark the
     * query as handled.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showWaitDialog();
                new UserFollowingsFetchRequest(new ServerSuccessListener() {
                    public void onFollowingsLoaded(String resultJson, FollowingArray response) {
                        users = filterOutSelected(response);
                        dismissDialogs();
                        recyclerView.setAdapter(adapter = new UserAdapter());
                    }

                    @Override
                    public void onSuccessResponse(String resultJson, JsonEntity response) {
                        onFollowingsLoaded(resultJson, (FollowingArray) response);
                    }
                }, new ServerErrorListener() {
                    @Override
                    public void onErrorResponse(ServerRequestError error) {
                        // Unlike onDataChanged's error path, the list is cleared visibly by
                        // installing a fresh adapter over the empty list.
                        users = new ArrayList<>();
                        recyclerView.setAdapter(adapter = new UserAdapter());
                        AppUtils.showServerError(getActivity(), error);
                    }
                }).setFilter(query).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                new UserFollowingsFetchRequest(new ServerSuccessListener() {
                    public void onFollowingsLoaded(String resultJson, FollowingArray response) {
                        users = filterOutSelected(response);
                        dismissDialogs();
                        recyclerView.setAdapter(adapter = new UserAdapter());
                    }

                    @Override
                    public void onSuccessResponse(String resultJson, JsonEntity response) {
                        onFollowingsLoaded(resultJson, (FollowingArray) response);
                    }
                }, new ServerErrorListener() {
                    @Override
                    public void onErrorResponse(ServerRequestError error) {
                        users = new ArrayList<>();
                        recyclerView.setAdapter(adapter = new UserAdapter());
                        AppUtils.showServerError(getActivity(), error);
                    }
                }).setFilter(query).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
                return true;
            }
        });
    }

    /**
     * Only inflates and keeps the RecyclerView; its layout manager and adapter are set later in
     * onDataChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_pro_user_select, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu and add the search box.
        setHasOptionsMenu(true);
    }
}
