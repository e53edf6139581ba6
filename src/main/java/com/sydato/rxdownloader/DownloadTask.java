package com.sydato.rxdownloader;

import java.io.File;

/**
 * One file to download: from a URL to a local file.
 */
public class DownloadTask {

    private final String url;
    private final File target;

    /**
     * The target's parent folders are created only when the download runs.
     */
    public DownloadTask(String url, File target) {
        this.url = url;
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public File getTarget() {
        return target;
    }
}
