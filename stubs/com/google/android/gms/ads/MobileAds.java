// Stand-in for the Google Mobile Ads SDK's MobileAds (an ad service, not rebuilt here):
// initializing does nothing, with no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
