/*
 * Row of dots in which one white dot bounces back and forth over translucent ones, as a looping
 * progress indicator. A Runnable posted on a Handler moves activeIndex one step every 300 ms,
 * reverses at either end and redraws. start restarts the loop, and detaching removes the pending
 * callback. onMeasure sets the height to one dot plus vertical padding, and onDraw centres the row
 * horizontally.
 */
package customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evlara.android.R;

public class DotsProgressBar extends View {

    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float circleRadius;
    private Handler handler = new Handler();
    private int activeIndex = 0;

    private int viewWidth;
    private int viewHeight;

    /**
     * Spacing between dots, used as pixels by onDraw without scaling.
     */
    private int dotSpacing = 4;
    private int dotsCount = 3;

    /**
     * The direction of travel: +1 moves right, -1 moves left.
     */
    private int step = 1;

    private Runnable animator = new Runnable() {
        @Override
        public void run() {

            // Animate the active circle
            activeIndex += step;

            // With 3 dots the index runs 0, 1, 2, 1, 0, 1, 2 and so on. Stepping below 0 jumps to
            // 1 and turns right, and passing the last dot jumps to the one before it and turns
            // left.
            if (activeIndex < 0) {
                activeIndex = 1;
                step = 1;

            } else if (activeIndex > dotsCount - 1) {
                // With fewer than two dots there is no dot to turn back to, so the index stays at
                // 0.
                if (dotsCount - 2 >= 0) {
                    activeIndex = dotsCount - 2;
                    step = -1;

                } else {
                    activeIndex = 0;
                    step = 1;
                }
            }

            invalidate();

            // Keep the animation looping
            handler.postDelayed(animator, 300);
        }
    };


    public DotsProgressBar(Context context) {
        super(context);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        circleRadius = context.getResources().getDimension(R.dimen.dotsProgressBar_circleIndicatorRadius);
        activePaint.setStyle(Style.FILL);
        activePaint.setColor(Color.WHITE);

        inactivePaint.setStyle(Style.FILL);
        inactivePaint.setColor(0x33000000);

        // start removes any pending callback before posting, so calling it from both init and
        // onAttachedToWindow still leaves a single loop.
        start();
    }

    public void start() {
        // -1 is used so the first step normally lands on dot 0; if step was -1 at that moment, the
        // underflow branch moves it to 1 instead.
        activeIndex = -1;
        handler.removeCallbacks(animator);
        handler.post(animator);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The looping animation stops with the screen and starts again when the view is attached.
        handler.removeCallbacks(animator);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre of the first dot: the left offset that centres the row of dots, plus one radius;
        // e.g. width 100, radius 5, 3 dots, spacing 4 gives (100 - 30 - 8) / 2 + 5 = 36.
        float cx = (viewWidth - dotsCount * 2 * circleRadius - (dotsCount -1) * dotSpacing) / 2 + circleRadius;
        float cy = viewHeight / 2;

        for (int i = 0; i < dotsCount; i++) {
            if (i == activeIndex) {
                canvas.drawCircle(cx, cy, circleRadius, activePaint);

            } else {
                canvas.drawCircle(cx, cy, circleRadius, inactivePaint);
            }

            // Moves one diameter plus the spacing to the next dot's centre.
            cx += circleRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the height spec and is one diameter plus vertical padding, while the
        // width takes the full size offered. The cast applies before doubling, so radius 5.6 gives
        // 10, not 11.
        viewHeight = (int)circleRadius * 2 + getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setDotsCount(int dotsCount) {
        // Takes effect on the next draw and animation step; nothing is invalidated here.
        this.dotsCount = dotsCount;
    }
}
