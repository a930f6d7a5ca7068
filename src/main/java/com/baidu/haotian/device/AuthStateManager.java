/*
 * allowedKeys starts empty and can be changed; instance stays null until it is assigned.
 */
package com.baidu.haotian.device;

import java.util.HashSet;
import java.util.Set;

/**
 * The keys of the native probes' replies that may go into the collected data. The list is not
 * in this program, so none do.
 */
public class AuthStateManager {
    public static AuthStateManager instance;
    public Set<String> allowedKeys = new HashSet<>();
}
