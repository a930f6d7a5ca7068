/*
 * Read-only holder with no setters and no constructor arguments. Its fields are filled only by
 * deserialization or reflection, and otherwise stay null, 0 and false.
 */
package com.unionpay.tsm.data;

import java.io.Serializable;

/**
 * One APDU task that the server hands out after an info compare: its id, its share of the progress
 * in percent, and whether a failure of it stops the whole list.
 */
public class UPApduTaskListItem implements Serializable {
    private static final long serialVersionUID = 6139405823385318208L;

    private String id;
    private int percent;
    private boolean blocked;

    public String getId() {
        return id;
    }

    public int getPercent() {
        return percent;
    }

    public boolean getBlocked() {
        return blocked;
    }
}
