/*
 * Holds one static easing curve with no state.
 */
package com.weldator.iosapp.kulauncher.utilities;

public final class Easing {
    private Easing() {
    }

    /** Decelerating curve over 0..1; a negative value (no progress) is returned unchanged. */
    public static float ease(float t) {
        if (t < 0.0F) {
            return t;
        }
        // Values above 1 clamp to 1; for example, t 0.5 gives u 0.5 and returns 0.75.
        float u = 1.0F - Math.min(t, 1.0F);
        return 1.0F - u * u;
    }
}
