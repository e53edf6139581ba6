package com.sydato.android.feature.photos.album;

import com.sydato.models.AlbumPhoto;

import de.greenrobot.event.EventBus;

/**
 * Posted on the EventBus when an album cell is tapped: the photo and the cell's position.
 */
public class AlbumPhotoClickedEvent {
    public final AlbumPhoto photo;
    /**
     * Boxed, so it may be null.
     */
    public final Integer position;

    public AlbumPhotoClickedEvent(AlbumPhoto photo, Integer position) {
        this.photo = photo;
        this.position = position;
    }

    public void post() {
        // Goes to the subscribers of the default bus.
        EventBus.getDefault().post(this);
    }
}
