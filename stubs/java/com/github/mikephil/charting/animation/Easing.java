// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), a chart renderer no registry here serves:
// it draws nothing and keeps what it is given (entries, labels, formatters, settings) so it can be read.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = input -> input;

    public static final EasingFunction EaseInQuad = input -> input * input;
}
