/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers.
 */
package com.welveria.statusbar.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextHelper {
    public static Activity getRealActivity(Context context) {
        Activity activity = null;

        // Stops at the first Activity found. The result is null if a base that is not a wrapper is
        // reached, which includes a null context.
        for(Context current = context; current instanceof ContextWrapper; current = ((ContextWrapper)current).getBaseContext()) {
            if (current instanceof Activity) {
                activity = (Activity)current;
                break;
            }
        }

        return activity;
    }
}
