/*
 * Stand-in for the native libraries xdjacrypto + upstatesec behind
 * com.unionpay.liveness.utils.UPBioStateSecJNIBridge (a Robolectric shadow): environment set-up
 * and the common server's host, used when the session's domain fails.
 */
package standin.shadows;

import android.content.Context;

import com.unionpay.liveness.utils.UPBioStateSecJNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.FaceEndpoints;
import standin.StandInServer;

@Implements(UPBioStateSecJNIBridge.class)
public class ShadowUPBioStateSecJNIBridge {
    @Implementation
    protected static boolean initJNIEnv(Context ctx, int env) {
        return ctx != null;
    }

    @Implementation
    protected static String getServerUrl() {
        FaceEndpoints.register();
        return StandInServer.baseUrl().replaceFirst("^http://", "").replaceFirst("/$", "");
    }
}
