package com.sydato.models;

import java.util.List;

/**
 * One page of a paged API list: its results and the URL of the next page (null on the last).
 */
public class PaginatedResponse<T> {

    /**
     * Set only by deserialization; a missing key leaves its field null.
     */
    private String next;
    private List<T> results;

    public String getNext() {
        return next;
    }

    public List<T> getResults() {
        return results;
    }
}
