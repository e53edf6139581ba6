// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering over the places in stubs/seed/adhoc_places.json.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

/** The items of one answer with its status. */
class PlacesResultBuffer<T> extends AbstractDataBuffer<T> implements Result {
    private final Status status;
    private final List<T> items;

    PlacesResultBuffer(Status status, List<T> items) {
        super(null);
        this.status = status;
        this.items = items;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }
}
