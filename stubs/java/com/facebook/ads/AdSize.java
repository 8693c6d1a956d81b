// Stand-in for the Facebook Audience Network SDK.
package com.facebook.ads;

public enum AdSize {
    RECTANGLE_HEIGHT_250
}
