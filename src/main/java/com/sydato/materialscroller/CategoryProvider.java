package com.sydato.materialscroller;

/**
 * Implemented by a list adapter to name the section (e.g. the first letter) of a row; the bubble
 * shows it while the scroller is dragged.
 */
public interface CategoryProvider {
    /**
     * Called with adapter positions while the scroller is dragged; return that row's section
     * label.
     */
    String getCategoryForPosition(int position);
}
