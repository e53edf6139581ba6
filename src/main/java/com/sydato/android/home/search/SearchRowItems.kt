package com.sydato.android.home.search

/** The row that suggests entering a passphrase, among guide results. */
class PassphraseSuggestionItem

/** A full-width divider row among guide results. */
class KeylineItem
