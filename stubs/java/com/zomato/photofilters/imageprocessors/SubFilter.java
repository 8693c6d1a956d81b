// Stand-in for the photo filter SDK (not served here): one step of a filter, applied to each
// colour channel (0 to 255) of each pixel.
package com.zomato.photofilters.imageprocessors;

public abstract class SubFilter {
    protected abstract int apply(int channel);

    int channel(int value) {
        return Math.max(0, Math.min(255, apply(value)));
    }
}
