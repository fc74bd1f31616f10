/*
 * Robolectric tests for CallScreen during a live call. Setup registers a proximity sensor, starts
 * the tab host and the dialer, calls Ann with the dial button and builds CallScreen from the
 * intent the dialer started. Tests move the main looper's clock to drive the dialer's
 * once-a-second refresh, then check hang-up, back, the speaker and keypad icons, DTMF keys and the
 * proximity wake lock. CallEngine records the state, number and digits that reach it.
 */
package com.TorriLor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.TorriLor.engine.CallEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {

    private mTelDialerPlusActivity dialer;
    private CallScreen screen;
    private SensorManager sensors;

    @Before
    public void callAnn() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before any activity starts, so the sensor exists by the time CallScreen is built.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        Robolectric.buildActivity(MainActivity.class).setup();
        dialer = Robolectric.buildActivity(mTelDialerPlusActivity.class).setup().get();
        mTelDialerPlusActivity.contactNumber.setText("5550100");
        mTelDialerPlusActivity.contactNameForm.setText("Ann");
        // The click runs Call: it logs the dial, tells the engine, starts CallScreen and queues
        // the first refresh tick.
        dialer.findViewById(R.id.dialer_call).performClick();
        // Builds the screen from the very intent Call started, as the app would.
        screen = Robolectric.buildActivity(CallScreen.class, shadowOf(dialer).getNextStartedActivity()).setup().get();
    }

    private static int drawableOf(View view) {
        // ImageViews hold their icon as a drawable and other views hold it as a background; either
        // way the resource id it was created from is compared.
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void showsTheCallWhileItLasts() {
        // 65 s of looper time: ticks land on whole seconds, so the last one writes 1:05.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("Ann", CallScreen.callernameForm.getText().toString());
        assertEquals("5550100", CallScreen.callermobilenumberForm.getText().toString());
        assertEquals(CallEngine.CALLING, CallScreen.calleestatusForm.getText().toString());
        assertEquals("1:05", CallScreen.durationForm.getText().toString());
    }

    @Test
    public void hangUpEndsTheCallLogsItAndSelectsTheDialer() {
        MainActivity.tabHost.setCurrentTab(0);
        // 3 s pass before hang-up, so EndCall logs 0:03.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.findViewById(R.id.hang_up).performClick();

        assertEquals(CallEngine.IDLE, CallEngine.getState());
        assertEquals("5550100@Ann@0:03", dialer.iCallLogStr[0]);
        assertTrue(screen.isFinishing());
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
        // Another 5 s still shows 0:03, because EndCall removed the tick and nothing rewrites the
        // field.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0:03", CallScreen.durationForm.getText().toString());
    }

    @Test
    public void backClosesTheScreenAndSelectsTheDialerOnly() {
        MainActivity.tabHost.setCurrentTab(0);
        // Back only closes the screen and selects the dialer: the engine stays CALLING and no call
        // entry is written.
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
        assertEquals(CallEngine.CALLING, CallEngine.getState());
        assertEquals("", dialer.iCallLogStr[0]);
    }

    @Test
    public void speakerIconTogglesTheSpeakerphone() {
        AudioManager audio = (AudioManager) dialer.getSystemService(Context.AUDIO_SERVICE);
        View icon = screen.findViewById(R.id.speaker_icon);
        // Each click must flip the AudioManager speakerphone flag and swap the icon.
        icon.performClick();
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.speaker_on, drawableOf(icon));
        icon.performClick();
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.speaker_off, drawableOf(icon));
    }

    @Test
    public void dialpadIconShowsAndHidesTheKeypad() {
        View keypad = screen.findViewById(R.id.calling_dialpad_layout);
        View icon = screen.findViewById(R.id.dialpad_icon);
        // The keypad starts hidden and each icon click toggles it.
        assertEquals(View.GONE, keypad.getVisibility());
        icon.performClick();
        assertEquals(View.VISIBLE, keypad.getVisibility());
        assertEquals(R.drawable.dialpad_sel, drawableOf(icon));
        icon.performClick();
        assertEquals(View.GONE, keypad.getVisibility());
    }

    @Test
    public void aKeyPressHighlightsItAndItsReleaseSendsItsDigit() {
        int[] keys = {R.id.calling_oneLayout, R.id.calling_twoLayout, R.id.calling_threeLayout,
                R.id.calling_fourLayout, R.id.calling_fiveLayout, R.id.calling_sixLayout,
                R.id.calling_sevenLayout, R.id.calling_eightLayout, R.id.calling_nineLayout,
                R.id.calling_starLayout, R.id.calling_zeroLayout, R.id.calling_hashLayout};
        // Digits sent so far: a press must send nothing, and only the release appends the key's
        // digit.
        String sent = "";
        for (int i = 0; i < keys.length; i++) {
            View key = screen.findViewById(keys[i]);
            touch(key, MotionEvent.ACTION_DOWN);
            assertEquals(R.drawable.keys_bg_focus, drawableOf(key));
            assertEquals(sent, CallEngine.getDigits());
            touch(key, MotionEvent.ACTION_UP);
            assertEquals(R.drawable.keys_bg, drawableOf(key));
            sent = CallEngine.getDigits();
        }
        // In layout order the keys send 1 to 9, then *, 0 and #.
        assertEquals("123456789*0#", sent);
    }

    @Test
    public void aNearReadingHoldsTheWakeLockAndAFarOneFreesIt() {
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The lock checked is the latest one created; a reading of 4 must hold it and one of 5
        // must free it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {4}).build());
        assertTrue(lock.isHeld());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] {5}).build());
        assertFalse(lock.isHeld());
    }
}
