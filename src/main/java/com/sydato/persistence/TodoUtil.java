package com.sydato.persistence;

import android.content.Context;

public class TodoUtil {

    /**
     * Starts the upload of the to-do rows waiting for it (syncStatus 1). The upload is the to-do
     * sync edge's, which comes with the schedule sync; until then the rows stay waiting.
     */
    public static void syncUp(Context context, BaseSessionState sessionState) {
    }
}
