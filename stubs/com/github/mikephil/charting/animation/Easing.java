/*
 * Stand-in for MPAndroidChart 3.0.x (library not served): easing names for animations; the stand-in draws without animating.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear
    }
}
