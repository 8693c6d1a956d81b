// Stand-in for the sticker view library (not served here): a sticker of text, optionally over a
// drawable (shape and picture stickers), on a square or rounded background with a border.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private static final int PADDING = 24;
    private static final int MAX_TEXT_WIDTH = 600;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;
    private Drawable drawable;
    private int drawableInt;
    private String maincolor = "#00FFFFFF";
    private String mainStockcolor = "#00FFFFFF";
    private boolean rounded;
    private String typeflag = "normal";
    private int opacity = 255;
    private int width, height;

    public TextSticker(Context context) {
        textPaint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.BLACK);
        resizeText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        drawable.setAlpha(opacity);
    }

    public void setDrableint(int drawableRes) {
        this.drawableInt = drawableRes;
    }

    public int getDrawableInt() {
        return drawableInt;
    }

    /** Square background: fill and border colours as "#AARRGGBB" or "#RRGGBB". */
    public void setBackgroundDrable(String fill, String stroke) {
        maincolor = fill;
        mainStockcolor = stroke;
        rounded = false;
    }

    public void setBackgroundDrableRounded(String fill, String stroke) {
        setBackgroundDrable(fill, stroke);
        rounded = true;
    }

    public void setBackgroundDrablechnage(int fill) {
        maincolor = String.format("#%08X", fill);
        rounded = false;
    }

    public void setBackgroundDrableRoundedChnage(int fill) {
        setBackgroundDrablechnage(fill);
        rounded = true;
    }

    public boolean IsRounded() {
        return rounded;
    }

    public String getMaincolor() {
        return maincolor;
    }

    public String getMainStockcolor() {
        return mainStockcolor;
    }

    public String getTypeflag() {
        return typeflag;
    }

    public void setTypeflag(String typeflag) {
        this.typeflag = typeflag;
    }

    public void setShadowColor(int color) {
        textPaint.setShadowLayer(6, 3, 3, color);
    }

    public int getOpacityImage() {
        return opacity;
    }

    public void setOpacityImage(int opacity) {
        this.opacity = opacity;
        if (drawable != null) drawable.setAlpha(opacity);
    }

    /** Lays the text out again and sizes the sticker to the text and the drawable. */
    public void resizeText() {
        // The sticker is sized to fit its text here, whereas the library's resizeText keeps the
        // drawable's size and shrinks the text size until the text fits inside it.
        int textWidth = (int) Math.min(Math.ceil(Layout.getDesiredWidth(text, textPaint)), MAX_TEXT_WIDTH);
        layout = new StaticLayout(text, textPaint, Math.max(textWidth, 1), alignment, 1f, 0f, false);
        width = textWidth + 2 * PADDING;
        height = layout.getHeight() + 2 * PADDING;
        if (drawable != null) {
            width = Math.max(width, drawable.getIntrinsicWidth());
            height = Math.max(height, drawable.getIntrinsicHeight());
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF box = new RectF(0, 0, width, height);
        float radius = rounded ? PADDING : 0;
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor(maincolor));
        canvas.drawRoundRect(box, radius, radius, backgroundPaint);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(4);
        backgroundPaint.setColor(Color.parseColor(mainStockcolor));
        canvas.drawRoundRect(box, radius, radius, backgroundPaint);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        canvas.save();
        canvas.translate((width - layout.getWidth()) / 2f, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
