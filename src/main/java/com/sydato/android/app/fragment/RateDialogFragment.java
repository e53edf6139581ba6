/*
 * Shows a star rating in the YesNoDialogFragment frame, with OK and Cancel buttons. create puts
 * the product identifier, item type and item id into the arguments. The caller's yes listener
 * reads the chosen value through getRating.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.sydato.android.R;

/**
 * Asks the user for a rating of one to five stars of a guide's item.
 */
public class RateDialogFragment extends YesNoDialogFragment {
    private RatingBar ratingBar;

    public static RateDialogFragment create(String productIdentifier, String type, long id) {
        Bundle args = new Bundle();
        args.putString("productIdentifier", productIdentifier);
        args.putString("type", type);
        // These argument keys are what the fragment carries. Nothing in this class reads them
        // back.
        args.putLong("id", id);
        RateDialogFragment fragment = new RateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public int getRating() {
        // The cast drops any fraction, so 3.5 stars reads as 3. The rating bar is bound in
        // onCreateView, so this works only once the dialog's view exists.
        return (int) ratingBar.getRating();
    }

    @Override
    public int getLayout() {
        return R.layout.details_dialog_rate;
    }

    @Override
    public int getPositiveText() {
        return R.string.OK;
    }

    @Override
    public int getNegativeText() {
        return R.string.CANCEL;
    }

    @Override
    public int getTitle() {
        return R.string.RATE_THIS;
    }

    @Override
    public void onCreateView(View view) {
        ratingBar = (RatingBar) view.findViewById(R.id.rating);
    }
}
