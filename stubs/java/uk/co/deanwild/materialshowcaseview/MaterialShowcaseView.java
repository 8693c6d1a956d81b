// Stand-in for MaterialShowcaseView (not served here): one guide item, a dimmed layer over the
// activity with its content text and dismiss text; a tap dismisses it.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    final TextView contentText;
    final TextView dismissText;
    Runnable onDismiss;

    public MaterialShowcaseView(Context context) {
        super(context);
        setBackgroundColor(0xDD000000);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        contentText = new TextView(context);
        contentText.setTextColor(Color.WHITE);
        dismissText = new TextView(context);
        dismissText.setOnClickListener(v -> dismiss());
        box.addView(contentText);
        box.addView(dismissText);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (onDismiss != null) onDismiss.run();
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        /**
         * The target is ignored here, so no view is highlighted, unlike MaterialShowcaseView,
         * which cuts a spotlight around the target.
         */
        public Builder setTarget(View target) {
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissText.setText(text);
            return this;
        }

        public Builder setDismissTextColor(int color) {
            view.dismissText.setTextColor(color);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentText.setText(text);
            return this;
        }

        /**
         * No shape is drawn here, whereas the library draws its circle around the target.
         */
        public Builder withCircleShape() {
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.setOnClickListener(dismissOnTouch ? v -> view.dismiss() : null);
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
