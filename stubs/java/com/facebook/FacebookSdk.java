// Stand-in for the Facebook SDK, a sign-in service that is not rebuilt here: there is nothing to
// initialise.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * This does nothing. The real SDK sets itself up here.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
