package standin.shadows;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.baidu.haotian.xclient.gdid.jni.Native;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.security.MessageDigest;

/**
 * Stand-in for the GDID native library behind xclient.gdid.jni.Native (not in this program).
 * jnictl(1114114, context, [policy, al, fif], index) gives the global device id: 16 bytes derived
 * from the device's android id, fingerprint and the stored policy; other calls give null.
 */
@Implements(Native.class)
public class ShadowGdidNative {
    @Implementation
    protected Object jnictl(int type, Object object0, Object object1, Object object2) throws Exception {
        if (type != 1114114 || !(object0 instanceof Context) || !(object1 instanceof String[])) {
            return null;
        }
        Context context = (Context) object0;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(String.valueOf(androidId).getBytes("UTF-8"));
        sha.update(String.valueOf(Build.FINGERPRINT).getBytes("UTF-8"));
        sha.update(String.valueOf(((String[]) object1)[0]).getBytes("UTF-8"));
        byte[] id = new byte[16];
        System.arraycopy(sha.digest(), 0, id, 0, 16);
        return id;
    }
}
