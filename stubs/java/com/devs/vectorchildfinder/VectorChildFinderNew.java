// Stand-in for vectorchildfinder (not served here): loads a vector drawable resource as a view's
// background, whose named paths can then be recoloured. A resource that is not a vector throws.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.view.View;

public class VectorChildFinderNew {
    private final VectorChildFinder.PathsDrawable drawable;

    public VectorChildFinderNew(Context context, int vectorRes, View view) {
        drawable = VectorChildFinder.load(context, vectorRes);
        view.setBackground(drawable);
    }

    public VectorChildFinder.VectorPath findPathByName(String name) {
        return drawable.paths.get(name);
    }
}
