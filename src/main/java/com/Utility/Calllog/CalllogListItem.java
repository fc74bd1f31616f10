/*
 * Immutable holder for one parsed log entry, with package-private fields that the adapter in the
 * same package reads.
 */
package com.Utility.Calllog;

/** One log entry: "number@name" in the dial log, "number@name@duration" in the call log. */
public class CalllogListItem {
    final int id;
    final String mobilenumber;
    final String name;
    final String duration;
    final int type;

    /** id is the entry's slot in its log; type is 0 for dial, 1 for call. */
    public CalllogListItem(int id, String mobilenumber, String name, String duration, int type) {
        this.id = id;
        this.mobilenumber = mobilenumber;
        this.name = name;
        this.duration = duration;
        this.type = type;
    }
}
