package com.sydato.android.home.util

import com.sydato.android.R

/** The home pages, in bottom-navigation order. */
class MyGuidesPage : HomePage(0, "my_guides", R.id.myGuides)

/**
 * Positions run 0, 1, 2, matching the order of the pages here.
 */
class ExplorePage : HomePage(1, "explore", R.id.explore)

class FindGuidesPage : HomePage(2, "search", R.id.findGuides)
