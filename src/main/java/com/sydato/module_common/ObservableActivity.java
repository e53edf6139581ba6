package com.sydato.module_common;

/**
 * Base of the activities whose lifecycle other objects observe.
 */
public class ObservableActivity extends GuidebookActivity {
}
