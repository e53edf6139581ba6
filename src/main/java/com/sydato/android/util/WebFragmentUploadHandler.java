package com.sydato.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.sydato.android.app.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a file for a web page's file input: the fragment starts the picker, and hands its result
 * back through onResult.
 */
public class WebFragmentUploadHandler {

    private final Fragment fragment;
    private ValueCallback<Uri> callback;

    public WebFragmentUploadHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * acceptType lists the MIME types separated by ";". The camera is not offered, so capture is
     * not used.
     */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // The callback is kept until onResult; a new pick replaces it.
        this.callback = callback;
        List<String> types = new ArrayList<>();
        // "image/png;image/jpeg;" gives two types; empty pieces are dropped, and a null or empty
        // acceptType gives none.
        for (String type : TextUtils.isEmpty(acceptType) ? new String[0] : acceptType.split(";")) {
            if (!type.isEmpty()) {
                types.add(type);
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.size() == 1 ? types.get(0) : "*/*");
        if (types.size() > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        // The result comes back to the fragment under FILE_SELECTED_REQUEST_CODE.
        fragment.startActivityForResult(Intent.createChooser(intent, null), WebFragment.FILE_SELECTED_REQUEST_CODE);
    }

    /** A cancelled pick answers the page with null. */
    public void onResult(int resultCode, Intent intent) {
        // The page is answered on every result, with null when the pick was cancelled or carried
        // no data.
        callback.onReceiveValue(resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null);
    }
}
