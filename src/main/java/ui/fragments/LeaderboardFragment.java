/*
 * Paged leaderboard of users, loaded twenty at a time through LeaderboardRequest using the offset
 * kept by RefreshableListFragment. onUserVisibilityChanged loads the first page or a refresh, and
 * loadMore appends the next page. Each response advances the offset by the number of users
 * returned, then compares it with paging.totalCount to tell the footer helper whether more pages
 * exist. Each row is bound through data binding to its user, a shared ProfileFlags and a click
 * listener that opens ProfileActivity. Rows alternate between two background colors.
 */
package ui.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlara.android.BR;
import com.evlara.android.R;

import connectivity.LeaderboardRequest;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;
import java.util.Collections;

import models.ProfileFlags;

import selleTia.LeaderboardArray;
import selleTia.requestReplyEntities.ShallowUserEntity;

import ui.activities.ProfileActivity;
import ui.fragments2.RefreshableListFragment;

import utilities.AppUtils;
import utilities.ListFooterAdapter;

public class LeaderboardFragment extends RefreshableListFragment {

  private LeaderboardAdapter adapter;
  /**
   * Built once in onCreateView and handed to every row as BR.viewModel.
   */
  private ProfileFlags listSettings;

  @Override
  public void onUserVisibilityChanged(final boolean refresh) {
    super.onUserVisibilityChanged(refresh);

    // With refresh false the first page builds a new adapter and footer helper, and so does a
    // refresh before any first load; with refresh true the existing adapter is reused.
    new LeaderboardRequest(new ServerSuccessListener<LeaderboardArray>() {
      @Override
      public void onSuccessResponse(String resultJson, LeaderboardArray response) {
        // The offset grows before the hasMore check. Starting at 0 with 20 users and totalCount
        // 45, it becomes 20 and 20 < 45 leaves more. After pages of 20 and 5 it reaches 45, and 45
        // < 45 is false.
        increaseOffset(response.users.length);

        boolean hasMoreEntities;
        if (!refresh || adapter == null) {
          stopRefreshing();
          adapter = new LeaderboardAdapter(response.users);

          // The recycler gets the helper, which is built around the new adapter, and helper is
          // stored in the base-class field so later pages can update it.
          helper = new ListFooterAdapter(getActivity(), adapter, LeaderboardFragment.this, false);
          recyclerView.setAdapter(helper);

        } else {
          // setEntities replaces the list with this page and does not notify, so
          // notifyDataSetChanged below is needed to redraw the rows.
          adapter.setEntities(response.users);
          stopRefreshing();
          adapter.notifyDataSetChanged();
        }

        // helper is always non-null here, because the first branch assigns it whenever no adapter
        // existed before.
        hasMoreEntities = getOffset() < response.paging.totalCount;
        helper.setHasMore(hasMoreEntities);
      }
    }, errorListener)
        .setLimit(20)
        .setOffset(getOffset())
        .execute(getActivity(), thisFragment);
  }

  @Override
  public void onActiveChanged(boolean active) {
    if (active) {
      AppUtils.trackScreen("leaderboard");
    }
  }

  @Override
  public void loadMore() {
    new LeaderboardRequest(new ServerSuccessListener<LeaderboardArray>() {
      @Override
      public void onSuccessResponse(String resultJson, LeaderboardArray response) {
        // loadMore relies on adapter and helper from an earlier first-page load. appendEntities
        // notifies the adapter itself.
        increaseOffset(response.users.length);
        adapter.appendEntities(response.users);

        boolean hasMoreEntities = getOffset() < response.paging.totalCount;
        helper.setHasMore(hasMoreEntities);
      }
    }, errorListener)
        .setLimit(20)
        .setOffset(getOffset())
        .execute(getActivity(), thisFragment);
  }

  @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

    final View rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);

    // One ProfileFlags instance is created per view and is shared by every row as its view model.
    listSettings = new ProfileFlags(false, false, false, null);

    return rootView;
  }


  class LeaderboardAdapter extends RecyclerView.Adapter {

    /**
     * With 12000 users loaded, for example, only the first 9999 rows are shown.
     */
    @Override public int getItemCount() {
      // the number of rows shown is capped
      return Math.min(9999, entities.size());
    }

    private ArrayList<ShallowUserEntity> entities;


    /**
     * The array is copied into a fresh list, so appendEntities can grow it later.
     */
    LeaderboardAdapter(ShallowUserEntity[] entities) {
      setEntities(entities);
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder rowHolder, final int pos) {
      bindRow((LeaderboardViewHolder) rowHolder, pos);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      return createRow(parent, viewType);
    }

    public LeaderboardViewHolder createRow(ViewGroup parent, int viewType) {
      View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_row, parent, false);
      return new LeaderboardViewHolder(rowView);
    }

    public void bindRow(LeaderboardViewHolder rowHolder, int position) {
      // element is captured by the click listener, so a tap opens the user this row was bound to.
      final ShallowUserEntity element = entities.get(position);

      View.OnClickListener listener = new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The user id is sent as a string alongside the whole entity.
          getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class)
              .putExtra("extra_user_id", String.valueOf(element.userId))
              .putExtra("extra_shallow_user", element));
        }
      };

      rowHolder.getRowBinder().setVariable(BR.user, element);
      rowHolder.getRowBinder().setVariable(BR.viewModel, listSettings);
      rowHolder.getRowBinder().setVariable(BR.clickListener, listener);
      // executePendingBindings applies the new variables at once, so a recycled row does not show
      // the previous user for a frame.
      rowHolder.getRowBinder().executePendingBindings();
      // Even positions are white and odd positions light grey, giving striped rows.
      rowHolder.rowView.setBackgroundColor(getColorValue(position % 2 == 0 ? R.color.white: R.color.extraLightGrey));
      rowHolder.rowView.setOnClickListener(listener);
    }


    void setEntities(ShallowUserEntity[] usersList) {
      // A new list is created rather than clearing the old one, so a refresh drops all earlier
      // pages.
      entities = new ArrayList<>();
      Collections.addAll(entities, usersList);
    }

    void appendEntities(ShallowUserEntity[] usersList) {
      Collections.addAll(entities, usersList);
      notifyDataSetChanged();
    }

    class LeaderboardViewHolder extends RecyclerView.ViewHolder {

      private ViewDataBinding rowBinder;
      View rowView;

      LeaderboardViewHolder(View rowView) {
        super(rowView);
        // DataBindingUtil.bind requires leaderboard_row to be a data-binding layout declaring
        // user, viewModel and clickListener.
        rowBinder = DataBindingUtil.bind(rowView);
        this.rowView = rowView;
      }

      public ViewDataBinding getRowBinder() {
        return rowBinder;
      }
    }
  }
}
