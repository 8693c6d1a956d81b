// Stand-in for MaterialShowcaseView (not served here): shows its items one at a time over the
// activity, each after the configured delay once the one before it is dismissed. It keeps the
// position reached under the sequence id, so a sequence left midway resumes there.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemShownListener listener;
    private final SharedPreferences prefs;
    private final String sequenceId;

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        prefs = activity.getSharedPreferences("showcase_sequences", 0);
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.listener = listener;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        showItem(prefs.getInt(sequenceId, 0));
    }

    private void showItem(final int position) {
        if (position >= items.size()) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            MaterialShowcaseView item = items.get(position);
            item.onDismiss = () -> {
                prefs.edit().putInt(sequenceId, position + 1).apply();
                showItem(position + 1);
            };
            item.show(activity);
            if (listener != null) listener.onShow(item, position);
        }, config.delay);
    }
}
