/*
 * Handles a tap on a call log row by highlighting it, copying that entry's number and name into
 * the dialer's fields, and switching the main tab host to tab 2.
 */
package com.Utility.Calllog;

import android.view.View;
import android.widget.RelativeLayout;

import com.TorriLor.MainActivity;
import com.TorriLor.R;
import com.TorriLor.mTelDialerPlusActivity;

class CalllogItemClickListener implements View.OnClickListener {
    final int position;
    final RelativeLayout rowLayout;

    CalllogItemClickListener(CalllogListAdapter adapter, RelativeLayout rowLayout, int position) {
        this.rowLayout = rowLayout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.rowLayout.setBackgroundResource(R.drawable.call_log_row_selected);
        // The lookup index is one less than the row position, so position 1 reads model entry 0.
        mTelDialerPlusActivity.contactNumber.setText(CalllogListModel.getInstance().GetbyId(this.position - 1).mobilenumber);
        mTelDialerPlusActivity.contactNameForm.setText(CalllogListModel.getInstance().GetbyId(this.position - 1).name);
        MainActivity.tabHost.setCurrentTab(2);
    }
}
