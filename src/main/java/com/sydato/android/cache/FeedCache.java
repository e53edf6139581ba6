package com.sydato.android.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydato.android.rest.util.ModelUtil;
import com.sydato.models.feed.card.FeedCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed cards as last seen, each kept with its class; a local photo's bitmap is not kept.
 */
public class FeedCache extends PrefsCache {
    /**
     * Any field of type Bitmap is neither written nor read back.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return false;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return type == Bitmap.class;
        }
    }).create();
    /** The keys of the cards begin with this. */
    static final String CARD_KEY = "card:";

    protected FeedCache(Context context, String name) {
        super(context, name);
    }

    public void write(FeedCard card) {
        JsonObject entry = new JsonObject();
        // The concrete class is stored because cards are read back as that class. Renaming or
        // moving a card class drops its cached cards.
        entry.addProperty("class", card.getClass().getName());
        entry.add("card", GSON.toJsonTree(card));
        edit().putString(key(card), entry.toString());
    }

    static String key(FeedCard card) {
        // For example card:<type>:42. Type plus id keeps cards of different types with the same id
        // apart, and writing a card again replaces it.
        return CARD_KEY + card.getCardType() + ":" + ModelUtil.getIdForObject(card);
    }

    /** The cards in no particular order; one whose class is gone is left out. */
    public List<FeedCard> getCards() {
        List<FeedCard> cards = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(CARD_KEY)) {
                // Every prefixed key must hold a JSON object. Other keys, such as a subclass's
                // last_time_checked, are skipped.
                JsonObject entry = new JsonParser().parse(prefs.getString(key, null)).getAsJsonObject();
                try {
                    cards.add((FeedCard) GSON.fromJson(entry.get("card"), Class.forName(entry.get("class").getAsString())));
                } catch (ClassNotFoundException e) {
                    // written by another version of the app
                }
            }
        }
        return cards;
    }
}
