/*
 * Shows one guide's download details by handing the same GuideDownloadData to the header,
 * description, location and button child views. It also keeps an optional venue map. After
 * inflation, the map is initialized and both the map and the location row get this view as click
 * listener. A click reads guide, which only bindObject sets, so it needs a bind first.
 */
package com.sydato.android.home.guide_download

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.sydato.android.R
import com.sydato.android.mapview.LocationViewCompat
import com.sydato.android.util.GoogleMapsUtil
import com.sydato.bindableadapter.Bindable

class DownloadDetailsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener, Bindable<GuideDownloadData> {
    /**
     * Read by handleMapClick; reading it before the first bindObject throws, since it is lateinit.
     */
    lateinit var guide: GuideDownloadData

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<LocationViewCompat>(R.id.locationMap).initialize(context)
        findViewById<LocationViewCompat>(R.id.locationMap).setOnClickListener(this)
        findViewById<DownloadLocationView>(R.id.detailsLocation).setOnClickListener(this)
    }

    override fun bindObject(data: GuideDownloadData) {
        guide = data
        findViewById<DownloadDetailsHeaderView>(R.id.detailsHeader).bindObject(data)
        findViewById<DownloadDescriptionView>(R.id.detailsDescription).bindObject(data)
        findViewById<DownloadLocationView>(R.id.detailsLocation).bindObject(data)
        findViewById<DownloadButton>(R.id.downloadButtonView).bindObject(data)

        // Visibility is set in both branches because a rebind with a different guide must undo the
        // previous state. Without a map (no Play services) there is no pin to show either.
        if (data.guide.venue == null || findViewById<LocationViewCompat>(R.id.locationMap).isEmptyLocationView) {
            findViewById<LocationViewCompat>(R.id.locationMap).visibility = View.GONE
        } else {
            findViewById<LocationViewCompat>(R.id.locationMap).visibility = View.VISIBLE
            // venue cannot be null here because the check above sent that case to GONE.
            findViewById<LocationViewCompat>(R.id.locationMap).setLocation(data.guide.venue.latitude, data.guide.venue.longitude)
        }
    }

    override fun onClick(v: View) {
        // Tapping the map or the location row opens the same native map. Clicks from any other
        // view are ignored.
        when (v.id) {
            R.id.locationMap,
            R.id.detailsLocation -> handleMapClick()
        }

    }

    private fun handleMapClick() {
        GoogleMapsUtil.startNativeMap(context, guide.guide)
    }
}
