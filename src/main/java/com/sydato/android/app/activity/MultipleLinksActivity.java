package com.sydato.android.app.activity;

import com.sydato.module_common.GuidebookActivity;

/**
 * Lists the links of a map region by header (its plainest form: it takes the guide and the
 * "selection" it is given).
 */
public class MultipleLinksActivity extends GuidebookActivity {
}
