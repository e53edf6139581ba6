package com.sydato.android.feature.photos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.sydato.android.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePhotoUtil {

    /**
     * Saves the photo as a JPEG in the folder and adds it to the device's media; a toast tells
     * where it went, or that it failed.
     */
    public static void saveToSdCard(Context context, Bitmap bitmap, String dirPath, String fileName) {
        File file = new File(dirPath, fileName);
        // The result of mkdirs is not checked; if the folder can't be made, opening the stream
        // below throws an IOException, which is toasted.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            ToastUtil.showToastBottom(context, e.getLocalizedMessage());
            return;
        }
        // This runs only after the stream has been closed, so the scanner reads the whole file. It
        // is skipped when the write failed.
        MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, null, null);
        ToastUtil.showToastBottom(context, file.getPath());
    }
}
