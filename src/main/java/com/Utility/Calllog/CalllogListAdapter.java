/*
 * List adapter for the call log screen. Each item is a numeric string, and getView builds a row
 * from the CalllogListModel item at that number minus one. It fills in the number, name and
 * duration, and attaches a click listener that receives the adapter, the row and the id.
 */
package com.Utility.Calllog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TorriLor.R;

/** One row per id; ids count from 1, and row id shows the model's item id - 1. */
public class CalllogListAdapter extends ArrayAdapter<String> {

    private final int layout;

    public CalllogListAdapter(Context context, int layout, String[] ids) {
        super(context, layout, ids);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a fresh row.
        RelativeLayout row = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // A non-numeric item throws NumberFormatException, and an id past the model's size makes
        // GetbyId throw.
        int id = Integer.parseInt(getItem(position));
        CalllogListItem item = CalllogListModel.getInstance().GetbyId(id - 1);
        ((TextView) row.findViewById(R.id.call_log_number)).setText(item.mobilenumber);
        ((TextView) row.findViewById(R.id.call_log_name)).setText(item.name);
        ((TextView) row.findViewById(R.id.call_log_duration)).setText(item.duration);
        row.setOnClickListener(new CalllogItemClickListener(this, row, id));
        return row;
    }
}
