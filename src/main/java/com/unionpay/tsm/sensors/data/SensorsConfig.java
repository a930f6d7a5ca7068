/*
 * Holds the analytics server and configure URLs, read from the message factory once, on first
 * access.
 */
package com.unionpay.tsm.sensors.data;

import com.unionpay.tsm.utils.UPTsmMessageFactory;

public interface SensorsConfig {
    String serverUrl = UPTsmMessageFactory.getSAServerUrl();
    String configureUrl = UPTsmMessageFactory.getSAConfigureUrl();
}
