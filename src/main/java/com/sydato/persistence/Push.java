package com.sydato.persistence;

/**
 * The push service that this build receives pushes through.
 */
public class Push {

    /** Pushes arrive through Google Cloud Messaging's broadcast (GcmBroadcastReceiver). */
    public static final int GCM = 1;

    /**
     * Always GCM in this build.
     */
    public static int getPushImplementation() {
        return GCM;
    }
}
