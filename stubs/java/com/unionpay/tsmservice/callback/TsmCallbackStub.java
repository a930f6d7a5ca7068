/* Stand-in for the client SDK of the other TSM service app: the callback its calls answer through. */
package com.unionpay.tsmservice.callback;

import android.os.Bundle;
import android.os.RemoteException;

public abstract class TsmCallbackStub {
    public abstract void onResult(Bundle bundle) throws RemoteException;

    public abstract void onError(String errorCode, String errorDesc) throws RemoteException;
}
