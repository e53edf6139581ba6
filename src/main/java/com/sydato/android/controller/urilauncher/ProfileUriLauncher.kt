/*
 * Checks that a URI has host "profile" and a first path segment of "privacy-settings", then opens
 * the privacy center. The parent's checks run first, then the host check, then the path check. The
 * launch object is the URI string unchanged, and getBaseIntent does not read it. Signed-out users
 * get the sign-up intent, built with the privacy center intent as an argument.
 */
package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sydato.android.app.activity.registration.SignUpForkActivity
import com.sydato.android.privacy.PrivacyCenterActivity
import com.sydato.android.util.GlobalsUtil
import com.sydato.util.router.UriLauncher

class ProfileUriLauncher(uriString: String)
    : InternalUriLauncher<String>(uriString) {
    override fun validateInternal(uriString: String, context: Context) {
        super.validateInternal(uriString, context)
        val uri = Uri.parse(uriString)
        assertValidHost("profile", uri.host)
        assertHasPath(uri)
    }

    @Throws(UriLauncher.ValidationException::class)
    private fun assertHasPath(uri: Uri) {
        val pathSegments = uri.pathSegments
        // Only the first segment is compared, so "/privacy-settings/more" passes. An empty path
        // yields null, which fails and prints as "null" in the message.
        if (pathSegments.firstOrNull() != "privacy-settings") {
            throw UriLauncher.ValidationException(
                    "Expected path: \"privacy-settings\", actual path: \"" + pathSegments.firstOrNull() + "\"")
        }
    }

    override fun parseLaunchObject(uriString: String, context: Context): String {
        return uriString
    }

    override fun getBaseIntent(launchObject: String, context: Context): Intent {
        return if (GlobalsUtil.CURRENT_USER != null) {
            PrivacyCenterActivity.getIntent(context)
        } else {
            SignUpForkActivity.getIntent(context, PrivacyCenterActivity.getIntent(context))
        }
    }
}
