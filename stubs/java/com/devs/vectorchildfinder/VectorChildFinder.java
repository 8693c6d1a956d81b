// Stand-in for vectorchildfinder (not served here): loads a vector drawable resource into a
// drawable of its named paths, shows it on a text sticker, and lets a path be recoloured by name.
// A resource that is not a vector throws.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;

import com.xiaopo.flying.sticker.TextSticker;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class VectorChildFinder {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    final PathsDrawable drawable;

    public VectorChildFinder(Context context, int vectorRes, TextSticker sticker) {
        drawable = load(context, vectorRes);
        sticker.setDrawable(drawable);
    }

    public VectorPath findPathByName(String name) {
        return drawable.paths.get(name);
    }

    static PathsDrawable load(Context context, int vectorRes) {
        PathsDrawable drawable = new PathsDrawable(context.getResources().getDisplayMetrics().density);
        try (XmlResourceParser parser = context.getResources().getXml(vectorRes)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if (parser.getName().equals("vector")) {
                    drawable.viewportWidth = Float.parseFloat(parser.getAttributeValue(ANDROID, "viewportWidth"));
                    drawable.viewportHeight = Float.parseFloat(parser.getAttributeValue(ANDROID, "viewportHeight"));
                } else if (parser.getName().equals("path") && drawable.viewportWidth > 0) {
                    String color = parser.getAttributeValue(ANDROID, "fillColor");
                    // Only pathData and fillColor are read in this stub, so strokes and group
                    // transforms are ignored, while Android's vector drawables draw path strokes
                    // and apply the transforms of enclosing groups.
                    VectorPath path = new VectorPath(PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")),
                            color == null ? 0 : android.graphics.Color.parseColor(color), drawable);
                    String name = parser.getAttributeValue(ANDROID, "name");
                    drawable.paths.put(name == null ? "path" + drawable.paths.size() : name, path);
                } else if (drawable.viewportWidth == 0) {
                    throw new IllegalArgumentException("not a vector drawable: " + vectorRes);
                }
            }
        } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalArgumentException(e);
        }
        if (drawable.paths.isEmpty()) throw new IllegalArgumentException("not a vector drawable: " + vectorRes);
        return drawable;
    }

    /** One named path of the vector; its fill colour can be changed. */
    public static class VectorPath {
        final Path path;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Drawable owner;

        VectorPath(Path path, int fillColor, Drawable owner) {
            this.path = path;
            this.owner = owner;
            paint.setColor(fillColor);
        }

        public void setFillColor(int color) {
            paint.setColor(color);
            owner.invalidateSelf();
        }

        public int getFillColor() {
            return paint.getColor();
        }
    }

    /** Draws the paths scaled from the vector's viewport to the drawable's bounds. */
    static class PathsDrawable extends Drawable {
        final Map<String, VectorPath> paths = new LinkedHashMap<>();
        final float density;
        float viewportWidth, viewportHeight;
        int alpha = 255;

        PathsDrawable(float density) {
            this.density = density;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.save();
            canvas.translate(b.left, b.top);
            canvas.scale(b.width() / viewportWidth, b.height() / viewportHeight);
            for (VectorPath p : paths.values()) {
                int color = p.paint.getColor();
                p.paint.setAlpha(Math.round(android.graphics.Color.alpha(color) * alpha / 255f));
                canvas.drawPath(p.path, p.paint);
                p.paint.setColor(color);
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return Math.round(viewportWidth * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return Math.round(viewportHeight * density);
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        /**
         * A colour filter is ignored in this stub, unlike Android's vector drawable, which applies
         * it to every path it draws.
         */
        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
