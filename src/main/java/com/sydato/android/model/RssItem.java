package com.sydato.android.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One entry of an RSS feed. pubDate is the raw RFC 822 text (e.g. "Tue, 07 May 2030 09:30:00
 * +0000"); description is the entry's HTML.
 */
public class RssItem {

    private final String title;
    private final String pubDate;
    private final String description;
    /**
     * Not read from the feed entry; it stays null until setImageUrl is called.
     */
    private String imageUrl;

    public RssItem(String title, String pubDate, String description) {
        this.title = title;
        this.pubDate = pubDate;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    /** The publication date, or null when pubDate is missing or not RFC 822. */
    public Date getDate() {
        if (pubDate == null) {
            return null;
        }
        try {
            // Locale.US lets English day and month names parse under any device locale. The format
            // is made per call because SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
