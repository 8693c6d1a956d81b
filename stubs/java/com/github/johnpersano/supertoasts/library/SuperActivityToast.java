// Stand-in for SuperToasts (not served here): shows the text as a plain toast.
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.widget.Toast;

public class SuperActivityToast {
    private final Context context;
    private CharSequence text;
    private int duration;

    private SuperActivityToast(Context context) {
        this.context = context;
    }

    public static SuperActivityToast create(Context context) {
        return new SuperActivityToast(context);
    }

    public SuperActivityToast setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SuperActivityToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Frame, colour and animations are ignored here, unlike SuperToasts, which styles the toast
     * with them.
     */
    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    public SuperActivityToast setColor(int color) {
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public void show() {
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
