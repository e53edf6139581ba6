/*
 * Shows a web page for one attendee inside a dialog, with an opaque progress overlay on top until
 * the web view reports that loading is complete. The web view's callbacks decide how the dialog
 * closes: a close request or an error dismisses it. The dialog's dismiss listener then tells the
 * caller whether the close counts as user-initiated. The URL starts loading during construction,
 * and callers then call show().
 */
package com.sydato.android.privacy

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.RelativeLayout

import com.sydato.android.R
import com.sydato.chameleon.core.StyleUtil
import com.sydato.module_common.ThemeManager
import com.sydato.rest.Settings
import com.sydato.ui.component.ComponentProgressIndeterminateOverlay

class PrivacyConsentDialog(
        val context: Context,
        val attendeeId: Long,
        val dismissListener: OnDismissListener): AuthenticatedWebView.Listener {

    private var dialog: AlertDialog
    private val width: Int
    private val webView: AuthenticatedWebView
    private var loading: ComponentProgressIndeterminateOverlay
    private var dismissedOnStop = false

    private var webViewError = false
    private var webViewLoaded = false

    interface OnDismissListener {
        fun onDismiss(userInitiated: Boolean)
    }

    init {

        val resources = context.resources
        // Dialog width is 85% of the screen width, for example 1080 px gives 918 px; the overlay
        // is a square of this size.
        width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
        webView = LayoutInflater.from(context).inflate(R.layout.activity_privacy_consent, null) as AuthenticatedWebView
        webView.setListener(this)

        val container = RelativeLayout(context)
        loading = ComponentProgressIndeterminateOverlay(ContextThemeWrapper(context, R.style.Progress_Overlay_Opaque), null)
        StyleUtil.setStyle(loading, R.style.Progress_Overlay_Opaque)
        if (ThemeManager.THEME != null) {
            loading.applyTheme(ThemeManager.THEME)
        }
        loading.setAnimateVisibilityChanges(false)
        loading.setVisibility(View.VISIBLE)
        loading.show()
        val loadingParams = RelativeLayout.LayoutParams(width, width)
        val webParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        webView.setLayoutParams(webParams)
        container.addView(webView)
        // Lets the container animate layout changes, such as the overlay going GONE.
        container.setLayoutTransition(LayoutTransition())
        container.addView(loading, loadingParams)

        // userInitiated is read when the dismissal happens, so the flags set before
        // dialog.dismiss() decide what the caller receives.
        dialog = AlertDialog.Builder(context)
                .setView(container)
                .setOnDismissListener { dialogInterface -> dismissListener.onDismiss(userInitiated) }
                .create()
        // Requested before show(), while the window has no content yet.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        webView.loadUrl(makeUrl())
    }

    override fun onCloseWindow() {
        dialog.dismiss()
    }

    override fun onLoadingComplete() {
        webViewLoaded = true
        loading.setVisibility(View.GONE)
    }

    override fun onError() {
        // Set before dismissing so the dismiss listener reports false.
        webViewError = true
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
        // Sized after show() so the computed width applies to the visible window.
        dialog.window.setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    fun dismissOnStop() {
        // Set first so the resulting onDismiss call receives false.
        dismissedOnStop = true
        dialog.dismiss()
    }

    private fun dismiss() {
        dismissListener.onDismiss(userInitiated)
    }

    private fun makeUrl(): String {
        return Settings.getAPIHost(context) + "/gdpr-webview/?attendeeId=" + attendeeId
    }

    /**
     * True only if the page loaded, no error occurred and dismissOnStop was not called; a close
     * through onCloseWindow after loading gives true.
     */
    private val userInitiated: Boolean
        get() = webViewLoaded && !webViewError && !dismissedOnStop
}
