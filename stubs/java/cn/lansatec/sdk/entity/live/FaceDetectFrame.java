/*
 * Stand-in for the lansatec face liveness engine (native algorithm library, no published artifact).
 * A plain stand-in that lets the app's code run: it holds no detection algorithm, and its licence
 * check always refuses, so init() and activate() fail with the engine's licence error.
 */
package cn.lansatec.sdk.entity.live;

public class FaceDetectFrame {
    private final byte[] data;
    private FaceRect faceRect;

    public FaceDetectFrame(byte[] data, int length, int width, int height, int detectStage, int format,
                           int cameraType, int frameRate, int actionType, int channel, int orientation,
                           int exposure, int gain) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setFaceRect(FaceRect faceRect) {
        this.faceRect = faceRect;
    }
}
