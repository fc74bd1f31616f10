/*
 * Shows one of two stored logs in a list and lets the user switch between them with two touchable
 * tabs. The static flag iShowDialLog picks the log; iActivity supplies both the preferences and
 * the two 30-slot string arrays that hold the entries. Each load runs on an AsyncTask: the
 * background step turns non-empty slots into rows in a shared global list, then the UI step
 * rebuilds the list model and a fresh adapter. The Cleanup menu item wipes the selected log in
 * storage and in memory, then reloads. Back asks for confirmation before ending the process.
 */
package com.TorriLor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Utility.Calllog.CalllogListAdapter;
import com.Utility.Calllog.CalllogListItem;
import com.Utility.Calllog.CalllogListModel;

public class CallLogActivity extends Activity implements View.OnTouchListener {

    ListView listView;
    /**
     * Must be assigned before any load runs, since collectLogs and cleanup read its arrays and
     * preferences directly.
     */
    public static mTelDialerPlusActivity iActivity;
    /**
     * Static, so the chosen log stays selected when the activity is recreated; true means the dial
     * log and false the call log.
     */
    public static boolean iShowDialLog;
    private LinearLayout dialedLayout, calledLayout;
    protected ProgressDialog progressDialog;
    /**
     * Row labels for the adapter, rebuilt on every load so their length always matches the model's
     * item count.
     */
    String[] ids;

    /**
     * Yes ends the whole process with System.exit(1) rather than finishing this activity; No only
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setTitle("Confirmation");
        dialog.setIcon(R.drawable.exit_icon);
        dialog.setInverseBackgroundForced(true);
        dialog.setMessage("Do you want to exit?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                System.exit(1);

            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_logs);
        this.init();
    }

    /**
     * Any selected item acts as cleanup, because Cleanup is the only item the menu adds. Only the
     * log currently shown is wiped, and the list is reloaded so it appears empty.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int len, i;
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        if (iShowDialLog) {
            settings = iActivity.getSharedPreferences("QTelDialer", Context.MODE_PRIVATE);
            editor = settings.edit();
            // commit writes synchronously, so the key is gone before the in-memory slots are
            // blanked and the list reloads.
            editor.remove("dial_log").commit();
        } else {
            settings = iActivity.getSharedPreferences("QTelDialer", Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.remove("call_log").commit();
        }

        // Number of stored log entries
        len = 30;
        // Slots are set to "" rather than null; collectLogs skips both, so either one hides the
        // row.
        for (i = 0; i < len; i++) {
            if (iShowDialLog)
                iActivity.iDialLogStr[i] = "";
            else
                iActivity.iCallLogStr[i] = "";
        }

        loadCalllog();
        return true;
    }

    /**
     * The menu is rebuilt every time it opens; clearing it first keeps a single Cleanup entry (id
     * 2000).
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        menu.add(Menu.FIRST, 2000, 0, "Cleanup").setIcon(R.drawable.cleanup_icon);
        return true;
    }

    /**
     * Loading happens here and not in onCreate, so it also runs after the first onCreate and again
     * whenever the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCalllog();
    }

    /**
     * Every event on a tab first resets both tabs, then marks the touched tab selected. Only
     * ACTION_UP switches the mode and reloads. Returning true consumes every event, so the rest of
     * each gesture also reaches this method.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.call_log_dialed_layout:
                MenuBarReset();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialedLayout.setBackgroundResource(R.drawable.call_log_middle_selected);
                    iShowDialLog = true;
                    loadCalllog();
                    return true;
                }
                dialedLayout.setBackgroundResource(R.drawable.call_log_middle_selected);
                break;
            case R.id.call_log_called_layout:
                MenuBarReset();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    calledLayout.setBackgroundResource(R.drawable.call_log_left_selected);
                    iShowDialLog = false;
                    loadCalllog();
                    return true;
                }
                calledLayout.setBackgroundResource(R.drawable.call_log_left_selected);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Row clicks are given an empty listener, so tapping a row does nothing.
     */
    private void init() {
        listView = findViewById(R.id.call_log_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView a, View v, int position, long id) {
            }
        });

        calledLayout = findViewById(R.id.call_log_called_layout);
        dialedLayout = findViewById(R.id.call_log_dialed_layout);

        calledLayout.setOnTouchListener(this);
        dialedLayout.setOnTouchListener(this);

    }

    /**
     * str holds '@'-separated fields: the dial log reads the first two, the call log the first
     * three. slot is the slot index; type is 0 for dial, 1 for call. snippet is not read.
     */
    final void AddLog(String str, String snippet, int slot, int type) {
        String[] strs;
        CalllogListItem item;

        // For example, "a@b@c" splits into ["a","b","c"]; dial rows store "" in place of a third
        // field.
        strs = str.split("@");
        // An empty str adds no row; collectLogs already filters these out, so this only matters
        // for other callers.
        if (str.length() > 0) {
            if (iShowDialLog) {
                item = new CalllogListItem(slot, strs[0], strs[1], "", type);
                GlobalConfiguration.ItemsCallloglist.add(item);
            } else {
                item = new CalllogListItem(slot, strs[0], strs[1], strs[2], type);
                GlobalConfiguration.ItemsCallloglist.add(item);
            }
        }
    }

    /**
     * Both tabs are set to the unselected image, and the null checks let this run before init has
     * found the layouts.
     */
    public void MenuBarReset() {
        if (calledLayout != null)
            calledLayout.setBackgroundResource(R.drawable.call_log_left);
        if (dialedLayout != null)
            dialedLayout.setBackgroundResource(R.drawable.call_log_left);
    }

    /**
     * Each call starts a new task. Collection runs off the UI thread, and the list is rebuilt on
     * the UI thread in onPostExecute.
     */
    private void loadCalllog() {
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                // The dialog is indeterminate and cancelable, and it is kept in a field so that
                // updateListView can dismiss it.
                progressDialog = ProgressDialog.show(CallLogActivity.this, "", "Please wait while loading..", true, true);
            }

            @Override
            protected String doInBackground(String... params) {
                return collectLogs();
            }

            protected void onProgressUpdate(String... progress) {
                notifyProgress();
            }

            @Override
            protected void onPostExecute(String result) {
                updateListView();
            }

            private void updateListView() {
                progressDialog.dismiss();
                // The model is loaded before the labels are sized, because ids takes its length
                // from the model's Items.
                CalllogListModel.getInstance().LoadModel();
                ids = new String[CalllogListModel.getInstance().Items.size()];
                for (int i = 0; i < ids.length; i++) {
                    // Labels are 1-based; for example, 3 items give "1", "2", "3", whatever slot
                    // indices those rows came from.
                    ids[i] = Integer.toString(i + 1);
                }

                // A new adapter replaces the old one on each load, so switching logs or cleaning
                // up fully redraws the list.
                CalllogListAdapter adapter = new CalllogListAdapter(CallLogActivity.this, R.layout.activity_call_logs_item, ids);
                listView.setAdapter(adapter);
            }

            private void notifyProgress() {

            }

            protected String collectLogs() {
                // The shared list is cleared first so that repeated loads do not append duplicate
                // rows.
                GlobalConfiguration.ItemsCallloglist.clear();

                int len, i;
                String str;

                // Number of stored log entries
                len = 30;
                // Null and empty slots are skipped. The rows that remain keep their original slot
                // index, so indices can have gaps, e.g. 0, 2, 5.
                for (i = 0; i < len; i++) {
                    if (iShowDialLog)
                        str = iActivity.iDialLogStr[i];
                    else
                        str = iActivity.iCallLogStr[i];

                    if (str != null) {
                        if (str.length() > 0) {
                            if (iShowDialLog)
                                AddLog(str, "dial", i, 0);
                            else
                                AddLog(str, "call", i, 1);
                        }
                    }
                }
                // The result is not used by onPostExecute.
                return "";
            }

        }.execute(new String[0]);
    }
}
