// Stand-in for the device's EGL driver under Robolectric, which never instruments
// javax.microedition.khronos.egl: the GL ES 2.0 check answers yes.
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
