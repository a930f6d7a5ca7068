/*
 * Stand-in for the lansatec face liveness engine (native algorithm library, no published artifact).
 * A plain stand-in that lets the app's code run: it holds no detection algorithm, and its licence
 * check always refuses, so init() and activate() fail with the engine's licence error.
 */
package cn.lansatec.sdk.entity.live;

public class FaceLivingImg {
    private final byte[] data;

    public FaceLivingImg(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getEncData() {
        return data;
    }

    public byte[] getClipFaceData(int compressionRatio) {
        return data;
    }
}
