/*
 * Sends a limited session's registration or wait-list request and routes the outcome to the
 * helper. send marks the session as registering, then enqueues the call. A failed status code
 * becomes a refusal and may start a single sign-on login on the nearest Activity. A successful
 * body goes through saveCount, which stores the new attendee count, and its status picks
 * REGISTERED or WAITLISTED. saveCount is static so an unregistration answer can reuse it.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.RegisterStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.SSOUtil;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Registers the user for a limited session, or puts the user on its wait list. */
public class LimitedRegistrationInteractor {

    private final Context context;
    private final RegistrationApi api;
    private final LimitedRegistrationHelper helper;
    private final GuideEvent session;
    private final String sessionData;

    public LimitedRegistrationInteractor(Context context, RegistrationApi api, LimitedRegistrationHelper helper,
                                         GuideEvent session, String productId, String sessionData) {
        this.context = context;
        this.api = api;
        this.helper = helper;
        this.session = session;
        this.sessionData = sessionData;
    }

    /** Registers while places are left, else joins the wait list. */
    public void registerOrWaitlist() {
        // With no open spaces left, the same button joins the wait list instead.
        if (new EventLimitedData(session).getOpenSpaces() > 0) {
            register(false);
        } else {
            waitlist(false);
        }
    }

    /** @param silent no message when the registration succeeds */
    public void register(boolean silent) {
        send(false, silent);
    }

    public void waitlist(boolean silent) {
        send(true, silent);
    }

    private void send(boolean waitlist, final boolean silent) {
        // Sets the REGISTERING status before the request leaves, so the view shows progress until
        // a callback arrives.
        helper.onRequestStarted();
        api.register(sessionData, session.getId(), waitlist).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // HTTP 409 means the session is full. Every other failed status shows the
                    // connection error.
                    helper.onRefused(response.code() == 409 ? R.string.FULL : R.string.ERROR_CHECK_CONNECTION);
                    // Refused in a single sign-on space: the user signs in again, and the
                    // registration action goes on from its result.
                    Context activity = context;
                    // Unwraps context wrappers such as the details context until an Activity is
                    // reached, because the sign-in flow must start from an Activity. The loop
                    // stops at the first Activity or at a context that is not a wrapper.
                    while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
                        activity = ((ContextWrapper) activity).getBaseContext();
                    }
                    // If no Activity is found, only the refusal toast is shown.
                    if (activity instanceof Activity) {
                        SSOUtil.getInstance().checkAndInitiateSSOLogin(response.code(), (Activity) activity, context,
                                LimitedRegistrationAction.REQUEST_CODE);
                    }
                    // A failed answer has no body to parse, so control stops here.
                    return;
                }
                try {
                    JsonObject answer = saveCount(session, response.body());
                    // Any status other than "waitlisted" counts as registered. For example,
                    // {"status":"waitlisted","registered_attendees":40} stores 40 and reports
                    // WAITLISTED.
                    helper.onAnswered("waitlisted".equals(answer.get("status").getAsString())
                            ? RegisterStatusViewModel.WAITLISTED : RegisterStatusViewModel.REGISTERED, silent);
                } catch (IOException e) {
                    // Reading the response body can throw IOException, which is reported like a
                    // lost connection.
                    helper.onRefused(R.string.ERROR_CHECK_CONNECTION);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers calls that got no HTTP answer at all.
                helper.onRefused(R.string.ERROR_CHECK_CONNECTION);
            }
        });
    }

    /**
     * Writes the session's count of registrations that a registration's (or unregistration's)
     * answer carries to guide.db, and tells the views that show its places; answers the answer.
     */
    public static JsonObject saveCount(GuideEvent session, ResponseBody body) throws IOException {
        // The body is read once here; the caller gets the parsed object back to read its other
        // fields.
        JsonObject answer = new JsonParser().parse(body.string()).getAsJsonObject();
        session.setRegisteredAttendees(answer.get("registered_attendees").getAsInt());
        Persistence.GUIDE_SESSION.get(GlobalsUtil.GUIDE_ID).getGuideEventDao().update(session);
        // Posts the updated session itself on the default bus, for subscribers that take a
        // GuideEvent.
        EventBus.getDefault().post(session);
        return answer;
    }
}
