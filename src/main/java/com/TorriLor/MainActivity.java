/*
 * Builds the app's tabbed home screen: three tabs, each hosting an activity started from an
 * intent, with the dialer selected first.
 */
package com.TorriLor;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class MainActivity extends TabActivity {

    /** Static, so the tabs' activities can switch tabs. Tab 2 is the dialer. */
    public static TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabHost = getTabHost();
        // The order of these calls fixes the tab indexes (0 call log, 1 about, 2 dialer), which
        // other code selects by number.
        addTab("Call Log", CallLogActivity.class);
        addTab("About", About.class);
        addTab("Dialer", mTelDialerPlusActivity.class);
        // Opens on the dialer, whose onCreate sets CallLogActivity.iActivity before the call log
        // first loads.
        tabHost.setCurrentTab(2);
    }

    private void addTab(String label, Class<?> activity) {
        tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(new Intent(this, activity)));
    }
}
