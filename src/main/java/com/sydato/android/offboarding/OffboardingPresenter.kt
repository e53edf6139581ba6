/*
 * Decides where a click sends the user. If the guidebook app is installed, it deep-links straight
 * into it. Otherwise it queues a deferred download and opens the store listing. Construction
 * immediately shows any last opened guide as pending, so the listener must be ready before the
 * presenter is built.
 */
package com.sydato.android.offboarding

import com.sydato.persistence.home.HomeGuide

class OffboardingPresenter(
    val lastOpenedGuide: HomeGuide?,
    val spaceUid: String,
    val guidebookInstalledProvider: GuidebookInstalledProvider,
    val listener: Listener
) {
    init {
        if (lastOpenedGuide != null) {
            listener.showPendingDownload(lastOpenedGuide)
        }
    }

    fun onClick() {
        if (guidebookInstalledProvider.isGuidebookInstalled()) {
            // When the app is installed, both arguments are the same guidebook URL.
            listener.launchDeepLink(makeGbUrl(), makeGbUrl())
        } else {
            if (lastOpenedGuide != null) {
                listener.enqueueDeferredDownload(lastOpenedGuide.id.toString(), spaceUid);
            } else {
                listener.enqueueDeferredDownload(null, spaceUid)
            }
            listener.launchDeepLink(makeMarketUri(), makeGbUrl())
        }
    }

    private fun makeGbUrl(): String {
        return if (lastOpenedGuide == null) {
            "guidebook://space/${spaceUid}/"
        } else {
            "guidebook://space/${spaceUid}/guide/${lastOpenedGuide.id}/"
        } 
    }

    private fun makeMarketUri(): String {
        return "market://details?id=com.sydato.android" 
    }

    interface GuidebookInstalledProvider {
        fun isGuidebookInstalled(): Boolean
    }

    interface Listener {
        fun launchDeepLink(uri: String, gbUri: String)
        fun showPendingDownload(guide: HomeGuide)
        fun enqueueDeferredDownload(guideId: String?, spaceUid: String)
    }
}
