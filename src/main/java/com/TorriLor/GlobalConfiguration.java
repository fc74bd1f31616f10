/*
 * Holds one piece of app-wide state: a static list of call-log rows that two separate classes
 * share.
 */
package com.TorriLor;

import com.Utility.Calllog.CalllogListItem;

import java.util.ArrayList;
import java.util.List;

public class GlobalConfiguration {

    /** Rows of the shown log, filled by CallLogActivity and read by CalllogListModel.LoadModel. */
    public static List<CalllogListItem> ItemsCallloglist = new ArrayList<CalllogListItem>();
}
