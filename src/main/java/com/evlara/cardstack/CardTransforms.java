package com.evlara.cardstack;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Margin arithmetic on the RelativeLayout.LayoutParams of the cards. A card is moved by shifting
 * opposite margins by the same amount, and resized by changing all four margins together.
 */
public class CardTransforms {

    public static RelativeLayout.LayoutParams cloneParams(RelativeLayout.LayoutParams params) {
        RelativeLayout.LayoutParams copy = new RelativeLayout.LayoutParams(params.width, params.height);
        copy.leftMargin = params.leftMargin;
        copy.topMargin = params.topMargin;
        copy.rightMargin = params.rightMargin;
        copy.bottomMargin = params.bottomMargin;
        int[] rules = params.getRules();
        for (int verb = 0; verb < rules.length; verb++) {
            copy.addRule(verb, rules[verb]);
        }
        return copy;
    }

    /**
     * A copy of the view's params moved up by up and right by right pixels (negative values move
     * down and left); the view itself is left unchanged.
     */
    public static RelativeLayout.LayoutParams translatedParams(View v, int up, int right) {
        RelativeLayout.LayoutParams params = cloneParams((RelativeLayout.LayoutParams) v.getLayoutParams());
        move(params, right, -up);
        return params;
    }

    /**
     * Grows the view by pixel on every side (a negative value shrinks it).
     */
    public static void offsetSize(View v, int pixel) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        grow(params, pixel);
        v.setLayoutParams(params);
    }

    /**
     * Moves the view down by down and right by right pixels.
     */
    public static void offsetPosition(View v, int down, int right) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        move(params, right, down);
        v.setLayoutParams(params);
    }

    /**
     * Gives the view a copy of from grown by pixel on every side, and returns that copy.
     */
    public static RelativeLayout.LayoutParams offsetSizeFrom(View v, RelativeLayout.LayoutParams from, int pixel) {
        RelativeLayout.LayoutParams params = cloneParams(from);
        grow(params, pixel);
        v.setLayoutParams(params);
        return params;
    }

    /**
     * Gives the view a copy of from moved right by right and down by down pixels, and returns that
     * copy.
     */
    public static RelativeLayout.LayoutParams offsetPositionFrom(View v, RelativeLayout.LayoutParams from, int right, int down) {
        RelativeLayout.LayoutParams params = cloneParams(from);
        move(params, right, down);
        v.setLayoutParams(params);
        return params;
    }

    private static void grow(RelativeLayout.LayoutParams params, int pixel) {
        params.leftMargin -= pixel;
        params.rightMargin -= pixel;
        params.topMargin -= pixel;
        params.bottomMargin -= pixel;
    }

    private static void move(RelativeLayout.LayoutParams params, int right, int down) {
        params.leftMargin += right;
        params.rightMargin -= right;
        params.topMargin += down;
        params.bottomMargin -= down;
    }
}
