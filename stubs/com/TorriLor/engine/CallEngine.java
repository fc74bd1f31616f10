/*
 * Stand-in for the native calling engine. The real app hands its calls to a library reached
 * through JNI, which talks to the provider's switch; neither can be had here. This class connects
 * nothing: it keeps the current call's number and state and the DTMF digits sent, and logs each
 * action, so that a run can see what reached the engine.
 */
package com.TorriLor.engine;

import android.util.Log;

public final class CallEngine {

    public static final String IDLE = "Idle";
    public static final String CALLING = "Calling";
    private static final String TAG = "CallEngine";

    private static String number = "";
    private static String state = IDLE;
    private static final StringBuilder digits = new StringBuilder();

    private CallEngine() {
    }

    public static synchronized void placeCall(String to) {
        number = to;
        state = CALLING;
        digits.setLength(0);
        Log.i(TAG, "call " + to);
    }

    public static synchronized void sendDtmf(String digit) {
        digits.append(digit);
        Log.i(TAG, "dtmf " + digit);
    }

    public static synchronized void hangUp() {
        state = IDLE;
        Log.i(TAG, "hang up " + number);
    }

    public static synchronized String getState() {
        return state;
    }

    public static synchronized String getNumber() {
        return number;
    }

    public static synchronized String getDigits() {
        return digits.toString();
    }
}
