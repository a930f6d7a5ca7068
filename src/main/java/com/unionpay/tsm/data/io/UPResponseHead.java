/*
 * Four string getters over private fields with no setters, so only deserialization or reflection
 * fills them. The source and destination ends each carry a number and a time, both kept as
 * strings.
 */
package com.unionpay.tsm.data.io;

import java.io.Serializable;

/**
 * Head of a TSM server reply: the request numbers and times of both ends, echoed into later
 * requests of the same task and into the analytics data.
 */
public class UPResponseHead implements Serializable {
    private static final long serialVersionUID = 3904127652104467187L;

    private String transNoSource;
    private String transTimeSource;
    private String transNoDestination;
    private String transTimeDestination;

    public String getTransNoSource() {
        return transNoSource;
    }

    public String getTransTimeSource() {
        return transTimeSource;
    }

    public String getTransNoDestination() {
        return transNoDestination;
    }

    public String getTransTimeDestination() {
        return transTimeDestination;
    }
}
