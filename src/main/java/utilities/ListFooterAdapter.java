package utilities;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps a list adapter and adds a "loading more" row with a progress wheel after the last item,
 * or before the first one when reversed (a chat, whose older pages are prepended). While the row
 * is shown (reversed: also while hidden, when the top row is reached by scrolling up), its coming
 * into view asks the PagingCallback for the next page once; the next call of
 * setHasMore, showFooter or hideFooter, or a change of the wrapped list, allows the next request.
 */
public class ListFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PagingCallback {
        void loadMore();
    }

    private static final int FOOTER_VIEW_TYPE = Integer.MAX_VALUE;

    private final Activity activity;
    private final RecyclerView.Adapter adapter;
    private final PagingCallback callback;
    private final boolean reversed;

    private boolean footerShown = false;
    private boolean loading = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A chat hides the row between pages, so there reaching the top row asks as well.
            if ((!footerShown && !reversed) || loading || (reversed ? dy >= 0 : dy <= 0)
                    || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int visible = reversed ? layoutManager.findFirstVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
            if (visible == getFooterPosition()) {
                loading = true;
                callback.loadMore();
            }
        }
    };

    public ListFooterAdapter(Activity activity, RecyclerView.Adapter adapter, PagingCallback callback, boolean reversed) {
        this.activity = activity;
        this.adapter = adapter;
        this.callback = callback;
        this.reversed = reversed;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getItemOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getItemOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeInserted(positionStart + getItemOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getItemOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i + getItemOffset(), toPosition + i + getItemOffset());
                }
            }
        });
    }

    public void setHasMore(boolean hasMore) {
        if (hasMore) {
            showFooter();
        } else {
            hideFooter();
        }
    }

    public void showFooter() {
        loading = false;
        if (!footerShown) {
            footerShown = true;
            notifyItemInserted(getFooterPosition());
        }
    }

    public void hideFooter() {
        loading = false;
        if (footerShown) {
            int position = getFooterPosition();
            footerShown = false;
            notifyItemRemoved(position);
        }
    }

    // Position of the footer row while it is shown
    private int getFooterPosition() {
        return reversed ? 0 : adapter.getItemCount();
    }

    // Where the wrapped list starts
    private int getItemOffset() {
        return reversed && footerShown ? 1 : 0;
    }

    private boolean isFooter(int position) {
        return footerShown && position == getFooterPosition();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? FOOTER_VIEW_TYPE : adapter.getItemViewType(position - getItemOffset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != FOOTER_VIEW_TYPE) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        FrameLayout footer = new FrameLayout(activity);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        footer.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            adapter.onBindViewHolder(holder, position - getItemOffset());
        } else if (!reversed && !loading) {
            // The last row came into view, or the list is too short to scroll. A chat's top row
            // is already bound when the list is first shown, so there only scrolling asks.
            loading = true;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    callback.loadMore();
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != FOOTER_VIEW_TYPE) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }
}
