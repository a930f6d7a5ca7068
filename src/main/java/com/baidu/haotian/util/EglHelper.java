/*
 * initPbuffer must run before gl is used, and release should follow on the same thread, because
 * EGL makes a context current per thread. initPbuffer sets up the display, config, context and
 * surface in that order, then makes them current.
 */
package com.baidu.haotian.util;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * An off-screen GL context on a small pbuffer, so that glGetString can be asked.
 */
public class EglHelper {
    public GL10 gl;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface surface;

    public void initPbuffer(int width, int height) {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for one config that supports pbuffers, and configs[0] is used as it comes.
        egl.eglChooseConfig(display, new int[]{EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE},
                configs, 1, new int[1]);
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, null);
        surface = egl.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        // Making the context current on this thread is what lets glGetString answer through gl.
        egl.eglMakeCurrent(display, surface, surface, context);
        gl = (GL10) context.getGL();
    }

    public void release() {
        // Detaches first, so that the destroy calls below free a surface and context that are no
        // longer current.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }
}
