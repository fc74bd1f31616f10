/*
 * Robolectric tests for mTelDialerPlusActivity. Calling through the dial button logs the dial,
 * tells CallEngine and opens CallScreen. A blank number only shows a toast, and a new instance
 * reads both logs back from shared preferences.
 */
package com.TorriLor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.TorriLor.engine.CallEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {

    private mTelDialerPlusActivity dialer;

    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        dialer = Robolectric.buildActivity(mTelDialerPlusActivity.class).setup().get();
    }

    private void call(String number, String name) {
        mTelDialerPlusActivity.contactNumber.setText(number);
        mTelDialerPlusActivity.contactNameForm.setText(name);
        dialer.findViewById(R.id.dialer_call).performClick();
    }

    @Test
    public void callLogsTheNumberPlacesItAndOpensCallScreen() {
        // An empty name is replaced by the number, giving "5550001@5550001".
        call("5550001", "");
        call("5550002", "Ann");

        // Newest first: the second call's entry sits in slot 0.
        assertEquals("5550002@Ann", dialer.iDialLogStr[0]);
        assertEquals("5550001@5550001", dialer.iDialLogStr[1]);
        assertEquals(CallEngine.CALLING, CallEngine.getState());
        assertEquals("5550002", CallEngine.getNumber());
        assertEquals(CallScreen.class.getName(), shadowOf(dialer).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ann", CallScreen.conName);
        assertEquals("5550002", CallScreen.conMobileno);
    }

    @Test
    public void anEmptyNumberPlacesNoCall() {
        // Resets the engine, whose state is static and may still read CALLING from earlier work.
        CallEngine.hangUp();
        call(" ", "Ann");

        assertEquals(CallEngine.IDLE, CallEngine.getState());
        assertEquals("", dialer.iDialLogStr[0]);
        assertNull(shadowOf(dialer).getNextStartedActivity());
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewDialerReadsBothLogsBackFromThePreferences() {
        call("5550001", "Ann");
        // EndCall runs right after Call, so the logged duration is 0:00.
        dialer.EndCall();
        call("5550002", "Bob");

        // Built after both calls, it reads the prefs that commit already wrote, and its arrays
        // must match the first dialer's slot for slot.
        mTelDialerPlusActivity restarted = Robolectric.buildActivity(mTelDialerPlusActivity.class).setup().get();
        assertEquals(30, restarted.iDialLogStr.length);
        assertArrayEquals(dialer.iDialLogStr, restarted.iDialLogStr);
        assertArrayEquals(dialer.iCallLogStr, restarted.iCallLogStr);
        assertEquals("5550001@Ann@0:00", restarted.iCallLogStr[0]);
    }
}
