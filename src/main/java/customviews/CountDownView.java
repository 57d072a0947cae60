/*
 * Horizontal layout that inflates a countdown row of days, hours, minutes, seconds, a label and a
 * timer icon, then shows the time left. setEndTime shows the value at once and starts a
 * CountDownTimer that calls showRemaining every second. showRemaining picks the two largest units
 * that apply, or the expired text. setLabel replaces the countdown with plain text. The timer is
 * cancelled on detach and whenever a new end time is set. The compact attribute switches to short
 * unit suffixes and hides the icon and label.
 */
package customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.R;

public class CountDownView extends LinearLayout {

    private boolean compact;
    private TextView daysView;
    private TextView hoursView;
    private TextView minutesView;
    private TextView secondsView;
    private TextView labelView;
    private ImageView timerIcon;

    private CountDownTimer countDownTimer;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // compact has to be read before the edit-mode preview below, which branches on it.
        readAttributes(context, attrs);

        // setOrientation
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the children into this layout; the findViewById calls that follow rely on the
        // layout containing these ids.
        layoutInflater.inflate(R.layout.custom_countdown, this, true);

        daysView = (TextView) findViewById(R.id.days);
        hoursView = (TextView) findViewById(R.id.hours);
        minutesView = (TextView) findViewById(R.id.minutes);
        secondsView = (TextView) findViewById(R.id.seconds);
        labelView = (TextView) findViewById(R.id.label);

        timerIcon = (ImageView) findViewById(R.id.timer);

        // Preview some fake values in edit mode only
        if (isInEditMode()) {
            // Compact preview shows "1h 5m" with the icon, label, days and seconds hidden;
            // otherwise 01, 02 and 03 fill hours, minutes and seconds.
            if (compact) {
                timerIcon.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);

                daysView.setVisibility(View.GONE);
                hoursView.setText("1h");
                minutesView.setText("5m");
                secondsView.setVisibility(View.GONE);

            } else {
                hoursView.setText(String.format("%02d", 1));
                minutesView.setText(String.format("%02d", 2));
                secondsView.setText(String.format("%02d", 3));
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CountDownView);
            try {
                // Defaults to false when the attribute is missing; the TypedArray is recycled in
                // finally even if reading throws.
                compact = a.getBoolean(R.styleable.CountDownView_compact, false);

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Zero yields an empty string, leaving that unit's view blank. Compact mode gives text such as
     * "5 h". Otherwise the plurals resource is chosen by the value and also receives it as the
     * format argument.
     */
    private String formatUnit(int value, int pluralsId, String unit) {
        if (value == 0) {
            return "";
        }

        if (compact == true) {
            return value + " " + unit;
        }

        return getResources().getQuantityString(pluralsId, value, value);

    }

    private void showRemaining(long remaining) {
        labelView.setVisibility(View.GONE);
        timerIcon.setVisibility(View.VISIBLE);

        // More than one day shows days and hours; e.g. 90,000,000 ms gives 1 day and (90,000,000 -
        // 86,400,000) / 3,600,000 = 1 hour.
        if (remaining > 24 * 60 * 60 * 1000) {
            daysView.setVisibility(View.VISIBLE);
            hoursView.setVisibility(View.VISIBLE);
            minutesView.setVisibility(View.GONE);
            secondsView.setVisibility(View.GONE);

            int days = (int) (remaining / (24 * 60 * 60 * 1000));
            // The 24L keeps the product in long arithmetic; in int it would overflow from 25 days
            // on, since 25 × 86,400,000 exceeds Integer.MAX_VALUE.
            int hours = (int) ((remaining - (days * 24L * 60 * 60 * 1000)) / (60 * 60 * 1000));

            daysView.setText(formatUnit(days, R.plurals.countdownDays, "d"));
            hoursView.setText(formatUnit(hours, R.plurals.countdownHours, "h"));

        } else if (remaining > 60 * 60 * 1000) {
            daysView.setVisibility(View.GONE);
            hoursView.setVisibility(View.VISIBLE);
            minutesView.setVisibility(View.VISIBLE);
            secondsView.setVisibility(View.GONE);

            // Here remaining is at most one day, so casting to int before dividing keeps the exact
            // value; e.g. 5,400,000 ms gives 1 hour and 30 minutes.
            int hours = (int) remaining / (60 * 60 * 1000);
            int minutes = (int) (remaining - (hours * 60 * 60 * 1000)) / (60 * 1000);

            hoursView.setText(formatUnit(hours, R.plurals.countdownHours, "h"));
            minutesView.setText(formatUnit(minutes, R.plurals.countdownMinutes, "m"));


        } else if (remaining > 60 * 1000) {
            daysView.setVisibility(View.GONE);
            hoursView.setVisibility(View.GONE);
            minutesView.setVisibility(View.VISIBLE);
            secondsView.setVisibility(View.VISIBLE);

            // For example, 150,000 ms gives 2 minutes and (150,000 - 120,000) / 1000 = 30 seconds.
            int minutes = (int) remaining / (60 * 1000);
            int seconds = (int) (remaining - (minutes * 60 * 1000)) / 1000;

            minutesView.setText(formatUnit(minutes, R.plurals.countdownMinutes, "m"));
            secondsView.setText(formatUnit(seconds, R.plurals.countdownSeconds, "s"));

        } else if (remaining > 0) {
            daysView.setVisibility(View.GONE);
            hoursView.setVisibility(View.GONE);
            minutesView.setVisibility(View.GONE);
            secondsView.setVisibility(View.VISIBLE);

            // Under one second the value rounds down to 0, which formatUnit turns into an empty
            // string, so the view goes blank.
            int seconds = (int) remaining / 1000;

            secondsView.setText(formatUnit(seconds, R.plurals.countdownSeconds, "s"));

        } else {
            // Zero or negative time shows the expired text in the seconds view.
            daysView.setVisibility(View.GONE);
            hoursView.setVisibility(View.GONE);
            minutesView.setVisibility(View.GONE);
            secondsView.setVisibility(View.VISIBLE);
            secondsView.setText(getResources().getString(R.string.expired));
        }

        // Runs after every branch above and overrides the icon visibility they set.
        if (compact == true) {
            timerIcon.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);
        }
    }

    public void cancelTimer(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops ticks once the view leaves the window.
        cancelTimer();
    }

    /**
     * The argument is used as a duration from now, not a clock time; e.g. 90 becomes 90,000 ms,
     * which goes straight to showRemaining and the timer.
     */
    public void setEndTime(long endTimeSeconds) {
        final long endTime = endTimeSeconds * 1000;
        showRemaining(endTime);
        // An earlier timer is cancelled before being replaced, so only one timer updates the
        // views.
        cancelTimer();
        countDownTimer = new CountDownTimer(endTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            // Nothing is drawn on finish, so the view keeps whatever the last tick drew.
            @Override
            public void onFinish() {
            }
        }.start();
    }


    /**
     * A running timer keeps ticking, and its next showRemaining call hides this label and shows
     * the countdown again.
     */
    public void setLabel(String label) {
        labelView.setVisibility(View.VISIBLE);
        timerIcon.setVisibility(View.GONE);
        daysView.setVisibility(View.GONE);
        hoursView.setVisibility(View.GONE);
        minutesView.setVisibility(View.GONE);
        secondsView.setVisibility(View.GONE);
        labelView.setText(label);
    }
}
