// Stand-in for the photo filter SDK (not served here): a filter is a chain of sub-filters, each a
// pixel operation applied in turn to the bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Applies the sub-filters to the (mutable) bitmap's pixels and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                pixels[i] = (p & 0xFF000000) | subFilter.channel((p >> 16) & 0xFF) << 16
                        | subFilter.channel((p >> 8) & 0xFF) << 8 | subFilter.channel(p & 0xFF);
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
