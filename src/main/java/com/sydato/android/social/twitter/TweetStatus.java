/*
 * Runs a subclass's Twitter write in the background and toasts the outcome on the main thread.
 * doInBackground returns any TwitterException or RuntimeException from post() as its result
 * instead of throwing it, and onPostExecute picks the toast from that result.
 */
package com.sydato.android.social.twitter;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.R;
import com.sydato.android.util.ToastUtil;

import twitter4j.TwitterException;

/**
 * Runs a Twitter write in the background, then tells the user whether it went through.
 */
public abstract class TweetStatus extends AsyncTask<Void, Void, Exception> {

    protected abstract void post() throws TwitterException;

    protected abstract Context getContext();

    @Override
    protected Exception doInBackground(Void... params) {
        try {
            post();
            return null;
        } catch (TwitterException | RuntimeException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        if (error == null) {
            ToastUtil.showToastBottom(getContext(), R.string.TWITTER_POSTED);
        } else if (error instanceof TwitterException && ((TwitterException) error).getErrorMessage() != null) {
            // Twitter's own message is shown when the exception carries one; any other failure
            // gets the generic error text.
            ToastUtil.showToastBottom(getContext(), ((TwitterException) error).getErrorMessage());
        } else {
            ToastUtil.showToastBottom(getContext(), R.string.ERROR);
        }
    }
}
