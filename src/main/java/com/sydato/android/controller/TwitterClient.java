package com.sydato.android.controller;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;

/**
 * The Twitter account the app posts with. Its keys, tokens and API host come from twitter4j's
 * configuration (twitter4j.properties, or twitter4j.* system properties), whose root ("/") is
 * read afresh at each call.
 */
public class TwitterClient {

    public static Twitter getTwitter() {
        return new TwitterFactory("/").getInstance();
    }
}
