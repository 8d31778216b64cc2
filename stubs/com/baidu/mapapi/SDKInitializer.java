/*
 * Stand-in for the Baidu map SDK's SDKInitializer, which the registry here does not serve and which
 * could not run under Robolectric (Android-only native code, a key checked against its maker's
 * servers). It only lets TabFragment1 start; no map is drawn.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * Empty body: this stub initializes nothing, whereas the Baidu SDK's initialize sets the SDK
     * up for the given context.
     */
    public static void initialize(Context context) {
    }
}
