/*
 * Reads the API id from a post or photo model, so callers can name such an object to the API
 * without first sorting out its type.
 */
package com.sydato.android.rest.util;

import com.sydato.models.AlbumPhoto;
import com.sydato.models.feed.Photo;
import com.sydato.models.feed.card.Posting;

public class ModelUtil {

    /** The API id of a post or photo; -1 for other objects. */
    public static int getIdForObject(Object object) {
        if (object instanceof Posting) {
            return ((Posting) object).getId();
        } else if (object instanceof Photo) {
            return ((Photo) object).getId();
        } else if (object instanceof AlbumPhoto) {
            return ((AlbumPhoto) object).getId();
        }
        // Null also ends here, since instanceof is false for it.
        return -1;
    }
}
