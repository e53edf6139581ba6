/*
 * A row that lets the user rate the current details item and shows their stored rating. On inflate
 * it hides itself unless the context allows rating, passes the flag to its StarsView child, and
 * shows either a prompt or the previous rating. A click opens one RateDialogFragment under the tag
 * "RATE". On a positive answer the rating is saved locally and sent to the server by SetRating,
 * and the server's average is written back to the stars. rateFragment links the dialog callbacks
 * and is cleared on dismiss.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.RateDialogFragment;
import com.sydato.android.app.fragment.YesNoDialogFragment;
import com.sydato.android.model.Ratings;
import com.sydato.android.network.RateApi;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.thread.CallTask;
import com.sydato.android.thread.Tasks;
import com.sydato.persistence.Persistence;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.themeable.ChameleonGBRelativeLayout;

import retrofit2.Call;

public class RatingView extends ChameleonGBRelativeLayout implements View.OnClickListener, YesNoDialogFragment.DismissListener, YesNoDialogFragment.YesNoListener {

    protected final DetailsContext context;
    private StarsView starsView;
    private TextView textView;
    private RateDialogFragment rateFragment;

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            // The field is final, so every path must set it; the layout editor gets null, and
            // onFinishInflate returns early for that case.
            this.context = null;
            return;
        }

        this.context = (DetailsContext) context;
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        // The flag reaches StarsView before the view is attached, so StarsView knows whether to
        // fetch ratings when it attaches.
        boolean enable = context.isRatingEnabled();
        setVisibility(enable ? VISIBLE : GONE);

        textView = (TextView) findViewById(R.id.text);

        starsView = (StarsView) findViewById(R.id.stars);
        if(starsView != null){
            starsView.setRatingEnabled(enable);
        }

        refreshText();
    }

    private void refreshText() {
        int rating = Persistence.RATING_PREFERENCES.get().getUserRating(context.getType(),
                context.getId());
        // A stored value above 0 counts as a rating; for example, 4 shows the CHANGE_RATING text
        // with 4 filled in, and any other value shows RATE_THIS.
        if (rating > 0) {
            textView.setText(context.getString(R.string.CHANGE_RATING, rating));
        } else {
            textView.setText(R.string.RATE_THIS);
        }
    }

    @Override
    public void onClick(View view) {
        // Assumes the details context wraps a FragmentActivity, because the fragment manager comes
        // from it.
        FragmentActivity activity = (FragmentActivity) context.getBaseContext();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Reusing a dialog already added under "RATE" keeps repeated taps from stacking dialogs.
        rateFragment = (RateDialogFragment) fragmentManager.findFragmentByTag("RATE");
        if (rateFragment == null) {
            rateFragment = RateDialogFragment.create(context.guide.getProductIdentifier(),
                    context.getType(), context.getId());
            rateFragment.setListener(this);
            rateFragment.setDismissListener(this);
            fragmentManager.beginTransaction().add(rateFragment, "RATE").commit();
        }
    }

    @Override
    public void onPositive() {
        int rating = rateFragment.getRating();
        // Saved locally first, so refreshText below shows the new value before the server replies.
        Persistence.RATING_PREFERENCES
                .get()
                .setUserRating(context.getType(), context.getId(), rating);
        rateFragment.dismiss();

        // The request runs through Tasks with this view as its target, and its action updates the
        // stars from the returned average.
        Tasks.executeTask(this, new SetRating(context, rating));
        refreshText();
    }

    @Override
    public void onNegative() {
        rateFragment.dismiss();
    }

    @Override
    public void onDismiss() {
        // Cleared so that the next click looks up or creates a fresh dialog.
        rateFragment = null;
    }

    /**
     * Posts one rating to the rate API and hands the returned Ratings to the RatingView.
     */
    private static class SetRating extends CallTask<RatingView, Ratings> {
        private final DetailsContext context;
        private final RateApi api;

        private final int rating;
        private final long id;
        private final String type;
        private final String productIdentifier;

        private SetRating(DetailsContext context,
                          int rating) {
            this.api = RetrofitProvider.newBuilderApi(RateApi.class);

            this.context = context;
            this.rating = rating;
            // The id, type and product identifier are copied at construction, so call sends the
            // values from when the rating was given.
            this.id = context.getId();
            this.type = context.getType();
            this.productIdentifier = context.guide.getProductIdentifier();
        }

        @Override
        public void action(RatingView view, Ratings ratings) {
            view.starsView.setRating(ratings.getAverageRating());
        }

        @Override
        public Call<Ratings> call() {
            // The current session token is sent along with the rating and is read from
            // SessionState when the call is made.
            String sessionToken = SessionState.getInstance().getData();

            return api.rate(sessionToken,
                    rating,
                    id,
                    type,
                    productIdentifier);
        }
    }
}
