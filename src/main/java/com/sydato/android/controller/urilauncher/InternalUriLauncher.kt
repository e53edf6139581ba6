package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sydato.util.router.UriLauncher

/**
 * Base of the handlers of the app's own gb:// links: validates the link, then builds the intent of
 * the screen it opens.
 */
abstract class InternalUriLauncher<T>(private val uriString: String) {

    @Throws(UriLauncher.ValidationException::class)
    open fun validateInternal(uriString: String, context: Context) {
        val scheme = Uri.parse(uriString).scheme
        if (scheme != SCHEME) {
            throw UriLauncher.ValidationException("Expected scheme: \"$SCHEME\", actual scheme: \"$scheme\"")
        }
    }

    @Throws(UriLauncher.ValidationException::class)
    protected fun assertValidHost(expected: String, actual: String?) {
        // A null actual host never matches, so a link without a host always fails.
        if (expected != actual) {
            throw UriLauncher.ValidationException("Expected host: \"$expected\", actual host: \"$actual\"")
        }
    }

    abstract fun parseLaunchObject(uriString: String, context: Context): T

    abstract fun getBaseIntent(launchObject: T, context: Context): Intent

    @Throws(UriLauncher.ValidationException::class)
    fun getIntent(context: Context): Intent {
        // Validation runs first, so parseLaunchObject only sees strings that passed; anything
        // parse throws reaches the caller.
        validateInternal(uriString, context)
        return getBaseIntent(parseLaunchObject(uriString, context), context)
    }

    companion object {
        const val SCHEME = "gb"
    }
}
