package com.leaf.library;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Stand-in for the leaf status-bar library: light mode gives dark status-bar text, dark mode light.
 */
public class StatusBarUtil {

    public static void setLightMode(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }

    public static void setDarkMode(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(false).init();
    }
}
