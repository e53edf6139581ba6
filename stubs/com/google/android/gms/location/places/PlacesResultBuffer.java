// Stand-in for Google Places (play-services-places is not served and its service is turned
// down): the members that the app calls, answering as a service that cannot be reached.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;

/** The items of one answer with its status; an unreachable service answers with none. */
class PlacesResultBuffer<T> extends AbstractDataBuffer<T> implements Result {
    private final Status status;

    PlacesResultBuffer(Status status) {
        super(null);
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public T get(int position) {
        throw new IndexOutOfBoundsException("No item " + position);
    }
}
