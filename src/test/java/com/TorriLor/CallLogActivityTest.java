/*
 * Robolectric tests for CallLogActivity, fed by the dialer's in-memory logs. Setup fills sparse
 * slots in both arrays, and each test builds the log screen and reads its rows through the list
 * adapter. The tests cover skipping blank slots, switching logs by touching the two header
 * layouts, the cleanup menu item, tapping a row to refill the dialer, and the exit prompt. The
 * dialer is created after MainActivity, so the static references the log screen reads point at it.
 */
package com.TorriLor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {

    private mTelDialerPlusActivity dialer;

    @Before
    public void fillTheLogs() {
        // Makes any AsyncTask run on the calling thread instead of a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class).setup();
        dialer = Robolectric.buildActivity(mTelDialerPlusActivity.class).setup().get();
        // Call-log slot 1 and dial-log slots 0 and 2 stay blank, so the shown rows must skip empty
        // slots.
        dialer.iCallLogStr[0] = "5550001@Ann@0:05";
        dialer.iCallLogStr[2] = "5550002@Bob@1:10";
        dialer.iDialLogStr[1] = "5550003@Cy";
    }

    private static CallLogActivity showLog(boolean dialLog) {
        // Chooses which log the new screen shows; false selects the call log.
        CallLogActivity.iShowDialLog = dialLog;
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        // Runs queued main-thread work so the list is filled before it is read.
        shadowOf(getMainLooper()).idle();
        return log;
    }

    private static View row(CallLogActivity log, int position) {
        ListView list = log.findViewById(R.id.call_log_list_view);
        // Asks the adapter for a fresh row rather than a list child, so rows can be read without a
        // layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> rows(CallLogActivity log) {
        ListAdapter adapter = ((ListView) log.findViewById(R.id.call_log_list_view)).getAdapter();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(log, i);
            // Dial entries carry no duration, so their rows end in a space, as in "5550003 Cy ".
            shown.add(text(row, R.id.call_log_number) + " " + text(row, R.id.call_log_name) + " " + text(row, R.id.call_log_duration));
        }
        return shown;
    }

    private static void touch(CallLogActivity log, int id, int action) {
        // Only the action differs between calls; the time and position are all 0.
        log.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheLogEntriesAsRowsInOrderSkippingBlankSlots() {
        assertEquals(Arrays.asList("5550001 Ann 0:05", "5550002 Bob 1:10"), rows(showLog(false)));
    }

    @Test
    public void aReleaseOnEachLayoutShowsItsOwnLog() {
        CallLogActivity log = showLog(false);
        // A press alone must not switch logs, because the flag changes only on release.
        touch(log, R.id.call_log_dialed_layout, MotionEvent.ACTION_DOWN);
        assertFalse(CallLogActivity.iShowDialLog);
        touch(log, R.id.call_log_dialed_layout, MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList("5550003 Cy "), rows(log));

        // Releasing on the call layout brings back the two call rows.
        touch(log, R.id.call_log_called_layout, MotionEvent.ACTION_UP);
        assertEquals(2, rows(log).size());
    }

    @Test
    public void cleanupEmptiesTheShownLogAndItsPreferences() {
        SharedPreferences prefs = dialer.getSharedPreferences("QTelDialer", Context.MODE_PRIVATE);
        // Both logs are saved to prefs so the test can tell that cleanup removes only call_log.
        prefs.edit().putString("call_log", "5550001@Ann@0:05").putString("dial_log", "5550003@Cy").commit();
        CallLogActivity log = showLog(false);
        shadowOf(log).clickMenuItem(2000);
        shadowOf(getMainLooper()).idle();

        assertTrue(rows(log).isEmpty());
        assertFalse(prefs.contains("call_log"));
        assertTrue(prefs.contains("dial_log"));
        // Slot 1 of the dial array, set in setup, survives, so cleaning the call log leaves the
        // dial log alone.
        assertEquals("5550003@Cy", dialer.iDialLogStr[1]);
    }

    @Test
    public void aTapOnTheSecondRowFillsTheDialerAndSelectsIt() {
        CallLogActivity log = showLog(false);
        // Moves off the dialer first, so the check on tab 2 proves the click selected it.
        MainActivity.tabHost.setCurrentTab(0);
        // Row 1 is Bob's entry, which comes from call-log slot 2 because slot 1 is blank.
        row(log, 1).performClick();

        assertEquals("5550002", mTelDialerPlusActivity.contactNumber.getText().toString());
        assertEquals("Bob", mTelDialerPlusActivity.contactNameForm.getText().toString());
        assertEquals(2, MainActivity.tabHost.getCurrentTab());
    }

    @Test
    public void backAsksBeforeExitAndNoKeepsTheAppRunning() {
        CallLogActivity log = showLog(false);
        log.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());

        // The negative button must close the dialog without finishing the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(log.isFinishing());
    }
}
