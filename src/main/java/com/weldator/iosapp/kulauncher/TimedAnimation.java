/*
 * Frame-driven animation base: advance takes the current time and, once the delay has passed,
 * feeds a clamped and optionally interpolated progress fraction to applyInterpolation, returning
 * true while the animation keeps running.
 */
package com.weldator.iosapp.kulauncher;

import android.view.animation.Interpolator;

public abstract class TimedAnimation {
    long startTime;
    int delay;
    int duration;
    Interpolator interpolator;

    protected abstract void applyInterpolation(float f);

    public TimedAnimation() {
        // -2 means stopped, -1 means start on the next frame
        startTime = -2L;
    }

    public final boolean advance(long l) {
        if (startTime == -2L) {
            return false;
        }
        if (startTime == -1L) {
            startTime = l;
        }
        // With delay 100 and duration 200 starting at 1000, advance(1200) gives l1=100 and
        // fraction 0.5; advance(1300) applies 1.0, stops and returns false.
        int l1 = (int) ((l - startTime) - (long) delay);
        if (l1 < 0L) {
            return false;
        }
        float f = ((float) l1) / (float) duration;
        if (f > 1.0F) {
            f = 1.0F;
        } else if (f < 0.0F) {
            f = 0.0F;
        }
        if (interpolator != null) {
            f = interpolator.getInterpolation(f);
        }
        applyInterpolation(f);
        if (l1 >= (long) duration) {
            startTime = -2L;
        }
        return startTime != -2L;
    }
}
