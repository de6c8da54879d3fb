package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for Android's EGL context handle, for tests under Robolectric: Android's own one starts the
 * native GL bindings, which Robolectric does not have. EGL10's constants are made of it.
 */
public class EGLContextImpl extends EGLContext {
    /**
     * Ignores the handle, unlike Android's, which keeps it.
     */
    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        throw new UnsupportedOperationException();
    }
}
