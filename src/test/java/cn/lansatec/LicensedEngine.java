package cn.lansatec;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.ServerSocket;
/**
 * A test's own way past the face engines' licence check: shadows whose init accepts. Test classes
 * that use them run in a sandbox of their own, whose copy of the stand-in server needs its own port.
 */
public final class LicensedEngine {
    private static String savedPort;

    @Implements(FaceSdk.class)
    public static class Live {
        @Implementation
        protected int init(Context context, String licence, String packageLicence, String modelPath,
                           String logPath, int handleCount, boolean autoRotate) {
            return 0;
        }
    }

    @Implements(LansatecSDK.class)
    public static class Legacy {
        @Implementation
        protected int cwInit(Context context, String license) {
            return 0;
        }
    }

    /** A free port for this sandbox's server, if it has not started yet. */
    public static void ownPort() throws Exception {
        savedPort = System.getProperty("standin.port");
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("standin.port", String.valueOf(socket.getLocalPort()));
        }
    }

    /**
     * Gives the port setting back to the other sandboxes. This sandbox's server keeps its port: the
     * app's code keeps addresses built on it (the key-exchange URL is a constant).
     */
    public static void freePort() {
        if (savedPort == null) {
            System.clearProperty("standin.port");
        } else {
            System.setProperty("standin.port", savedPort);
        }
    }
}
