/*
 * Base for list screens that load pages from a server into a vertical RecyclerView with
 * pull-to-refresh. Once the view is created it finds the list, sets its layout manager and wires
 * swipe refresh, whose gesture starts a fresh load through onUserVisibilityChanged(true). If the
 * fragment has not yet been made visible to the user, it also triggers an initial load. Each load
 * resets the paging offset and builds a new error listener. Subclasses advance the offset as pages
 * arrive and toggle the loading, empty and tutorial views.
 */
package ui.fragments2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.listeners.ServerErrorListener;
import connectivity.other.ServerRequestError;

import selleTia.enums.SearchOrFindStatus;

import utilities.AppUtils;
import utilities.ListFooterAdapter;

public abstract class RefreshableListFragment extends BaseFragment implements ListFooterAdapter.PagingCallback {
    private SwipeRefreshLayout refreshLayout;
    public SearchOrFindStatus searchStatus;
    protected RecyclerView recyclerView;
    protected ListFooterAdapter helper;
    protected ServerErrorListener errorListener;
    /**
     * Paging offset into the server results; every fresh load resets it to 0 and increaseOffset
     * advances it.
     */
    private int offset = 0;

    protected void setupRefresh(View rootView) {
        refreshLayout = AppUtils.setupSwipeRefresh(rootView, recyclerView, new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onUserVisibilityChanged(true);
            }
        });

        // The initial load runs only when no visible hint has set userVisible yet. For any status
        // other than LIVE the load waits one second and its errors are caught and logged. A LIVE
        // search loads at once and records the "searches/live" screen.
        if (!userVisible) {
            if (searchStatus == null || searchStatus != SearchOrFindStatus.LIVE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onUserVisibilityChanged(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            } else {
                onUserVisibilityChanged(false);
                AppUtils.trackScreen("searches/live");
            }
        }
    }

    /**
     * Subclasses extend this to start a fresh load. Paging restarts from offset 0, and the error
     * listener stops the spinner only for loads started by pull-to-refresh (refresh true).
     */
    @Override
    public void onUserVisibilityChanged(final boolean refresh) {
        offset = 0;
        errorListener = new ServerErrorListener() {

            @Override
            public void onErrorResponse(ServerRequestError error) {
                if (refresh)
                    stopRefreshing();
            }
        };
    }

    /**
     * Either view may be absent from a layout and is then skipped. With show true and no click
     * listener, the button's background is cleared. The tutorial text appears only when show is
     * true and a message is given, and is hidden otherwise.
     */
    protected void showEmptyState(boolean show, String emptyButtonText, String tutorialMessage, View.OnClickListener clickListener) {
        TextView emptyButton = (TextView) getView().findViewById(R.id.emptyButton);
        if (emptyButton != null) {
            if (show) {
                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText(emptyButtonText);
                if (clickListener != null) {
                    emptyButton.setOnClickListener(clickListener);
                } else {
                    emptyButton.setBackground(null);
                }
            } else {
                emptyButton.setVisibility(View.GONE);
            }
        }

        TextView tutorialText = (TextView) getView().findViewById(R.id.tutorial_text);
        if (tutorialText != null) {
            if (show && tutorialMessage != null) {
                tutorialText.setVisibility(View.VISIBLE);
                tutorialText.setText(tutorialMessage);
            } else {
                tutorialText.setVisibility(View.GONE);
            }
        }
    }

    protected void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void showLoading(boolean show) {
        View loading = getView().findViewById(R.id.loading);
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Subclasses call this for each page received: after a first page of 20 items, the next
     * request starts at offset 20.
     */
    protected void increaseOffset(int increaseBy) {
        offset += increaseBy;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    protected boolean isEmptyStateShown() {
        // Returns false when there is no view yet or the layout has no empty button.
        TextView emptyButton = getView() != null ? (TextView) getView().findViewById(R.id.emptyButton) : null;
        return emptyButton != null && emptyButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        setupRefresh(getView());
    }
}
