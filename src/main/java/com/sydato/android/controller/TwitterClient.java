package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.rest.Settings;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The Twitter account the app posts with: its keys and token are the app's twitter_* strings, and
 * the Twitter API is reached under the app's API host ("1.1/"), where the API stand-in serves it.
 */
public class TwitterClient {

    private static Context context;

    /** Called at start with the application context, whose resources hold the account. */
    public static void init(Context appContext) {
        // Must run before getTwitter(), which reads this context.
        context = appContext;
    }

    public static Twitter getTwitter() {
        // A new client on each call, built from string resources, with /1.1/ appended to the API
        // host.
        return new TwitterFactory(new ConfigurationBuilder()
                .setRestBaseURL(Settings.getAPIHost(context) + "/1.1/")
                .setOAuthConsumerKey(context.getString(R.string.twitter_consumer_key))
                .setOAuthConsumerSecret(context.getString(R.string.twitter_consumer_secret))
                .setOAuthAccessToken(context.getString(R.string.twitter_access_token))
                .setOAuthAccessTokenSecret(context.getString(R.string.twitter_access_token_secret))
                .build()).getInstance();
    }
}
