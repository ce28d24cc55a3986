/*
 * Declares window-fitting hooks for raw, MIUI and Flyme systems, each taking a dark flag.
 */
package com.welveria.statusbar.listener;

import android.view.Window;

public interface RomAction {
     void fitRaw(Window window, boolean dark);

     void fitMIUI(Window window, boolean dark);

     void fitFlyme(Window window, boolean dark);
}
