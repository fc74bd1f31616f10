/*
 * Runs the in-call screen: it inflates the call layout, wires a hang-up button, a loudspeaker
 * toggle, a keypad toggle and twelve keypad keys, and sends each action to the shared object
 * mTelDialerPlusActivity.qDialerActivity. Window flags let the screen appear over the lock screen
 * and switch the display on. The proximity sensor is registered in onResume and unregistered in
 * onPause; its readings take and free a proximity wake lock, so the display follows the sensor
 * during a call. Static text views and strings expose call state beyond this instance, and
 * showDialpadInternal links the keypad and speaker handlers.
 */
package com.TorriLor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CallScreen extends Activity implements View.OnTouchListener, SensorEventListener {

    /**
     * The twelve key layouts are filled in by init_calling_dtmf; onTouch later changes their
     * backgrounds.
     */
    LinearLayout dialpadContainer, key1Layout, key2Layout, key3Layout, key4Layout, key5Layout, key6Layout;
    LinearLayout key7Layout, key8Layout, key9Layout, keyStarLayout, key0Layout, keyHashLayout, dialpadLayout;
    ImageView dialpadIcon, speakerIcon;
    public static String contactNO = "";
    public static String conName = "";
    public static String conMobileno = "";
    public static EditText contactNumber;
    Button hangupButton;
    View callingLayout;
    /**
     * Starts as "0.0" before any duration is written.
     */
    public static String duration = "0.0";
    public static TextView durationForm;
    /**
     * True while the in-call keypad panel is shown. It is reset to false in onCreate, toggled by
     * the keypad icon and read by the speaker handler to pick the keypad icon image.
     */
    public static boolean showDialpadInternal;
    /**
     * Set true once onCreate has wired the views, and set false on hang-up.
     */
    public static boolean callingInterfaceshown;
    public static TextView calleestatusForm, callernameForm, callermobilenumberForm, lastdurationForm;
    public static String calleestatus = "";
    public static String callstatus = "";
    public static String lastduration = "";
    private final Handler iRefreshFromThreadHandler = new Handler();
    public static String status = "";
    private Sensor mProximity;
    private SensorManager mSensorManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Starts from the compile-time constant; onCreate may replace it with the value read by
     * reflection.
     */
    private int proximityWakeLockLevel = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    PowerManager powerManager;

    /**
     * True between onPause and the next onResume.
     */
    private boolean isInBackground = false;

    /**
     * Looks each key up in the given parent, not through the activity. onCreate calls this before
     * setContentView, when the inflated tree is not yet the activity's content.
     */
    public void init_calling_dtmf(View parent) {
        key1Layout = parent.findViewById(R.id.calling_oneLayout);
        key1Layout.setOnTouchListener(this);

        key2Layout = parent.findViewById(R.id.calling_twoLayout);
        key2Layout.setOnTouchListener(this);

        key3Layout = parent.findViewById(R.id.calling_threeLayout);
        key3Layout.setOnTouchListener(this);

        key4Layout = parent.findViewById(R.id.calling_fourLayout);
        key4Layout.setOnTouchListener(this);

        key5Layout = parent.findViewById(R.id.calling_fiveLayout);
        key5Layout.setOnTouchListener(this);

        key6Layout = parent.findViewById(R.id.calling_sixLayout);
        key6Layout.setOnTouchListener(this);

        key7Layout = parent.findViewById(R.id.calling_sevenLayout);
        key7Layout.setOnTouchListener(this);

        key8Layout = parent.findViewById(R.id.calling_eightLayout);
        key8Layout.setOnTouchListener(this);

        key9Layout = parent.findViewById(R.id.calling_nineLayout);
        key9Layout.setOnTouchListener(this);

        keyStarLayout = parent.findViewById(R.id.calling_starLayout);
        keyStarLayout.setOnTouchListener(this);

        key0Layout = parent.findViewById(R.id.calling_zeroLayout);
        key0Layout.setOnTouchListener(this);


        keyHashLayout = parent.findViewById(R.id.calling_hashLayout);
        keyHashLayout.setOnTouchListener(this);
    }

    /**
     * Accuracy changes are ignored; only the distance value in onSensorChanged matters.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Back leaves the screen and switches to tab 2 without ending the call; only the hang-up
     * button calls EndCall.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        MainActivity.tabHost.setCurrentTab(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags show the window over the keyguard, dismiss a keyguard that is not secure,
        // keep the screen on while the window is visible, and turn the screen on when the window
        // appears.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Inflated with the application context and no parent, and set as the content only at the
        // end of onCreate, after every listener is attached.
        callingLayout = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.call_screen, null);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        //Initialise the wake lock object using PowerManager.WakeLock
        try {
            // Read by reflection so the platform's own constant is used when present. Any failure
            // leaves proximityWakeLockLevel at its fallback value.
            proximityWakeLockLevel = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable ignored) {
        }

        // Created here, acquired and released in onSensorChanged, and released in onPause. The tag
        // is this activity's class name.
        wakeLock = powerManager.newWakeLock(proximityWakeLockLevel, getLocalClassName());


        // All lookups go through callingLayout, because it is not yet the activity's content view.
        durationForm = callingLayout.findViewById(R.id.calling_duration);
        calleestatusForm = callingLayout.findViewById(R.id.calling_status);
        callernameForm = callingLayout.findViewById(R.id.remote_calleename);
        callermobilenumberForm = callingLayout.findViewById(R.id.calling_remote_no);
        speakerIcon = callingLayout.findViewById(R.id.speaker_icon);
        dialpadIcon = callingLayout.findViewById(R.id.dialpad_icon);
        dialpadLayout = callingLayout.findViewById(R.id.calling_dialpad_layout);
        dialpadContainer = callingLayout.findViewById(R.id.calling_dialpad_container);
        // The keypad starts hidden, to match showDialpadInternal being set to false below.
        dialpadLayout.setVisibility(View.GONE);

        hangupButton = callingLayout.findViewById(R.id.hang_up);

        showDialpadInternal = false;

        // Set listener for all DTMF key.
        init_calling_dtmf(callingLayout);
        callingInterfaceshown = true;

        // Ends the call, clears callingInterfaceshown, closes the screen and returns the main tab
        // host to tab 2, the same tab back uses.
        hangupButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                mTelDialerPlusActivity.qDialerActivity.EndCall();
                callingInterfaceshown = false;
                CallScreen.this.finish();
                MainActivity.tabHost.setCurrentTab(2);

            }
        });

        speakerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The speaker icon goes back to its idle image first and is then set to on only
                // when loudspeaker is switched on. The dialpad icon keeps showing the keypad state.
                speakerIcon.setImageResource(R.drawable.speaker_off);
                dialpadIcon.setImageResource(showDialpadInternal ? R.drawable.dialpad_sel : R.drawable.dailpad);

                // Toggles from the current loudspeaker state. If it is on, it is switched off and
                // the icon stays speaker_off; if it is off, it is switched on and the icon becomes
                // speaker_on.
                if (mTelDialerPlusActivity.qDialerActivity.IsLoudSpeaker()) {
                    mTelDialerPlusActivity.qDialerActivity.SetLoudSpeaker(false);
                } else {
                    mTelDialerPlusActivity.qDialerActivity.SetLoudSpeaker(true);
                    speakerIcon.setImageResource(R.drawable.speaker_on);
                }

            }
        });

        dialpadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The speaker icon is refreshed from the real loudspeaker state, so it stays
                // correct whichever way the keypad is toggled.
                speakerIcon.setImageResource(mTelDialerPlusActivity.qDialerActivity.IsLoudSpeaker() ? R.drawable.speaker_on : R.drawable.speaker_off);
                // The keypad icon is reset to unselected, and switched to dialpad_sel only when
                // the panel opens.
                dialpadIcon.setImageResource(R.drawable.dailpad);

                if (showDialpadInternal == false) {
                    dialpadIcon.setImageResource(R.drawable.dialpad_sel);
                    dialpadLayout.setVisibility(View.VISIBLE);
                    showDialpadInternal = true;

                    // The inner container is made visible from a posted Runnable, so it runs in a
                    // later UI-thread message, after the outer layout has become VISIBLE.
                    dialpadContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            dialpadContainer.setVisibility(View.VISIBLE);
                        }
                    });

                } else {
                    // Only the outer layout is hidden; the inner container stays VISIBLE, so it
                    // shows again when the panel next opens.
                    dialpadLayout.setVisibility(View.GONE);
                    showDialpadInternal = false;
                }

            }
        });
        setContentView(callingLayout);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isInBackground = true;
        // With the listener gone, no far reading can arrive to free the lock, so the lock is freed
        // below.
        mSensorManager.unregisterListener(this);
        // No far reading can arrive now, so a lock held for a near reading is freed here.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
        // Re-registered on every resume, to pair with the unregister in onPause.
        mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from other sensor types are ignored.
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            float distance = event.values[0];
            // A reading from -4 to 4 counts as near and anything else as far; for example, 0 takes
            // the lock and 5 frees it.
            if (distance >= -4 && distance <= 4) {
                if (wakeLock != null) {
                    if (!wakeLock.isHeld()) {
                        // The isHeld check stops repeat near readings from stacking acquires on
                        // the lock. The 600000 ms timeout frees the lock on its own if no far
                        // reading ever comes.
                        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                    }
                }
            } else {
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        // A far reading frees the lock, so the screen can come back on.
                        wakeLock.release();
                    }
                }
            }

        }

    }

    /**
     * For every key, any action other than ACTION_UP (such as down or move) shows the focused
     * background. ACTION_UP sends that key's character through SendDTMFJNI and restores the normal
     * background, so each tap sends exactly one tone. Touches on views not listed fall through
     * with no effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.calling_oneLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Each case sends the string for its own key; for example, the star layout
                    // sends "*" and the hash layout sends "#".
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("1");
                    key1Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key1Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;

            case R.id.calling_twoLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("2");
                    key2Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key2Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_threeLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("3");
                    key3Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key3Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_fourLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("4");
                    key4Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key4Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_fiveLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("5");
                    key5Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key5Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_sixLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("6");
                    key6Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key6Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_sevenLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("7");
                    key7Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key7Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_eightLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("8");
                    key8Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key8Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_nineLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("9");
                    key9Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key9Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_starLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("*");
                    keyStarLayout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    keyStarLayout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_zeroLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("0");
                    key0Layout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    key0Layout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
            case R.id.calling_hashLayout:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTelDialerPlusActivity.qDialerActivity.SendDTMFJNI("#");
                    keyHashLayout.setBackgroundResource(R.drawable.keys_bg);
                } else {
                    keyHashLayout.setBackgroundResource(R.drawable.keys_bg_focus);
                }
                break;
        }
        // Returning true consumes every event, so each key keeps getting the rest of the gesture
        // through to ACTION_UP.
        return true;
    }
}
