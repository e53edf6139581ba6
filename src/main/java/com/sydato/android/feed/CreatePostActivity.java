package com.sydato.android.feed;

import com.sydato.module_common.GuidebookActivity;

/**
 * Writes a new post for the feed. The extras may tag it ("tags", a list of Tag) and say whether
 * the user may change the session tag ("can_modify_tag_session").
 */
public class CreatePostActivity extends GuidebookActivity {
}
