package utilities.lists;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Gives a list (a RecyclerView or any AbsListView) a header that lies over the top of the list
 * and scrolls away with it: the list is padded at the top by the header's height plus the offset,
 * and the header is moved up by as much as the list has scrolled, until it is out of sight.
 */
public class ListBuilder {

    private final View list;
    private View header;
    private int offset;

    private ListBuilder(View list) {
        this.list = list;
    }

    public static ListBuilder with(View list) {
        return new ListBuilder(list);
    }

    /**
     * The header is looked up by id inside root.
     */
    public ListBuilder setHeader(int headerViewId, ViewGroup root) {
        header = root.findViewById(headerViewId);
        return this;
    }

    /**
     * Extra space in pixels between the header and the first item.
     */
    public ListBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public ListBuilder build() {
        // The header's height is known only after layout, and changes when its views are filled.
        header.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int paddingTop = header.getHeight() + offset;
                if (list.getPaddingTop() != paddingTop) {
                    list.setPadding(list.getPaddingLeft(), paddingTop, list.getPaddingRight(), list.getPaddingBottom());
                }
            }
        });
        if (list instanceof ViewGroup) {
            ((ViewGroup) list).setClipToPadding(false);
        }

        if (list instanceof RecyclerView) {
            ((RecyclerView) list).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    moveHeader(recyclerView.computeVerticalScrollOffset());
                }
            });
        } else if (list instanceof AbsListView) {
            ((AbsListView) list).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (firstVisibleItem == 0 && view.getChildCount() > 0) {
                        moveHeader(view.getPaddingTop() - view.getChildAt(0).getTop());
                    } else if (view.getChildCount() > 0) {
                        moveHeader(header.getHeight());
                    }
                }
            });
        }
        return this;
    }

    private void moveHeader(int scrolled) {
        header.setTranslationY(-Math.max(0, Math.min(scrolled, header.getHeight())));
    }
}
