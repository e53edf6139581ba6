/*
 * Pairs a guide with its download extras; the launch URI may be null.
 */
package com.sydato.android.home.guide_download

import com.sydato.persistence.home.HomeGuide

data class GuideDownloadData(val guide: HomeGuide, val downloadExtras: DownloadExtras) {
    fun getLaunchUri(): String? = downloadExtras.launchUri
}
