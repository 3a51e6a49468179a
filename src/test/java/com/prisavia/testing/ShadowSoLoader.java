package com.prisavia.testing;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test host has no native library directory, so SoLoader (which Fresco.initialize calls) is put
 * in its test mode, where libraries load through System.loadLibrary, instead of scanning the APK.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
