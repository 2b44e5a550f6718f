/*
 * Binds a boolean to a Chronometer: true restarts counting from zero with white text, and false
 * stops it and greys the text. The last state is kept in the view's IS_STARTED tag across rebinds.
 */
package com.valbelix.videoregistratornew.utils.databinding;

import android.os.SystemClock;
import android.widget.Chronometer;

import androidx.databinding.BindingAdapter;

import com.valbelix.videoregistratornew.R;

public class ChrometerIsStarted {
    @BindingAdapter("chrometerIsStarted")
    public static void bindChronometerState(Chronometer chrometer, boolean chrometerIsStarted) {
        // Reads the state stored by the previous binding; an untagged view counts as stopped.
        boolean prevLiveState = false;
        if (chrometer.getTag(R.id.IS_STARTED) != null) {
            prevLiveState = (boolean) chrometer.getTag(R.id.IS_STARTED);
        }

        if (chrometerIsStarted) {
            chrometer.start();
            chrometer.setTag(R.id.IS_STARTED, true);
            // Rebasing to now makes every true binding count from 00:00 again, even if the
            // chronometer was already running.
            chrometer.setBase(SystemClock.elapsedRealtime());
            chrometer.setTextColor(chrometer.getContext().getResources().getColor(R.color.white));
        } else {
            if (prevLiveState) {
                chrometer.stop();
            }
            chrometer.setTag(R.id.IS_STARTED, false);
            chrometer.setTag(R.id.BASE, null);
            chrometer.setTextColor(chrometer.getContext().getResources().getColor(R.color.greyForTimer));
        }
    }
}
