/*
 * Immutable set of colours for the liveness page. CwBaseLiveFragment paints its root with
 * getDefaultColor, and the low-version colour suits CwCameraView below API 23.
 */
package cn.lansatec.libproject.entity;

/**
 * 页面背景色：默认色、炫光颜色序列、低版本系统的遮罩色
 */
public class ColorInfo {
    private final int defaultColor;
    private final int[] colors;
    private final int lowVersionColor;

    public ColorInfo(int defaultColor, int[] colors, int lowVersionColor) {
        this.defaultColor = defaultColor;
        this.colors = colors;
        this.lowVersionColor = lowVersionColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getLowVersionColor() {
        return lowVersionColor;
    }
}
