// Stand-in for the Facebook Audience Network SDK (its dependencies are not served here).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
