/*
 * Checks MainActivity's tabs: the app opens on tab 2, the dialer, and each index maps to its
 * activity class. It also checks that About shows the version name and selects the dialer on back.
 */
package com.TorriLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String tabActivity(int index) {
        // Selecting the tab is how its spec is reached, so each call changes the current tab, and
        // the check that tab 2 opens first must come before any call.
        MainActivity.tabHost.setCurrentTab(index);
        TabHost.TabSpec spec = shadowOf(MainActivity.tabHost).getCurrentTabSpec();
        return shadowOf(spec).getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void opensOnTheDialerWithCallLogAboutAndDialerTabs() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
        assertEquals(mTelDialerPlusActivity.class.getName(), tabActivity(2));
        assertEquals(CallLogActivity.class.getName(), tabActivity(0));
        assertEquals(About.class.getName(), tabActivity(1));
    }

    @Test
    public void aboutShowsTheVersionNameAndBackSelectsTheDialer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.tabHost.setCurrentTab(1);
        // Built directly, since Robolectric's TabHost starts no tab activity itself.
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_dialog_version)).getText().toString());

        about.onBackPressed();
        assertTrue(about.isFinishing());
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
    }
}
