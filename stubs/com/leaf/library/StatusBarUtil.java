package com.leaf.library;

import android.app.Activity;

import ui.statusbar.helper.StatusBarHelper;

/**
 * Stand-in for the leaf status-bar library: light mode gives dark status-bar text, dark mode light.
 */
public class StatusBarUtil {

    public static void setLightMode(Activity activity) {
        StatusBarHelper.with(activity).statusBarDarkFont(true).init();
    }

    public static void setDarkMode(Activity activity) {
        StatusBarHelper.with(activity).statusBarDarkFont(false).init();
    }
}
