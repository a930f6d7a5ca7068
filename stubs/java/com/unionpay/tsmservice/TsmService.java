/*
 * Stand-in for the client SDK of the other TSM service app (package com.unionpay.tsmservice), a host app
 * that is not rebuilt: the listener its client (see j) tells when the binding comes and goes.
 */
package com.unionpay.tsmservice;

public class TsmService {
    public interface ConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }
}
