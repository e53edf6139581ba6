package com.sydato.chameleon

/**
 * The parent of each app style that has one, as declared in the style resources: a view is themed by
 * the closest of its style's ancestors that a themeable class knows.
 */
object ChameleonStyleGraph {

    /**
     * Each style maps to its direct parent. The chain must not loop, or findClosestParent never
     * ends.
     */
    private val parents = mapOf(
            R.style.CardIcon_SubText to R.style.CardIcon,
            R.style.EmptyState_Card to R.style.EmptyState,
            R.style.EmptyState_Transparent to R.style.EmptyState,
            R.style.GuidebookWidget_EditText_ActionBar to R.style.GuidebookWidget_EditText,
            R.style.GuidebookWidget_Row_Card to R.style.GuidebookWidget_Row,
            R.style.GuidebookWidget_Row_Layer to R.style.GuidebookWidget_Row,
            R.style.GuidebookWidget_Tab_Navbar to R.style.GuidebookWidget_Tab,
            R.style.HomeCard to R.style.Card,
            R.style.PassphraseCard to R.style.Card)

    /**
     * The first of the style and its ancestors that is one of the candidates, or -1.
     */
    fun findClosestParent(style: Int, vararg candidates: Int): Int {
        var current: Int? = style
        while (current != null) {
            // The style itself counts when it is a candidate. For example, HomeCard with candidate
            // Card returns Card.
            if (current in candidates) return current
            // A style with no entry ends the walk.
            current = parents[current]
        }
        return -1
    }
}
