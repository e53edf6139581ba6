/*
 * Shows a loading overlay while it fetches a guide's details by id, or redeems a code for a guide,
 * and then sends the user to the next screen. The companion's makeIntent overloads store a guide
 * id or redeem code plus a DownloadExtras parcelable in the intent. onCreate picks a space uid and
 * starts the interactor, which answers through one of the Listener callbacks. Most callbacks hide
 * the overlay, set a result, and either finish behind a dialog or launch the next activity. Space
 * switches and passphrase entry use startActivityForResult with one-shot observers on
 * activityObservable that unregister themselves once their request code arrives.
 */
package com.sydato.android.home.guide_download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.sydato.android.R
import com.sydato.android.app.activity.SwitchSpaceActivity
import com.sydato.android.attendance.activity.GuideInviteActivity
import com.sydato.android.attendance.ui.LoginRequiredDialogBuilder
import com.sydato.android.home.GuideApi
import com.sydato.android.home.passphrase.EnterPassphraseActivity
import com.sydato.android.home.util.GuideDetailsInteractor
import com.sydato.android.home.view.AppUpdateRequiredDialogBuilder
import com.sydato.android.home.view.PreviewRateLimitDialogBuilder
import com.sydato.android.spaces.SSOLoginSplashActivity
import com.sydato.models.Subspace
import com.sydato.module_common.ActivityDelegate
import com.sydato.module_common.GuideParams
import com.sydato.module_common.ObservableActivity
import com.sydato.persistence.Space
import com.sydato.persistence.home.HomeGuide
import com.sydato.persistence.spaces.SpaceResolver
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpacesApi
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.component.ComponentProgressIndeterminateOverlay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FetchGuideDetailsActivity : ObservableActivity(), GuideDetailsInteractor.Listener {

    companion object {
        /**
         * Unlike the other two keys this one is public; getDownloadExtras reads the parcelable
         * back from it on every call.
         */
        val downloadExtrasKey = "downloadExtras"
        private val guideIdKey = "guideId"
        private val redeemCodeKey = "redeemCode"

        /**
         * This overload and the redeem overload are the only ones that write extras; the others
         * build a DownloadExtras and delegate here.
         */
        fun makeIntent(context: Context, guideId: Int, extras: DownloadExtras?): Intent {
            val intent = makeBaseIntent(context)
            intent.putExtra(guideIdKey, guideId)
            intent.putExtra(downloadExtrasKey, extras)
            return intent
        }

        fun makeIntent(context: Context, guideId: Int, spaceUid: String?): Intent {
            return makeIntent(context, guideId, spaceUid, null)
        }

        /**
         * Fixes the download method to "link" and the gating to "public", which marks the guide-id
         * path; the redeem path uses "code" gating instead.
         */
        fun makeIntent(context: Context, guideId: Int, spaceUid: String?, launchUri: String?): Intent {
            val extras = DownloadExtras
                    .Builder()
                    .downloadMethod("link")
                    .preferredSpace(spaceUid)
                    .launchUri(launchUri)
                    .gatingMethod("public")
                    .build()
            return makeIntent(context, guideId, extras)
        }

        /**
         * The preferred space is whichever subspace SpaceResolver picks for this guide, not
         * necessarily the current space.
         */
        fun makeIntent(context: Context, guide: HomeGuide): Intent {
            val resolver = SpaceResolver(SpacesManager.get())
            val builder = DownloadExtras
                    .Builder()
                    .downloadMethod("link")
            val subspace = resolver.resolveOptimalSpace(guide)
            val extras = builder
                    .preferredSpace(subspace.uid)
                    .gatingMethod("public")
                    .build()
            return makeIntent(context, guide.id, extras)
        }

        /**
         * No guide id is stored here, so getGuideId returns -1 on this path; isRedeem depends only
         * on this extra being present. No preferred space is set either, so hasSpaceUid is false
         * and the current space is used.
         */
        fun makeIntent(context: Context, redeemCode: String): Intent {
            val intent = makeBaseIntent(context)
            intent.putExtra(redeemCodeKey, redeemCode)
            val extras = DownloadExtras
                    .Builder()
                    .downloadMethod("link")
                    .gatingMethod("code")
                    .build()
            intent.putExtra(downloadExtrasKey, extras)
            return intent
        }

        private fun makeBaseIntent(context: Context): Intent {
            return Intent(context, FetchGuideDetailsActivity::class.java)
        }
    }

    /**
     * Request code for the SwitchSpaceActivity launched by switchSpaces; the observer registered
     * there reacts only to this code.
     */
    val requestCode = 1080
    /**
     * The activity is passed as both the first and the last argument; it implements
     * GuideDetailsInteractor.Listener, so the callbacks below receive the results.
     */
    val guideDetailsInteractor = GuideDetailsInteractor(this, RetrofitProvider.newBuilderApi(GuideApi::class.java), this)
    val spaceResolver = SpaceResolver(SpacesManager.get())

    override fun isTranslucentStatus() = true

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with the fade_out transition applied in finish.
        overridePendingTransition(R.anim.fade_in, R.anim.hold)

        setContentView(R.layout.activity_fetch_guide_details)
        
        // Same choice as getSpaceUid: a non-empty preferred space from the extras, otherwise the
        // current space.
        val spaceUid = if (hasSpaceUid()) {
            getSpaceUid()
        } else {
            val manager = SpacesManager.get()
            val currentSpace = manager.getCurrentSpace()
            currentSpace.uid
        }

        // The redeem path wins whenever a redeem code extra is present, whether or not a guide id
        // is also set.
        if (isRedeem()) {
            guideDetailsInteractor.redeemGuide(getRedeemCode(), spaceUid)
        } else {
            guideDetailsInteractor.getGuideDetails(getGuideId(), spaceUid)
        }

        // The overlay stays visible until a callback calls fetchComplete.
        val overlay = findViewById(R.id.loading) as ComponentProgressIndeterminateOverlay
        overlay.setVisibility(View.VISIBLE)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.fade_out)
    }

    /**
     * If the resolved space differs from the current one and needs an SSO logout, the user
     * switches spaces first; the details open only after that switch returns RESULT_OK.
     */
    override fun onGuideDetailsFetched(details: HomeGuide) {
        fetchComplete()
        if (ssoSpaceSwitchRequired(details)) {
            switchSpaces(getOptimalSpace(details), details)
        } else {
            launchGuideDetails(details)
        }
    }

    /**
     * Gating is recomputed from redeem state even when extras exist; buildUpon keeps the other
     * extra fields. finish() only schedules the close, so starting the invite screen afterwards
     * with this as the context still works.
     */
    override fun onStartInviteFlow(details: HomeGuide) {
        fetchComplete()
        val gatingMethod = if (isRedeem()) {
            "code"
        } else {
            "public"
        }

        val builder = if (hasDownloadExtras()) {
            getDownloadExtras().buildUpon().gatingMethod(gatingMethod)
        } else {
            DownloadExtras.Builder()
                    .downloadMethod("link")
                    .gatingMethod(gatingMethod)
        }
        setResult(Activity.RESULT_OK)
        finish()
        GuideInviteActivity.start(this, details, builder.build())
    }

    /**
     * The space switch is started under the passphrase request code. The observer is registered
     * before startActivityForResult so it is already listening when the result comes back. On
     * RESULT_OK the activity finishes and opens passphrase entry; any other result just finishes
     * it. RESULT_OK is set before either outcome.
     */
    override fun onStartPassphraseFlow() {
        fetchComplete()

        val intent = SwitchSpaceActivity.makeIntent(this, getSpaceUid())

        activityObservable.register(object: ActivityDelegate.Observer() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                // Returning false for other request codes leaves those results to other observers.
                if (requestCode == EnterPassphraseActivity.PASSPHRASE_ENTRY_REQUEST_CODE) {
                    activityObservable.unregister(this)
                    if (resultCode == Activity.RESULT_OK) {
                        finish()
                        EnterPassphraseActivity.start(this@FetchGuideDetailsActivity)
                    } else {
                        finish()
                    }
                    return true
                }

                return false
            }
        })
        setResult(Activity.RESULT_OK)
        startActivityForResult(intent, EnterPassphraseActivity.PASSPHRASE_ENTRY_REQUEST_CODE)
    }

    /**
     * The activity stays open until the dialog's OK button finishes it.
     */
    override fun onInvalidRedeemCode() {
        fetchComplete()
        makeWarningDialog(R.string.PASSPHRASE_INVALID)
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onLoginRequired() {
        fetchComplete()
        LoginRequiredDialogBuilder(this, object: LoginRequiredDialogBuilder.Listener {
            override fun onDialogClosed() {
                finish()
            }
        }).show()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onUnknownError() {
        fetchComplete()
        makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onNetworkError() {
        fetchComplete()
        makeWarningDialog(R.string.ENTER_PASSPHRASE_NO_INTERNET)
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Unlike the other callbacks, this one neither hides the overlay nor sets a result; the
     * activity closes when the dialog is dismissed.
     */
    override fun onAppUpgradeRequired() {
        AppUpdateRequiredDialogBuilder(this, object : AppUpdateRequiredDialogBuilder.Listener{
            override fun onDismiss() {
                finish()
            }
        }).show()
    }

    override fun onRateLimitedError() {
        fetchComplete()
        PreviewRateLimitDialogBuilder(this, object: PreviewRateLimitDialogBuilder.Listener {
            override fun onDialogClosed() {
                finish()
            }
        }).show()
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * Looks up the preferred space on the server. If entering that space needs an SSO login from
     * the current space, the SSO splash opens with the space uid and guide id and this activity
     * finishes. Every other outcome shows the generic error dialog. RESULT_CANCELED is set at
     * once, before the asynchronous response arrives.
     */
    override fun onGuideAccessRejected() {
        fetchComplete()

        RetrofitProvider.newBuilderApi(SpacesApi::class.java).getSpace(getDownloadExtras().preferredSpace).enqueue(object: Callback<Space> {
            override fun onResponse(call: Call<Space>, response: Response<Space>) {
                if (response.isSuccessful && response.body() != null) {
                    val manager = SpacesManager.get()
                    if (manager.isSsoLoginNeeded(manager.getCurrentSpace(), response.body())) {
                        val intent = SSOLoginSplashActivity.makeIntent(applicationContext, GuideParams(response.body()?.uid, getGuideId()))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    } else {
                        makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                    }
                } else {
                    makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
                }
            }

            override fun onFailure(call: Call<Space>, t: Throwable) {
                makeWarningDialog(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
            }
        })
        setResult(Activity.RESULT_CANCELED)
    }

    /**
     * True only when the optimal space differs from the current one, is known to SpacesManager,
     * and needs an SSO logout to reach. Example: current "a", optimal "b" unknown to the manager
     * gives false, so the details open in "a".
     */
    private fun ssoSpaceSwitchRequired(guide: HomeGuide): Boolean {
        val manager = SpacesManager.get()
        val optimalSpace = getOptimalSpace(guide)
        val currentSpace = manager.getCurrentSpace()
        if (currentSpace.uid == optimalSpace.uid) {
            return false
        } else {
            if (manager.spaceExists(optimalSpace.uid)) {
                return manager.isSsoLogoutNeeded(manager.getCurrentSpace(), manager.getSpace(optimalSpace.uid))
            }
            return false
        }
    }

    /**
     * The observer unregisters itself as soon as its request code arrives, so it handles one
     * result only.
     */
    private fun switchSpaces(subspace: Subspace, details: HomeGuide) {
        val intent = SwitchSpaceActivity.makeIntent(this, subspace.uid)
        activityObservable.register(object: ActivityDelegate.Observer() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
                if (requestCode == this@FetchGuideDetailsActivity.requestCode) {
                    activityObservable.unregister(this)
                    if (resultCode == Activity.RESULT_OK) {
                        launchGuideDetails(details)
                    } else {
                        finish()
                    }
                    return true
                }

                return false
            }
        })

        startActivityForResult(intent, this@FetchGuideDetailsActivity.requestCode)
    }

    /**
     * Builds the extras the same way as onStartInviteFlow and passes them to DownloadGuideActivity
     * after this activity is marked finished.
     */
    private fun launchGuideDetails(guide: HomeGuide) {
        val gatingMethod = if (isRedeem()) {
            "code"
        } else {
            "public"
        }

        val builder: DownloadExtras.Builder
        if (hasDownloadExtras()) {
            builder = getDownloadExtras().buildUpon().gatingMethod(gatingMethod)
        } else {
            builder = DownloadExtras.Builder()
                    .downloadMethod("link")
                    .gatingMethod(gatingMethod)
        }

        if (!isRedeem() && hasSpaceUid()) {
            builder.preferredSpace(getSpaceUid())
        }

        setResult(Activity.RESULT_OK)
        finish()

        DownloadGuideActivity.start(this, guide, builder.build())
    }

    /**
     * When the extras carry a preferred space, the resolver weighs it; otherwise it resolves from
     * the guide alone.
     */
    private fun getOptimalSpace(guide: HomeGuide): Subspace {
        val subspace: Subspace
        if (hasSpaceUid()) {
            subspace = spaceResolver.resolveOptimalSpace(guide, getSpaceUid())
        } else {
            subspace = spaceResolver.resolveOptimalSpace(guide)
        }
        return subspace
    }

    /**
     * Looks up the overlay again on each call; every callback except onAppUpgradeRequired uses
     * this to hide it.
     */
    private fun fetchComplete() {
        val overlay = findViewById(R.id.loading) as ComponentProgressIndeterminateOverlay
        overlay.setVisibility(View.GONE)
    }

    private fun isRedeem(): Boolean {
        return intent.hasExtra(redeemCodeKey)
    }

    private fun getRedeemCode(): String {
        return intent.getStringExtra(redeemCodeKey)
    }

    /**
     * Returns -1 when no id was stored, which is always the case on the redeem path.
     */
    private fun getGuideId(): Int {
        return intent.getIntExtra(guideIdKey, -1)
    }

    /**
     * The return type is nullable only because preferredSpace is; when hasSpaceUid is true the
     * value is non-empty.
     */
    private fun getSpaceUid(): String? {
        if (hasSpaceUid()) {
            return getDownloadExtras().preferredSpace
        } else {
            val manager = SpacesManager.get()
            val currentSpace = manager.getCurrentSpace()
            return currentSpace.uid
        }
    }

    /**
     * The "== false" check turns a null launchUri into false, so null and empty both count as
     * absent.
     */
    private fun hasLaunchUri(): Boolean {
        return hasDownloadExtras() && getDownloadExtras().launchUri?.isEmpty() == false
    }

    private fun getLaunchUri(): String? {
        return getDownloadExtras().launchUri
    }

    /**
     * An empty preferredSpace counts as absent. Example: "" gives false, so the current space is
     * used.
     */
    private fun hasSpaceUid(): Boolean {
        return hasDownloadExtras() && getDownloadExtras().preferredSpace?.isEmpty() == false
    }

    private fun hasDownloadExtras(): Boolean {
        return intent.hasExtra(downloadExtrasKey)
    }

    /**
     * Callers check hasDownloadExtras first, except onGuideAccessRejected, which calls this
     * directly.
     */
    private fun getDownloadExtras(): DownloadExtras {
        return intent.getParcelableExtra<DownloadExtras>(downloadExtrasKey)
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it, and OK also finishes the activity;
     * every warning dialog therefore ends this screen.
     */
    private fun makeWarningDialog(resId: Int) {
        AlertDialog.Builder(this)
                .setMessage(resId)
                .setPositiveButton(R.string.OK) { di, which ->
                    di.dismiss()
                    finish()
                }
                .setCancelable(false)
                .show()
    }

}
