/*
 * Declares light and dark status bar fitting for a given context.
 */
package com.welveria.statusbar.listener;

import android.content.Context;

public interface StatusBar {
     void fitLight(Context context);

     void fitDark(Context context);
}
