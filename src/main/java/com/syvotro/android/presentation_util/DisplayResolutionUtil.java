/*
 * Static helpers that report a screen's size as text, in pixels or in dp, and estimate a Display's
 * physical diagonal in inches. Context-based sizes come from the resources' DisplayMetrics or
 * Configuration. Display-based physical sizes use the real pixel size where the API level allows
 * it, and fall back to DisplayMetrics otherwise. Output is formatted with a fixed locale, so it
 * does not change with the device's default locale.
 */
package com.syvotro.android.presentation_util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.Locale;

public class DisplayResolutionUtil {

    public static String getWidthHeightInPixel(Context context) {
        // Gives "widthxheight" in pixels from the context's DisplayMetrics, for example
        // "1080x1920".
        return String.format(Locale.CHINA, "%dx%d", getWidthPixels(context), getHeightPixels(context));
    }

    /**
     * Converts pixels to dp by dividing by density, rounded by %.0f. Example: 1080 px at density
     * 2.625 gives "411".
     */
    public static String getWidthHeightInDp(Context context) {
        float density = getDensity(context);
        float widthDps = getWidthPixels(context) / density;
        float heightDps = getHeightPixels(context) / density;
        return String.format(Locale.CHINA, "%.0fx%.0f", widthDps, heightDps);
    }

    /**
     * Uses Configuration's screenWidthDp and screenHeightDp, the dp space available to the app,
     * which can be smaller than getWidthHeightInDp's full-display figure.
     */
    public static String getAvailableWidthAndHeightInDp(Context context) {
        int widthInDp = getAvailableWidth(context);
        int heightInDp = getAvailableHeight(context);
        return widthInDp + "x" + heightInDp;
    }

    public static int getAvailableWidth(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.screenWidthDp;
    }

    public static int getAvailableHeight(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.screenHeightDp;
    }

    /**
     * Diagonal by Pythagoras on width/xdpi and height/ydpi. Example: 1920x1080 px at 160 dpi on
     * both axes gives 12 by 6.75 inches, so sqrt(144 + 45.5625), about 13.77.
     */
    public static double getInches(Display display) {
        DisplayMetrics metrics = getDisplayMetrics(display);
        double x = Math.pow(getPhysicalPixelWidth(display) / metrics.xdpi, 2);
        double y = Math.pow(getPhysicalPixelHeight(display) / metrics.ydpi, 2);
        return Math.sqrt(x + y);
    }

    @SuppressLint("ObsoleteSdkInt")
    public static int getPhysicalPixelWidth(Display display) {
        int mPhysicalWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                mPhysicalWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
            } catch (Exception e) {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point mPoint = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, mPoint);
                mPhysicalWidth = mPoint.x;
            } catch (Exception ignored) {
            }
        } else {
            mPhysicalWidth = getWidthPixels(display);
        }
        return mPhysicalWidth;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static int getPhysicalPixelHeight(Display display) {
        int mPhysicalHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                mPhysicalHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point mPoint = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, mPoint);
                mPhysicalHeight = mPoint.y;
            } catch (Exception ignored) {
            }
        } else {
            mPhysicalHeight = getHeightPixels(display);
        }
        return mPhysicalHeight;
    }


    private static int getWidthPixels(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels;
    }

    private static int getHeightPixels(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels;
    }

    private static int getWidthPixels(Display display) {
        DisplayMetrics metrics = getDisplayMetrics(display);
        return metrics.widthPixels;
    }

    private static int getHeightPixels(Display display) {
        DisplayMetrics metrics = getDisplayMetrics(display);
        return metrics.heightPixels;
    }

    private static float getDensity(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.density;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics;
    }

    /**
     * Fills a new DisplayMetrics from this display, not from the context's resources, so it
     * describes the given screen.
     */
    private static DisplayMetrics getDisplayMetrics(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }
}
