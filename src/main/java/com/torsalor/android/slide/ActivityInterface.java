/*
 * Lets a caller hand in callbacks for activity lifecycle events.
 */
package com.torsalor.android.slide;

import android.app.Application;

public interface ActivityInterface {
    void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks);
}
