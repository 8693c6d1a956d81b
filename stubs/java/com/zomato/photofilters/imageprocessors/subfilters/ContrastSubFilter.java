// Stand-in for the photo filter SDK (not served here): stretches each channel away from the
// middle grey by the contrast factor.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter extends SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected int apply(int channel) {
        return Math.round((channel - 128) * contrast + 128);
    }
}
