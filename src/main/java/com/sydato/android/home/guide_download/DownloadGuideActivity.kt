/*
 * Shows a guide's download details as an overlaid screen. It is started with a HomeGuide and
 * DownloadExtras stored as parcelable extras. makeIntent writes them under guideKey and
 * downloadExtrasKey, and onCreate reads them back under the same keys. onCreate binds both to the
 * details view and links "view more" to the scroll view and description. The close button or the
 * overlay finishes the activity. Once the enter transition ends, the overlay and fake status
 * background fade in over 150 ms.
 */
package com.sydato.android.home.guide_download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import com.sydato.android.R
import com.sydato.android.home.passphrase.FakeStatusBackground
import com.sydato.android.view.Overlay
import com.sydato.module_common.ObservableActivity
import com.sydato.persistence.home.HomeGuide

class DownloadGuideActivity : ObservableActivity() {
    companion object {
        val guideKey = "guide"
        val downloadExtrasKey = "downloadExtras"

        fun start(context: Context, guide: HomeGuide, downloadExtras: DownloadExtras) {
            context.startActivity(makeIntent(context, guide, downloadExtras))
        }

        /**
         * Renaming either key constant changes both the writer and the reader, so they stay in
         * step.
         */
        fun makeIntent(context: Context, guide: HomeGuide, downloadExtras: DownloadExtras): Intent {
            val intent = Intent(context, DownloadGuideActivity::class.java)
            intent.putExtra(guideKey, guide)
            intent.putExtra(downloadExtrasKey, downloadExtras)
            return intent
        }
    }

    override fun isTranslucentStatus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_guide)
        // Both values are declared non-null, so an intent missing either extra throws here.
        val guide: HomeGuide = getIntent().getParcelableExtra(guideKey)
        val downloadExtras: DownloadExtras = getIntent().getParcelableExtra(downloadExtrasKey)
        findViewById<DownloadDetailsView>(R.id.downloadDetailsView).bindObject(GuideDownloadData(guide, downloadExtras))
        findViewById<ViewMoreView>(R.id.viewMore).setScrollView(findViewById<NestedScrollView>(R.id.scrollView))
        findViewById<ViewMoreView>(R.id.viewMore).setTargetView(findViewById<DownloadDescriptionView>(R.id.detailsDescription))
        // Scrolling keeps the description's top margin as padding. The cast throws
        // ClassCastException if its layout params carry no margins.
        findViewById<ViewMoreView>(R.id.viewMore).setScrollPadding((findViewById<DownloadDescriptionView>(R.id.detailsDescription).getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin)
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }

        findViewById<Overlay>(R.id.overlay).setOnClickListener { finish() }
    }


    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        // alphaBy adds 0.5 to the current alpha, so 0.2 becomes 0.7. In contrast, alpha(1f) below
        // sets the status background fully opaque whatever its start value.
        findViewById<Overlay>(R.id.overlay).animate().setDuration(150).setInterpolator(DecelerateInterpolator()).alphaBy(0.5f).start()
        findViewById<FakeStatusBackground>(R.id.fakeStatusBackground).animate().setDuration(150).setInterpolator(DecelerateInterpolator()).alpha(1f).start()
    }
}
