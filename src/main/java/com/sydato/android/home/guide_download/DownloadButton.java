/*
 * The label and the click both call isInstalled when they run, so the action follows whatever
 * bundle exists at that moment. A download stages the file in the cache directory. install then
 * moves it into the guide's bundle directory and records the guide's space uids. Both install and
 * the error handler call bindObject, which turns the label to Open or back to Get. Opening adds
 * GuideParams extras to the package's launch intent.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.bindableadapter.Bindable;
import com.sydato.models.Subspace;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.GuideBundleFactory;
import com.sydato.persistence.GuideToSpaceRelation;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.persistence.spaces.GuideToSpaceRelationWrapper;
import com.sydato.rest.Settings;
import com.sydato.rxdownloader.DownloadTask;
import com.sydato.rxdownloader.RxDownloader;
import com.sydato.ui.component.ComponentButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gets a guide: downloads its bundle into the guides the app has installed, in the guide's spaces;
 * once it is installed, opens it.
 */
public class DownloadButton extends ComponentButton implements Bindable<GuideDownloadData> {

    private GuideDownloadData data;

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (isInstalled()) {
                open();
            } else {
                download();
            }
        });
    }

    @Override
    public void bindObject(GuideDownloadData data) {
        this.data = data;
        // Re-enables the button after download() disabled it; install and the failure handler also
        // reset the state through this method.
        setEnabled(true);
        setText(isInstalled() ? R.string.OPEN_BUTTON : R.string.GET);
    }

    private boolean isInstalled() {
        // Installed means GuideBundleFactory finds a bundle on this device for the product
        // identifier.
        return GuideBundleFactory.get(data.getGuide().getProductIdentifier(), getContext()) != null;
    }

    private void download() {
        // Disabled while downloading, so a second tap cannot start another download.
        setEnabled(false);
        setText(R.string.DOWNLOADING);
        HomeGuide guide = data.getGuide();
        // Staged apart, so that a failed download leaves no half a guide among the installed ones
        File staged = new File(getContext().getCacheDir(), guide.getProductIdentifier() + ".db");
        // The numeric id selects the download, while the product identifier names the files.
        String url = Settings.getAPIHost(getContext()) + "/api/guides/" + guide.getId() + "/download/";
        RxDownloader.getInstance().download()
                .addTasks(Collections.singletonList(new DownloadTask(url, staged)))
                .build()
                .subscribe(task -> install(task.getTarget()), error -> {
                    // On error the staged file is removed, and rebinding shows Get again, because
                    // no bundle exists.
                    staged.delete();
                    bindObject(data);
                    Snackbar.make(this, R.string.DOWNLOAD_FAILED, Snackbar.LENGTH_SHORT).show();
                });
    }

    private void install(File staged) {
        HomeGuide guide = data.getGuide();
        File directory = GuideBundleFactory.getDirectory(guide.getProductIdentifier(), getContext());
        // Creates the bundle directory on a first install; renaming into a directory that does not
        // exist fails.
        directory.mkdirs();
        staged.renameTo(new File(directory, "guide.db"));
        // Space uids are joined with commas, e.g. spaces "a" and "b" become "a,b", which is the
        // form stored in the guide-to-space relation.
        List<String> spaceUids = new ArrayList<>();
        for (Subspace space : guide.getSpaces()) {
            spaceUids.add(space.getUid());
        }
        new GuideToSpaceRelationWrapper(getContext())
                .update(new GuideToSpaceRelation(guide.getProductIdentifier(), TextUtils.join(",", spaceUids)));
        // Rebinding now finds the bundle and shows Open.
        bindObject(data);
    }

    /** Opens the app's start screen on the guide. */
    private void open() {
        // The guide opens in the preferred space from the download extras, not in the current
        // space.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        new GuideParams(data.getDownloadExtras().getPreferredSpace(), data.getGuide().getId()).setAsExtras(intent);
        getContext().startActivity(intent);
    }
}
