package com.sydato.android.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sydato.android.R
import com.sydato.android.persistence.SessionState
import com.sydato.android.privacy.PromptConsentEvent
import com.sydato.android.rest.response.AccountResponse
import com.sydato.models.AttendeeConnection
import com.sydato.persistence.spaces.SpacesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The user's account in this app.
 */
object AccountUtil {
    /** The app's preferences that keep the session until logout. */
    private var prefs: SharedPreferences? = null

    /**
     * True when the app's users sign in through their space's single sign-on: the current space
     * has an SSO provider.
     */
    @JvmStatic
    val isSSOClient: Boolean
        get() = SpacesManager.get().currentSpace.ssoProvider != null

    /**
     * Sends a sign-in call. Once it answers an account, the account is signed in and the activity
     * closes with RESULT_OK; else the reason is told in the error view, or in a toast without one.
     */
    @JvmStatic
    fun signIn(activity: Activity, call: Call<AccountResponse>, error: TextView?) {
        // Retrofit on Android calls back on the main thread, so the activity and views are touched
        // directly.
        call.enqueue(object : Callback<AccountResponse> {
            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>) {
                val account = response.body()
                if (response.isSuccessful && account != null) {
                    // The session is set before the activity finishes, so whoever gets RESULT_OK
                    // finds the user signed in.
                    signIn(account)
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    val reason = try {
                        // The error body is read as a JSON object with a string "detail"; a
                        // missing body or any other shape throws and falls back to the connection
                        // message.
                        JsonParser().parse(response.errorBody()!!.string()).asJsonObject.get("detail").asString
                    } catch (e: Exception) {
                        activity.getString(R.string.ERROR_CHECK_CONNECTION)
                    }
                    tell(activity, error, reason)
                }
            }

            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                // A call that never got an answer shows the connection message.
                tell(activity, error, activity.getString(R.string.ERROR_CHECK_CONNECTION))
            }
        })
    }

    /** At the app's start: the session that a sign-in kept, which lasts until logout. */
    @JvmStatic
    fun restore(context: Context) {
        // Until restore has set prefs, signIn and logout change only memory, not the stored
        // session.
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)
        SessionState.getInstance().data = prefs!!.getString("token", null)
        // With no stored user, Gson gives null for a null string, so nobody is signed in.
        GlobalsUtil.CURRENT_USER = Gson().fromJson(prefs!!.getString("user", null), AttendeeConnection::class.java)
    }

    /**
     * Starts the account's session, kept until logout: its token for the user's calls, its user as
     * the signed-in one; a pending privacy consent is asked for.
     */
    @JvmStatic
    fun signIn(account: AccountResponse) {
        SessionState.getInstance().data = account.token
        GlobalsUtil.CURRENT_USER = account.user
        // The keys "token" and "user" must match those restore reads.
        prefs?.edit()?.putString("token", account.token)?.putString("user", Gson().toJson(account.user))?.apply()
        // The consent prompt is posted only when the account has a pending consent attendee id.
        account.pendingConsentAttendeeId?.let { PromptConsentEvent(it).post() }
    }

    @JvmStatic
    fun tell(context: Context, error: TextView?, message: String) {
        // Without an error view the message falls back to a long toast.
        if (error == null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        } else {
            error.text = message
            error.visibility = View.VISIBLE
        }
    }

    /**
     * Ends the user's session.
     */
    @JvmStatic
    fun logout(context: Context) {
        SessionState.getInstance().data = null
        GlobalsUtil.CURRENT_USER = null
        // clear removes every key in the "session" preferences, not only token and user.
        prefs?.edit()?.clear()?.apply()
    }
}
