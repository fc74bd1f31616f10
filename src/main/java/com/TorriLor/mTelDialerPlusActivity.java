/*
 * Dialer screen: it reads a number and an optional name, starts a call through CallEngine, opens
 * CallScreen and rewrites that screen's fields every second until EndCall. It keeps two
 * fixed-size, newest-first logs in memory, one of dialed numbers and one of finished calls. Each
 * log is written to shared preferences whenever an entry is added and read back in onCreate.
 * Static fields expose the instance and its two text fields to other screens, so onCreate must run
 * before those screens use them.
 */
package com.TorriLor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.TorriLor.engine.CallEngine;

import java.util.Arrays;
import java.util.Locale;

public class mTelDialerPlusActivity extends Activity {

    /**
     * Overwritten by every onCreate, so it always refers to the newest dialer instance.
     */
    public static mTelDialerPlusActivity qDialerActivity;
    public static EditText contactNumber, contactNameForm;
    /** Newest first, 30 slots each, saved in prefs "QTelDialer" under "dial_log" and "call_log". */
    String[] iDialLogStr, iCallLogStr;
    /** Joins the slots of a saved log. No entry holds it: both fields are single-line. */
    private static final String SEPARATOR = "\n";
    private final Handler iRefreshFromThreadHandler = new Handler();
    /**
     * elapsedRealtime at the last Call; CallDuration measures from it, so changes to the wall
     * clock do not affect durations.
     */
    private long callStart;

    /** Writes the call into CallScreen's forms once a second until EndCall stops it. */
    private final Runnable iRefreshCallScreen = new Runnable() {
        @Override
        public void run() {
            // While the call screen is not shown the tick still reschedules itself and only skips
            // the writes.
            if (CallScreen.callingInterfaceshown) {
                CallScreen.callernameForm.setText(CallScreen.conName);
                CallScreen.callermobilenumberForm.setText(CallScreen.conMobileno);
                CallScreen.calleestatusForm.setText(CallEngine.getState());
                // Recomputed on every tick from callStart, so 65 s after Call the field reads
                // 1:05.
                CallScreen.durationForm.setText(CallDuration());
            }
            // Next tick on the call's next whole second, so the shown duration does not lag.
            iRefreshFromThreadHandler.postDelayed(this, 1000 - (SystemClock.elapsedRealtime() - callStart) % 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer);
        qDialerActivity = this;
        CallLogActivity.iActivity = this;

        contactNumber = findViewById(R.id.dialer_number);
        contactNameForm = findViewById(R.id.dialer_name);
        // Each read yields exactly 30 slots, and slots with no saved entry hold empty strings,
        // never null.
        iDialLogStr = ReadLog("dial_log");
        iCallLogStr = ReadLog("call_log");

        findViewById(R.id.dialer_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call();
            }
        });
    }

    void Call() {
        String number = contactNumber.getText().toString().trim();
        // Checked after trim, so a number of only spaces counts as empty and nothing is logged,
        // dialed or opened.
        if (number.length() == 0) {
            Toast.makeText(this, "Please enter a number", Toast.LENGTH_SHORT).show();
            return;
        }
        // String.split drops an empty last field, so an unnamed number keeps the number as its
        // name.
        String name = contactNameForm.getText().toString().trim();
        if (name.length() == 0)
            name = number;

        // The dial entry is written on every attempt, before the engine is asked to call.
        AddLog(iDialLogStr, "dial_log", number + "@" + name);
        CallEngine.placeCall(number);
        // CallScreen reads these statics on each refresh tick, so they must be set before the
        // first tick runs.
        CallScreen.conName = name;
        CallScreen.conMobileno = number;
        callStart = SystemClock.elapsedRealtime();
        startActivity(new Intent(this, CallScreen.class));
        // Queues the first tick with no delay; each tick then queues the next, so calling Call
        // again while a tick is queued adds a second chain.
        iRefreshFromThreadHandler.post(iRefreshCallScreen);
    }

    public void EndCall() {
        CallEngine.hangUp();
        iRefreshFromThreadHandler.removeCallbacks(iRefreshCallScreen);
        // The duration is taken after the ticks stop and from the same callStart, so a hang-up 3.4
        // s in logs "number@name@0:03".
        AddLog(iCallLogStr, "call_log", CallScreen.conMobileno + "@" + CallScreen.conName + "@" + CallDuration());
    }

    public boolean IsLoudSpeaker() {
        return ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn();
    }

    public void SetLoudSpeaker(boolean on) {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
    }

    public void SendDTMFJNI(String digit) {
        CallEngine.sendDtmf(digit);
    }

    /**
     * Whole seconds since callStart, split into minutes and zero-padded seconds: 65 gives 1:05 and
     * 3600 gives 60:00, since minutes never wrap into hours. Locale.US keeps the digits ASCII.
     */
    private String CallDuration() {
        long seconds = (SystemClock.elapsedRealtime() - callStart) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A missing or empty pref splits to one empty string, which lands in slot 0. split also drops
     * trailing empty fields, and those slots keep the fill value. More than 30 saved lines are cut
     * to the first 30.
     */
    private String[] ReadLog(String key) {
        String[] log = new String[30];
        Arrays.fill(log, "");
        String[] saved = getSharedPreferences("QTelDialer", Context.MODE_PRIVATE).getString(key, "").split(SEPARATOR);
        System.arraycopy(saved, 0, log, 0, Math.min(saved.length, log.length));
        return log;
    }

    /** Puts entry on top of log, moves the others down (the last drops) and saves the log. */
    private void AddLog(String[] log, String key, String entry) {
        // Shifts slots 0..28 to 1..29 in place (arraycopy copes with the overlap), so the old slot
        // 29 is lost.
        System.arraycopy(log, 0, log, 1, log.length - 1);
        log[0] = entry;
        // commit writes synchronously, so a dialer created right afterwards reads the new log.
        getSharedPreferences("QTelDialer", Context.MODE_PRIVATE).edit()
                .putString(key, TextUtils.join(SEPARATOR, log)).commit();
    }
}
