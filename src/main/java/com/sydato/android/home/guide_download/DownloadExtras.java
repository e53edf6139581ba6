/*
 * Immutable carrier of four strings, passed between screens as a Parcelable. A changed copy comes
 * from buildUpon followed by build. Writing and reading a parcel must use the same field order;
 * CREATOR and writeToParcel share it: download method, preferred space, launch URI, gating method.
 */
package com.sydato.android.home.guide_download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a guide download came about: the way the guide was reached (downloadMethod, e.g. "link"),
 * how its access was gated ("public" or "code"), the space to put it in, and the URI to open once it
 * is downloaded.
 */
public class DownloadExtras implements Parcelable {

    public static final Creator<DownloadExtras> CREATOR = new Creator<DownloadExtras>() {
        @Override
        public DownloadExtras createFromParcel(Parcel in) {
            // Reads the strings back in the order writeToParcel wrote them; changing one order
            // without the other would swap fields.
            return new Builder()
                    .downloadMethod(in.readString())
                    .preferredSpace(in.readString())
                    .launchUri(in.readString())
                    .gatingMethod(in.readString())
                    .build();
        }

        @Override
        public DownloadExtras[] newArray(int size) {
            return new DownloadExtras[size];
        }
    };

    private final String downloadMethod;
    private final String preferredSpace;
    private final String launchUri;
    private final String gatingMethod;

    /**
     * Copies the builder's values, so later changes to the builder do not reach this instance.
     */
    private DownloadExtras(Builder builder) {
        downloadMethod = builder.downloadMethod;
        preferredSpace = builder.preferredSpace;
        launchUri = builder.launchUri;
        gatingMethod = builder.gatingMethod;
    }

    public String getPreferredSpace() {
        return preferredSpace;
    }

    public String getLaunchUri() {
        return launchUri;
    }

    /**
     * Starts a builder that holds every current value, so a caller can change one field and build
     * a new instance while this one stays as it is.
     */
    public Builder buildUpon() {
        return new Builder()
                .downloadMethod(downloadMethod)
                .preferredSpace(preferredSpace)
                .launchUri(launchUri)
                .gatingMethod(gatingMethod);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed; readString returns them as null.
        dest.writeString(downloadMethod);
        dest.writeString(preferredSpace);
        dest.writeString(launchUri);
        dest.writeString(gatingMethod);
    }

    /**
     * Unset fields stay null, and build neither fills defaults nor checks values.
     */
    public static class Builder {
        private String downloadMethod;
        private String preferredSpace;
        private String launchUri;
        private String gatingMethod;

        public Builder downloadMethod(String downloadMethod) {
            this.downloadMethod = downloadMethod;
            return this;
        }

        public Builder preferredSpace(String preferredSpace) {
            this.preferredSpace = preferredSpace;
            return this;
        }

        public Builder launchUri(String launchUri) {
            this.launchUri = launchUri;
            return this;
        }

        public Builder gatingMethod(String gatingMethod) {
            this.gatingMethod = gatingMethod;
            return this;
        }

        public DownloadExtras build() {
            // Each call builds a new instance from the builder's current values.
            return new DownloadExtras(this);
        }
    }
}
