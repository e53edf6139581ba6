package com.sydato.android.feed;

import com.sydato.module_common.GuidebookActivity;

/**
 * One piece of feed content (a post or a photo) with its comments.
 */
public class PostDetailActivity extends GuidebookActivity {

    /** The content's type as the API names it, and its id. */
    public static final String EXTRA_CONTENT_TYPE = "content_type";
    public static final String EXTRA_OBJECT_ID = "object_id";
    /** Whether the comment box takes the focus, with the keyboard up. */
    public static final String EXTRA_SHOW_KEYBOARD = "show_keyboard";
}
