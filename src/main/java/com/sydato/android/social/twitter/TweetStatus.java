package com.sydato.android.social.twitter;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.R;
import com.sydato.android.util.ToastUtil;

import twitter4j.TwitterException;

/**
 * Runs a Twitter write in the background, then tells the user whether it went through.
 */
public abstract class TweetStatus extends AsyncTask<Void, Void, TwitterException> {

    protected abstract void post() throws TwitterException;

    protected abstract Context getContext();

    @Override
    protected TwitterException doInBackground(Void... params) {
        try {
            post();
            return null;
        } catch (TwitterException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(TwitterException error) {
        if (error == null) {
            ToastUtil.showToastBottom(getContext(), R.string.TWITTER_POSTED);
        } else if (error.getErrorMessage() != null) {
            ToastUtil.showToastBottom(getContext(), error.getErrorMessage());
        } else {
            ToastUtil.showToastBottom(getContext(), R.string.ERROR);
        }
    }
}
