/*
 * Maps a page name, a position or an ID to a new HomePage subclass instance, one of three home
 * pages. Each lookup builds a fresh object. Any value outside the three known cases throws rather
 * than returning null.
 */
package com.sydato.android.home.util

import com.sydato.android.R

open class HomePage(val ordinal: Int, val pageName: String, val menuId: Int) {

    companion object{
        /**
         * The name "search" yields a FindGuidesPage, so the accepted names do not match the class
         * names.
         */
        @JvmStatic
        fun getPageByName(name: String): HomePage =
            when(name) {
                "my_guides" -> MyGuidesPage()
                "explore" -> ExplorePage()
                "search" -> FindGuidesPage()
                else -> throw UnsupportedOperationException("$name is not a valid page name!")
            }

        @JvmStatic
        fun getPageByIndex(index: Int): HomePage =
            when (index) {
                // Positions run 0 to 2. For example, 1 yields an ExplorePage and 3 throws
                // IndexOutOfBoundsException.
                0
                -> MyGuidesPage()
                1
                -> ExplorePage()
                2
                -> FindGuidesPage()
                else -> throw IndexOutOfBoundsException("$index is out of bounds!")
            }

        @JvmStatic
        fun getPageById(id: Int): HomePage =
            when (id) {
                R.id.explore
                -> ExplorePage()
                R.id.findGuides
                -> FindGuidesPage()
                R.id.myGuides
                -> MyGuidesPage()
                else -> throw UnsupportedOperationException("$id is not a valid page ID!")
            }
    }
}
