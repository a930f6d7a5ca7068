/*
 * Stand-in for the native library upbio_net behind com.unionpay.facepay.utils.UPBioJNIBridge (a
 * Robolectric shadow): environment set-up and the face-collection server's base URL, which the
 * key-exchange address is built on.
 */
package standin.shadows;

import android.content.Context;

import com.unionpay.facepay.utils.UPBioJNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.FaceEndpoints;
import standin.StandInServer;

@Implements(UPBioJNIBridge.class)
public class ShadowFacepayBioJNIBridge {

    @Implementation
    protected static boolean initJNIEnv(Context context, int env) {
        return context != null;
    }

    @Implementation
    protected static String getServerUrl() {
        FaceEndpoints.register();
        return StandInServer.baseUrl() + FaceEndpoints.BASE;
    }
}
