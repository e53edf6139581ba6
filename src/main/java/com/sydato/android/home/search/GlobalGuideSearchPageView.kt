/*
 * A guide search page whose presenter gets a HomeFeedApi client from RetrofitProvider and the flag
 * true, matching isGlobalGuideSearch returning true.
 */
package com.sydato.android.home.search

import android.content.Context
import android.util.AttributeSet

import com.sydato.android.home.feed.HomeFeedApi
import com.sydato.rest.rest.RetrofitProvider

class GlobalGuideSearchPageView(context: Context, attrs: AttributeSet) : GuideSearchPageView(
    context,
    attrs,
    GuideSearchPageViewPresenter(RetrofitProvider.newBuilderApi(HomeFeedApi::class.java), true)
) {

    override fun isGlobalGuideSearch(): Boolean {
        return true
    }
}
