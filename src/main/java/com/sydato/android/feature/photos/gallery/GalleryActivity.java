/*
 * A host screen for the photo gallery. newIntent packs the photo id, album id, guide id and
 * single-photo flag into an intent. makeFragment then hands every extra unchanged to a
 * GalleryFragment as its arguments. The action bar shows up-navigation without a title.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.sydato.android.app.activity.SingleFragmentModuleActivity;
import com.sydato.module_common.GuideParams;

public class GalleryActivity extends SingleFragmentModuleActivity {

    /**
     * These keys are the contract with GalleryFragment, which reads the same names from its
     * arguments.
     */
    public static final String KEY_GUIDE_ID = "guide_id";
    public static final String KEY_PHOTO_ID = "photo_id";
    public static final String KEY_ALBUM_ID = "album_id";
    public static final String KEY_SINGLE_PHOTO = "single_photo";
    /**
     * newIntent never writes KEY_INDEX, so the fragment falls back to -1 and finds the start page
     * by photo id.
     */
    public static final String KEY_INDEX = "index";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The guide id goes through GuideParams, for the module's guide, and under KEY_GUIDE_ID as the
     * long that the fragment reads.
     */
    public static Intent newIntent(int photoId, int albumId, long guideId, boolean singlePhoto, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(KEY_PHOTO_ID, photoId);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        intent.putExtra(KEY_SINGLE_PHOTO, singlePhoto);
        intent.putExtra(KEY_GUIDE_ID, guideId);
        new GuideParams(guideId).setAsExtras(intent);
        return intent;
    }

    public static void start(int photoId, int albumId, long guideId, boolean singlePhoto, Context context) {
        context.startActivity(newIntent(photoId, albumId, guideId, singlePhoto, context));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() returns null when the theme provides no action bar, so the
        // settings are skipped then.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected Fragment makeFragment() {
        Fragment fragment = new GalleryFragment();
        // The extras are passed whole, so whatever newIntent wrote is exactly what the fragment
        // reads in onCreate.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }
}
