package com.sydato.module_common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.spaces.SpacesManager;
import com.sydato.util.CrashlyticsUtil;

/**
 * Activity bound to one guide, loaded from the saved state or intent extras before the superclass
 * runs onCreate.
 */
public class GuideActivity extends ObservableActivity {
    public static OnGuideOpenListener onGuideOpenListener;

    public Guide guide;
    public long guideId;
    public String spaceUid;
    public String productIdentifier;

    /**
     * Guards against a second restart while the first is under way.
     */
    private boolean restarting = false;

    public interface OnGuideOpenListener {
        void onGuideOpen(Context context, Guide guide);
    }

    public static void setOnGuideOpenListener(OnGuideOpenListener listener) {
        onGuideOpenListener = listener;
    }

    public void restart() {
        if (restarting) return;
        restarting = true;
        // opens up specified activity (can be same as currently shown)
        Intent intent = getIntent();
        // Writes the current guide into the intent only if it carries none, so a guide set by
        // onNewIntent takes priority.
        if (!GuideParams.containsGuide(intent.getExtras())) {
            new GuideParams(spaceUid, guideId).setAsExtras(intent);
        }
        // Marks the relaunched intent so the new instance can tell it came from a restart.
        intent.putExtra("RESTARTED", true);

        // Override the pending transition when finishing this activity and starting the same one
        // This is to avoid any slide up/down animation for the restart
        overridePendingTransition(0, 0);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        // Override the pending transition when finishing this activity and starting the same one
        // This is to avoid any slide up/down animation for the restart
        overridePendingTransition(0, 0);

        startActivity(intent);
    }

    public Guide getGuide() {
        return guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After process recreation the guide comes from the state written in
            // onSaveInstanceState.
            guide = getGuideFromExtras(savedInstanceState);
        } else {
            guide = getGuideFromExtras(getIntent().getExtras());
        }

        // Assumes a guide was found; a missing or undownloaded guide fails here with a null
        // pointer.
        guideId = guide.getGuideId();
        productIdentifier = guide.getProductIdentifier();
        spaceUid = SpacesManager.get().getCurrentSpace().getUid();

        CrashlyticsUtil.setKeyGuideId(guide.getGuideId());

        if (onGuideOpenListener != null) {
            onGuideOpenListener.onGuideOpen(getApplicationContext(), guide);
        }

        // Called last so the guide fields are set before superclass setup and subclasses that read
        // them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        GuideParams guideParams = new GuideParams(spaceUid, guideId);
        outState.putAll(guideParams.toBundle());
    }

    protected Guide getGuideFromExtras(Bundle extras) {
        GuideParams guideParams = new GuideParams(extras);

        return guideParams.getGuide();
    }

    protected Guide getGuideFromExtras(Intent intent) {
        return getGuideFromExtras(intent.getExtras());
    }

    protected boolean guideInExtras(Intent intent) {
        return GuideParams.containsGuide(intent.getExtras());
    }

    protected Guide getGuideFromExtras() {
        return getGuideFromExtras(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents without a guide are ignored and the current guide stays open.
        if (!guideInExtras(intent)) return;

        Guide guide = getGuideFromExtras(intent);

        // Only a different product identifier triggers a restart; the same guide reopening, or one
        // that is not downloaded, does nothing.
        if (guide != null && !guide.getProductIdentifier().equals(this.guide.getProductIdentifier())) {
            // Adopt the new intent so the restart opens the newly requested guide
            setIntent(intent);
            restart();
        }
    }
}
