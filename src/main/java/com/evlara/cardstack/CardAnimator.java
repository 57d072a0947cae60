/*
 * Lays out a list of card views as an offset stack inside a RelativeLayout and animates them by
 * changing their layout params. The last element of cards is the top card. initCards clones the
 * first card's params as a template, lays every card out from it, records each card's resting
 * params and computes four far-off corner targets. onDrag moves and tilts the top card relative to
 * its resting params, and animateReset returns every card to them. animateSwipe throws the top
 * card to a corner, then rotates the list so that card becomes the bottom one and records resting
 * params again.
 */
package com.evlara.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlara.android.R;

import utilities.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class CardAnimator {

    /**
     * Order is stack order: index 0 is the bottom card and the last index is the top card.
     */
    public ArrayList<View> cards;

    /**
     * Tilt in degrees from the latest onDrag; animateReset starts its rotation animation from this
     * value.
     */
    private float rotation;
    private RelativeLayout.LayoutParams topParams;
    /**
     * Resting params per card, which drags measure from and animateReset restores; the map is
     * rebuilt after each swipe.
     */
    private HashMap<View, RelativeLayout.LayoutParams> originalParams;
    private RelativeLayout.LayoutParams[] cornerParams = new RelativeLayout.LayoutParams[4];
    /**
     * Horizontal gap in pixels between successive card positions, changed through setStackOffset.
     */
    private int offsetStep = 21;
    private Context context;

    public CardAnimator(Context context, ArrayList<View> cards) {
        this.cards = cards;
        this.context = context;
        initCards();
    }

    /**
     * Re-adding the view at child index 0 makes the parent draw it first, beneath its siblings; a
     * view with no parent is left alone.
     */
    private void sendToBack(View child) {
        ViewGroup parentViewGroup = (ViewGroup) child.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(child);
            parentViewGroup.addView(child, 0);
        }
    }

    private void setCardBackground(View v, Drawable d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            v.setBackground(d);
        else
            v.setBackgroundDrawable(d);
    }

    private void initCards() {
        originalParams = new HashMap<View, RelativeLayout.LayoutParams>();
        for (View card : cards) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            card.setLayoutParams(params);
        }
        // A clone of the bottom card's params becomes the template that layoutCards resets every
        // card to.
        topParams = (RelativeLayout.LayoutParams) cards.get(0).getLayoutParams();
        topParams = CardTransforms.cloneParams(topParams);
        layoutCards();

        // remember each card's resting position to return to after a drag
        for (View card : cards) {
            final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) card.getLayoutParams();
            RelativeLayout.LayoutParams pcopy = CardTransforms.cloneParams(p);
            originalParams.put(card, pcopy);
        }
        computeCornerParams();
    }

    // target positions far off screen, one per corner
    private void computeCornerParams() {
        // Targets are built from the top card's current params with offsets of plus or minus 1000
        // in x and y; animateSwipe indexes this array by cornerId, so cornerId must be 0 to 3.
        final View v = getTopCard();
        cornerParams[0] = CardTransforms.translatedParams(v, 1000, -1000);
        cornerParams[1] = CardTransforms.translatedParams(v, 1000, 1000);
        cornerParams[2] = CardTransforms.translatedParams(v, -1000, -1000);
        cornerParams[3] = CardTransforms.translatedParams(v, -1000, 1000);
    }

    private View getTopCard() {
        return cards.get(cards.size() - 1);
    }


    private void moveTopToBottom() {
        View top = getTopCard();
        sendToBack(top);

        // Every card moves up one slot and the old top goes to slot 0, so [A, B, C, D] with D on
        // top becomes [D, A, B, C], matching the sendToBack call above.
        for (int i = cards.size() - 1; i > 0; i--) {
            cards.set(i, cards.get(i - 1));
        }
        cards.set(0, top);
    }

    public void layoutCards() {
        int cardsSize = cards.size();
        for (View card : cards) {
            // Indices 0 and 1 both map to 0, so the two bottom cards share size and position. With
            // four cards, indices 0 to 3 become 0, 0, 1, 2, which gives size offsets of -24, -24,
            // -16, -8 and x offsets of 0, 0, 21, 42 at the default step.
            int index = cards.indexOf(card);
            if (index != 0)
                index = index - 1;

            card.setLayoutParams(CardTransforms.cloneParams(topParams));
            CardTransforms.offsetSize(card, -(cardsSize - index - 1) * 8);
            CardTransforms.offsetPosition(card, index * offsetStep, 0);
            card.setRotation(0);
            Logger.log("CardAnimator", "index = " + index);
            // Backgrounds follow the mapped index: shadow3 for the bottom pair, then shadow2, then
            // shadow; a card whose mapped index is 3 or more keeps its current background.
            if (index == 0) {
                setCardBackground(card, context.getResources().getDrawable(R.drawable.card_stack_bg_shadow3));
            } else if (index == 1) {
                setCardBackground(card, context.getResources().getDrawable(R.drawable.card_stack_bg_shadow2));
            } else if (index == 2) {
                setCardBackground(card, context.getResources().getDrawable(R.drawable.card_stack_bg_shadow));
            }
        }
    }

    public void setStackOffset(int offset) {
        offsetStep = offset;
        layoutCards();
    }

    public void animateSwipe(final int cornerId, final int duration, final Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        ArrayList<Animator> anims = new ArrayList<Animator>();

        final View v = getTopCard();

        final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        RelativeLayout.LayoutParams pcopy = CardTransforms.cloneParams(p);
        ValueAnimator anim1;
        // The top card's params animate from a copy of its current params to the chosen corner
        // over the given duration.
        anim1 = ValueAnimator
                .ofObject(new LayoutParamsEvaluator(), pcopy,
                        cornerParams[cornerId]);
        anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setLayoutParams((RelativeLayout.LayoutParams) animation
                        .getAnimatedValue());
            }
        });
        anim1.setDuration(duration);

        anims.add(anim1);

        // every other card moves into the resting place of the card above it
        for (int i = 0; i < cards.size(); i++) {
            final View card = cards.get(i);
            // The top card is the last element and is skipped, so i + 1 never runs past the end of
            // the list.
            if (card == v) {
                continue;
            }


            View card2 = cards.get(i + 1);
            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) card.getLayoutParams();
            RelativeLayout.LayoutParams pcopy2 = CardTransforms.cloneParams(p2);


            // Each lower card moves in 100 ms to the resting params of the card above it; for
            // example, the card at index 2 takes the place recorded for index 3.
            final ValueAnimator anim2 = ValueAnimator
                    .ofObject(new LayoutParamsEvaluator(), pcopy2,
                            originalParams.get(card2));
            anim2.setDuration(100);


            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    card.setLayoutParams((RelativeLayout.LayoutParams) anim2
                            .getAnimatedValue());
                }
            });
            anims.add(anim2);
        }

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The list is rotated first, so the swiped card ends up as the bottom card. The
                // caller's listener then runs before resting params are captured again from the
                // positions the animations left.
                moveTopToBottom();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }

                originalParams = new HashMap<View, RelativeLayout.LayoutParams>();

                for (View card : cards) {
                    final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) card.getLayoutParams();

                    RelativeLayout.LayoutParams pcopy = CardTransforms.cloneParams(p);
                    originalParams.put(card, pcopy);
                }
            }
        });

        animSet.playTogether(anims);
        animSet.start();

    }


    public void animateReset(final MotionEvent startEvent,
                             final MotionEvent endEvent) {

        final View v = getTopCard();

        // Animates from the last drag tilt back to 0 over 250 ms, while each card's params return
        // to their resting copy.
        final ValueAnimator rotationAnimator = ValueAnimator.ofFloat(rotation, 0);
        rotationAnimator.setDuration(250);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                v.setRotation((float) valueAnimator.getAnimatedValue());
            }
        });
        rotationAnimator.start();

        for (final View card : cards) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) card.getLayoutParams();
            RelativeLayout.LayoutParams pcopy = CardTransforms.cloneParams(p);
            final ValueAnimator anim2 = ValueAnimator
                    .ofObject(new LayoutParamsEvaluator(), pcopy,
                            originalParams.get(card));
            anim2.setDuration(250);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    card.setLayoutParams((RelativeLayout.LayoutParams) anim2
                            .getAnimatedValue());
                }
            });

            anim2.start();
        }

    }

    public void onDrag(MotionEvent startEvent, MotionEvent endEvent, float viewWidth, float viewHeight) {

        final View v = getTopCard();

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        RelativeLayout.LayoutParams origParams = originalParams.get(v);

        // Offsets are measured from the gesture's start in raw screen coordinates and applied to
        // the resting margins rather than added up, so repeated calls with the same start event do
        // not drift.
        int moveX = (int) (endEvent.getRawX() - startEvent.getRawX());
        int moveY = (int) (endEvent.getRawY() - startEvent.getRawY());

        Logger.log("CardAnimator", "drag: " + startEvent.getRawX() + " " + startEvent.getRawY() + " " + endEvent.getRawX() + " " + endEvent.getRawY() + " " + startEvent.getActionMasked() + " " + endEvent.getActionMasked());
        p.leftMargin = origParams.leftMargin + moveX;
        p.rightMargin = origParams.rightMargin - moveX;
        p.topMargin = origParams.topMargin + moveY;
        p.bottomMargin = origParams.bottomMargin - moveY;
        // Tilt grows with horizontal drag: 200 px to the right gives 10 degrees and 200 px to the
        // left gives -10.
        rotation = moveX / 20f;
        v.setRotation(rotation);

        v.setLayoutParams(p);

        // cards below the top one shift slightly with the horizontal drag
        for (View card : cards) {

            int index = cards.indexOf(card);
            // The bottom card at index 0 and the top card are left where they are.
            if (card == getTopCard() || index == 0) {
                continue;
            }

            // Both shifts use the absolute horizontal drag, so left and right drags act the same.
            // A 200 px drag gives a parallax of 10 for offsetSizeFrom and 20 as the last argument
            // to offsetPositionFrom, both counted from the card's resting params.
            int parallax = (int) (Math.abs(moveX) * 0.05);
            CardTransforms.offsetPositionFrom(card, CardTransforms.offsetSizeFrom(card, originalParams.get(card), parallax), 0, (int) (Math.abs(moveX) * 0.1));
        }
    }
}
