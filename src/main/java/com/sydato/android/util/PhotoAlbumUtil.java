package com.sydato.android.util;

import android.content.Context;
import android.database.Cursor;

import com.sydato.persistence.Persistence;

/**
 * The photo albums of the current guide. An album is a module of the guide's menu: the menu item
 * of the album's id, whose url opens the album.
 */
public class PhotoAlbumUtil {

    public static class GuideAlbum {
        private final String url;

        GuideAlbum(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Null when no guide is open or its menu has no item of that id. */
    public static GuideAlbum getGuideAlbum(Context context, int albumId) {
        if (GlobalsUtil.GUIDE == null) {
            return null;
        }
        // The query runs on the open guide's own database, found in GUIDE_SESSION by guide id.
        Cursor cursor = Persistence.GUIDE_SESSION.get((long) GlobalsUtil.GUIDE.getGuideId()).getDatabase()
                .rawQuery("SELECT url FROM guidebook_menuitem WHERE id = ?", new String[] {String.valueOf(albumId)});
        try {
            // Only the first matching row is read.
            return cursor.moveToFirst() ? new GuideAlbum(cursor.getString(0)) : null;
        } finally {
            // The cursor is closed on every path, a thrown error included.
            cursor.close();
        }
    }
}
