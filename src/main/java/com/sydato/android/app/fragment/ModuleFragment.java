package com.sydato.android.app.fragment;

import com.sydato.module_common.GuideFragment;

/**
 * The base of a guide module's fragment: the guide comes from its arguments (see GuideFragment).
 */
public class ModuleFragment extends GuideFragment {
}
