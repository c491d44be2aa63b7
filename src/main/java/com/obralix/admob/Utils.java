/*
 * Gives the ad wrappers printf-style logging under one tag, gravity flags for placing an ad view
 * from a position code, and a dp-to-pixel conversion that uses the running engine activity's
 * display density.
 */
package com.obralix.admob;

import android.util.Log;
import android.view.Gravity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Logging, position codes and unit conversion shared by the ad wrappers.
 */
public class Utils {
    private static final String TAG = "Admob";

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    /**
     * -1 (offsets from the top-left) and 2 give top-left; 0 top centre, 1 bottom centre,
     * 3 top-right, 4 bottom-left, 5 bottom-right.
     */
    public static int getLayoutGravityForPositionCode(int positionCode) {
        switch (positionCode) {
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case 3:
                return Gravity.TOP | Gravity.RIGHT;
            case 4:
                return Gravity.BOTTOM | Gravity.LEFT;
            case 5:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.TOP | Gravity.LEFT;
        }
    }

    public static int dip2px(float dpValue) {
        float density = Cocos2dxActivity.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative values: 10 dp at density
        // 2.0 gives (int) 20.5 = 20, and 7 dp at 1.5 gives (int) 11.0 = 11.
        return (int) (dpValue * density + 0.5f);
    }
}
