package com.sydato.android.controller;

import android.content.Context;

/**
 * Refreshes a guide's inbox after a push about one of its messages. The inbox comes with the
 * profile's messages screen; until then there is nothing to refresh.
 */
public class UpdateMessages {

    public static UpdateMessages fromGuideId(int guideId, int messageId, Context context) {
        return new UpdateMessages();
    }

    public void queue() {
    }
}
