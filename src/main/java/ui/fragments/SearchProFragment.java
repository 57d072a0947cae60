/*
 * Holds the pro options of a search: three tap-to-toggle images, a rating bar for the minimum
 * finder rank, and a removable list of invited users, all seeded from the "arg_search_entity"
 * argument. Callers read the choices back through the getters. The invited-user list is one live
 * ArrayList: getInvitedUsers and addInvitedUser hand out that same reference.
 * SearchUserSelectFragment reads and extends it after the add button makes this fragment its
 * target. Every getter and addInvitedUser touches views or the adapter created in onCreateView, so
 * they need the view to exist first.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evlara.android.R;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.ShallowUserEntity;

import ui.activities.base.SelectionActivity;
import ui.fragments2.BaseFragment;

import utilities.AppUtils;

public class SearchProFragment extends BaseFragment {
    /**
     * Initialised at construction and shared by reference with the user-select screen, which
     * filters its rows against it.
     */
    private ArrayList<ShallowUserEntity> invitedUsers = new ArrayList<>();
    private InvitedUsersAdapter invitedUsersAdapter;
    private ToggleImage anonymousToggle;
    private ToggleImage hideResultsToggle;
    private ToggleImage invitedOnlyToggle;
    private RatingBar ratingBar;
    private LayoutInflater inflater;

    /**
     * Appends without checking for duplicates and redraws the list. It returns the live list
     * itself, which SearchUserSelectFragment keeps as its selectedUsers.
     */
    public ArrayList<ShallowUserEntity> addInvitedUser(ShallowUserEntity user) {
        invitedUsers.add(user);
        invitedUsersAdapter.notifyDataSetChanged();
        return invitedUsers;
    }

    public ArrayList<ShallowUserEntity> getInvitedUsers() {
        return invitedUsers;
    }

    /**
     * Ids in list order; an empty list gives an empty array.
     */
    public String[] getInvitedUserIds() {
        String[] ids = new String[invitedUsers.size()];
        for(int i = 0; i < invitedUsers.size(); i++){
            ids[i] = invitedUsers.get(i).userId;
        }
        return ids;
    }

    public boolean isAnonymous() {
        return anonymousToggle.isChecked();
    }

    public boolean isHidingResults() {
        return hideResultsToggle.isChecked();
    }

    public boolean isInvitedOnly() {
        return invitedOnlyToggle.isChecked();
    }

    /**
     * The float rating is truncated, so 3.5 stars gives 3.
     */
    public int getMinRank() {
        return (int) ratingBar.getRating();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_search_pro, container, false);
        // getArguments() is dereferenced, so the fragment needs an arguments bundle, though the
        // entity inside may be null.
        SearchEntity entity = (SearchEntity) getArguments().getSerializable("arg_search_entity");
        if (entity != null && entity.invitedUsers != null) {
            Collections.addAll(invitedUsers, entity.invitedUsers);
        }

        // Each toggle starts from the entity's flag, or off when there is no entity; the first
        // drawable is shown when off, the second when on.
        anonymousToggle = new ToggleImage(rootView, R.id.anonymousImage, R.drawable.anonymous_snow_white, R.drawable.anonymous, entity != null && entity.anonymous);
        hideResultsToggle = new ToggleImage(rootView, R.id.hideResultsImage, R.drawable.hidden_snow_white, R.drawable.hidden, entity != null && entity.hideFinds);
        invitedOnlyToggle = new ToggleImage(rootView, R.id.invitedOnlyImage, R.drawable.invited_only_snow_white, R.drawable.invited_only, entity != null && entity.invitedUsersOnly);

        ratingBar = (RatingBar) rootView.findViewById(R.id.rating);
        ratingBar.setRating(entity == null ? 0 : entity.finderMinRank);

        // The target must be set before the user-select screen is shown, because it casts
        // getTargetFragment() to this class to read and add invited users.
        rootView.findViewById(R.id.addInvitedUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseFragment) getActivity().getSupportFragmentManager().findFragmentByTag("pro_user_select_fragment")).setTargetFragment(SearchProFragment.this, 0);
                ((SelectionActivity) getActivity()).showFragmentByTag("pro_user_select_fragment");
                AppUtils.trackScreen("new_search/invite_user");
            }
        });
        RecyclerView invitedUsersRecycler = (RecyclerView) rootView.findViewById(R.id.invitedUsers);
        invitedUsersRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        invitedUsersRecycler.setAdapter(invitedUsersAdapter = new InvitedUsersAdapter());
        return rootView;
    }

    /**
     * Wraps an ImageView as a two-state switch; the image swap in setChecked is the only visible
     * state.
     */
    private static class ToggleImage {
        private int offImageRes;
        private int onImageRes;
        private ImageView imageView;
        private boolean checked;

        ToggleImage(View parent, int imageId, int offImageRes, int onImageRes, boolean checked) {
            imageView = (ImageView) parent.findViewById(imageId);
            this.offImageRes = offImageRes;
            this.onImageRes = onImageRes;
            setChecked(checked);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the stored flag, then reapplies it so the drawable follows.
                    ToggleImage.this.checked = !ToggleImage.this.checked;
                    setChecked(ToggleImage.this.checked);
                }
            });
        }

        void setChecked(boolean checked) {
            this.checked = checked;
            imageView.setImageResource(checked ? onImageRes : offImageRes);
        }

        boolean isChecked() {
            return checked;
        }
    }

    /**
     * A raw adapter over the outer invitedUsers list. The framework overrides only cast and
     * delegate to the typed createHolder and bindHolder.
     */
    private class InvitedUsersAdapter extends RecyclerView.Adapter {

        class InvitedUserHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView removeButton;

            InvitedUserHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.userName);
                removeButton = (ImageView) view.findViewById(R.id.remove);
            }
        }

        public InvitedUserHolder createHolder(ViewGroup parent, int viewType) {
            return new InvitedUserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_pro_invited_user_row, parent, false));
        }

        /**
         * The remove listener captures the user object, not the position, so a stale position
         * cannot remove the wrong row. remove(Object) drops the first element equal to it.
         */
        public void bindHolder(InvitedUserHolder holder, final int position) {
            final ShallowUserEntity user = invitedUsers.get(position);
            holder.nameText.setText(invitedUsers.get(position).username);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    invitedUsers.remove(user);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return invitedUsers.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindHolder((InvitedUserHolder) holder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }
    }
}
