/*
 * Interpolation values let a property animation move or resize a card between two layouts. Each
 * frame builds a new copy, so neither end layout is changed.
 */
package com.evlara.cardstack;

import android.animation.TypeEvaluator;
import android.widget.RelativeLayout;

/**
 * Interpolates the four margins between two card layouts; the other fields come from the start
 * layout.
 */
public class LayoutParamsEvaluator implements TypeEvaluator<RelativeLayout.LayoutParams> {

    @Override
    public RelativeLayout.LayoutParams evaluate(float fraction, RelativeLayout.LayoutParams start, RelativeLayout.LayoutParams end) {
        RelativeLayout.LayoutParams result = CardTransforms.cloneParams(start);
        // For example, a leftMargin going from 20 to 60 at fraction 0.5 gives 20 + (int)(40 * 0.5)
        // = 40. The cast truncates toward zero, so a change of -7 at 0.5 adds -3.
        result.leftMargin += (int) ((end.leftMargin - start.leftMargin) * fraction);
        result.rightMargin += (int) ((end.rightMargin - start.rightMargin) * fraction);
        result.topMargin += (int) ((end.topMargin - start.topMargin) * fraction);
        result.bottomMargin += (int) ((end.bottomMargin - start.bottomMargin) * fraction);
        return result;
    }
}
