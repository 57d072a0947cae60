package com.evlara.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * A stack of cards fed by an ArrayAdapter. The top card can be dragged, swiped away towards a
 * corner, tapped or long pressed; the cards below show the next entries of the adapter. When few
 * entries are left the listener is asked for more.
 *
 * Swipe sections, as seen from where the drag started:
 * <pre>
 *  0 | 1
 * -------
 *  2 | 3
 * </pre>
 */
public class CardStack extends RelativeLayout {

    public interface CardEventListener {
        void onCardLongPressed();

        /**
         * The top card is being dragged; x and y are the distances from the touch start.
         *
         * @return true when the listener handles the move itself and the card must not follow it
         */
        boolean onSwipeMove(CardStack stack, View view, int section, float x, float y);

        /**
         * The drag ended.
         *
         * @return true to swipe the card away towards the section, false to put it back
         */
        boolean onSwipeEnd(CardStack stack, View view, int section, float distance);

        /**
         * Few entries are left; the listener adds more to the adapter and then runs action.
         */
        void onLoadMore(Runnable action);

        void onCardClick(CardStack stack, View view);

        /**
         * The card showing adapter entry index left the stack towards the section code.
         */
        void onCardRemoved(CardStack stack, View view, int index, int code);
    }

    private static final int VISIBLE_CARDS = 4;
    private static final int SWIPE_DURATION = 250;

    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    private CardAnimator animator;
    private int contentResource = 0;
    private int stackMargin = 20;

    /**
     * Adapter position of the top card.
     */
    private int index = 0;
    private boolean animating = false;
    private boolean loadingMore = false;
    private boolean hasMore = true;

    private MotionEvent startEvent;
    private boolean dragging = false;
    private boolean longPressed = false;
    private final int touchSlop;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            listener.onCardLongPressed();
        }
    };

    public CardStack(Context context) {
        this(context, null);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CardStack setStackMargin(int margin) {
        stackMargin = margin;
        if (animator != null) {
            animator.setStackOffset(margin);
        }
        return this;
    }

    public CardStack setListener(CardEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Layout inflated for a card the first time it is handed to the adapter as convertView.
     */
    public CardStack setContentResource(int layout) {
        contentResource = layout;
        return this;
    }

    public CardStack setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        index = 0;
        hasMore = true;
        loadingMore = false;
        removeAllViews();

        ArrayList<View> cards = new ArrayList<View>();
        for (int i = 0; i < VISIBLE_CARDS; i++) {
            FrameLayout card = new FrameLayout(getContext());
            addView(card, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            cards.add(card);
        }
        animator = new CardAnimator(getContext(), cards);
        animator.setStackOffset(stackMargin);
        bindCards();
        loadMoreIfLow();
        return this;
    }

    public int getCurrIndex() {
        return index;
    }

    /**
     * The card showing the current entry, or null when the stack is empty.
     */
    public View getTopCardView() {
        if (animator == null || index >= adapter.getCount()) {
            return null;
        }
        return animator.cards.get(animator.cards.size() - 1);
    }

    /**
     * Swipes the top card away towards the section side (0 to 3). Ignored while a card is already
     * leaving or when the stack is empty.
     */
    public void discardTop(final int side) {
        final View top = getTopCardView();
        if (top == null || animating) {
            return;
        }
        animating = true;
        animator.animateSwipe(side, SWIPE_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The animator has already moved the swiped card to the bottom of the list; it is
                // laid out again there and shows the entry that now comes last.
                int removed = index;
                index++;
                animator.layoutCards();
                bindCards();
                animating = false;
                listener.onCardRemoved(CardStack.this, top, removed, side);
                loadMoreIfLow();
            }
        });
    }

    /**
     * The card at list position i (the last one is the top) shows adapter entry
     * index + (top position - i); cards past the end of the adapter are hidden.
     */
    private void bindCards() {
        ArrayList<View> cards = animator.cards;
        for (int i = 0; i < cards.size(); i++) {
            ViewGroup card = (ViewGroup) cards.get(i);
            int position = index + cards.size() - 1 - i;
            if (position >= adapter.getCount()) {
                card.setVisibility(View.INVISIBLE);
                continue;
            }
            View old = card.getChildCount() > 0 ? card.getChildAt(0) : null;
            if (old == null && contentResource != 0) {
                old = LayoutInflater.from(getContext()).inflate(contentResource, card, false);
            }
            View content = adapter.getView(position, old, card);
            if (content != card.getChildAt(0)) {
                card.removeAllViews();
                card.addView(content);
            }
            card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for more entries once no more than the visible cards are left. A load that brings
     * nothing ends the asking, so an exhausted feed is not requested again.
     */
    private void loadMoreIfLow() {
        if (loadingMore || !hasMore || adapter.getCount() - index > VISIBLE_CARDS) {
            return;
        }
        loadingMore = true;
        final int countBefore = adapter.getCount();
        listener.onLoadMore(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                hasMore = adapter.getCount() > countBefore;
                bindCards();
            }
        });
    }

    /**
     * 0 | 1 above, 2 | 3 below the point where the drag started.
     */
    private int section(float dx, float dy) {
        return (dy > 0 ? 2 : 0) + (dx > 0 ? 1 : 0);
    }

    private void startTouch(MotionEvent event) {
        if (startEvent != null) {
            startEvent.recycle();
        }
        startEvent = MotionEvent.obtain(event);
        dragging = false;
        longPressed = false;
        removeCallbacks(longPress);
        postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        // The cards are dragged sideways; a pager around the stack must not take the drag over.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private boolean movedBeyondSlop(MotionEvent event) {
        return startEvent != null && Math.hypot(event.getRawX() - startEvent.getRawX(), event.getRawY() - startEvent.getRawY()) > touchSlop;
    }

    /**
     * Presses start on the card's own buttons too; a move beyond the touch slop takes the gesture
     * over as a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getTopCardView() == null || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return movedBeyondSlop(event);
            default:
                removeCallbacks(longPress);
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getTopCardView();
        if (top == null || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startEvent == null) {
                    startTouch(event);
                }
                if (dragging || movedBeyondSlop(event)) {
                    dragging = true;
                    removeCallbacks(longPress);
                    float dx = event.getRawX() - startEvent.getRawX();
                    float dy = event.getRawY() - startEvent.getRawY();
                    if (!listener.onSwipeMove(this, top, section(dx, dy), Math.abs(dx), Math.abs(dy))) {
                        animator.onDrag(startEvent, event, getWidth(), getHeight());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (startEvent == null) {
                    return true;
                }
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging) {
                    float dx = event.getRawX() - startEvent.getRawX();
                    float dy = event.getRawY() - startEvent.getRawY();
                    int section = section(dx, dy);
                    // A cancelled drag ends as one of no distance, so the card goes back.
                    if (listener.onSwipeEnd(this, top, section, up ? (float) Math.hypot(dx, dy) : 0f)) {
                        discardTop(section);
                    } else {
                        animator.animateReset(startEvent, event);
                    }
                } else if (up && !longPressed) {
                    listener.onCardClick(this, top);
                }
                dragging = false;
                startEvent.recycle();
                startEvent = null;
                return true;
        }
        return true;
    }
}
