/*
 * Stand-in for the lansatec face liveness engine (native algorithm library, no published artifact).
 * A plain stand-in that lets the app's code run: it holds no detection algorithm, and its licence
 * check always refuses, so init() and activate() fail with the engine's licence error.
 */
package lansatec.live.define;

public class CwFaceErrcode {
    private final int value;

    public CwFaceErrcode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
