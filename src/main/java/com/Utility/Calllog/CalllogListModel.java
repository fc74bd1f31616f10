/*
 * Process-wide singleton holding the rows currently shown. LoadModel copies them out of
 * GlobalConfiguration, so later changes to that list reach Items only at the next load.
 */
package com.Utility.Calllog;

import com.TorriLor.GlobalConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CalllogListModel {

    private static final CalllogListModel instance = new CalllogListModel();

    public final List<CalllogListItem> Items = new ArrayList<CalllogListItem>();

    public static CalllogListModel getInstance() {
        return instance;
    }

    /** Takes the rows that CallLogActivity collected, in their order. */
    public void LoadModel() {
        Items.clear();
        Items.addAll(GlobalConfiguration.ItemsCallloglist);
    }

    /** The i-th row of Items. Slot numbers can have gaps, so this goes by place, not by slot. */
    public CalllogListItem GetbyId(int i) {
        // Throws IndexOutOfBoundsException for any i outside 0..size-1.
        return Items.get(i);
    }
}
