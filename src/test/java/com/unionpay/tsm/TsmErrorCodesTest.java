/*
 * Checks that UPTsmStatus turns a status code into its description through the context set by
 * AppContext.init, and that a code without its own text, here "10006", gets the generic
 * unknown-error text.
 */
package com.unionpay.tsm;

import static org.junit.Assert.assertEquals;

import com.unionpay.tsm.data.io.UPTsmStatus;
import com.unionpay.tsm.utils.AppContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TsmErrorCodesTest {
    @Test
    public void statusCodeResolvesToItsTextThroughTheAppContext() {
        // Runs first, since the descriptions are read through the context it holds.
        AppContext.init(RuntimeEnvironment.getApplication());
        assertEquals("Network error", new UPTsmStatus(UPTsmStatus.ERROR_NETWORK).getStatusDescription());
        assertEquals("Unknown error", new UPTsmStatus("10006").getStatusDescription());
    }
}
