/*
 * Keeps lazily created, cached stores of app state. GuideStore holds one instance per guide id,
 * and Store holds a single instance under the fixed key 0 of an inner GuideStore. Every create
 * reads the static context set by init, so init must run before the first get. A later init with a
 * different application context makes each GuideStore clear its cache on its next get. Each
 * GuideStore has its own map, and get is synchronized on that GuideStore.
 */
package com.sydato.persistence;

import android.content.Context;

import com.sydato.persistence.guideset.GuideSet;

import java.util.HashMap;
import java.util.Map;

/** Stores of app state (most of them per guide), opened with the application context given to init. */
public class Persistence {

    /**
     * Null until init runs, and create methods pass it on as is.
     */
    private static Context context;

    public static final GuideStore<MenuItemsPersistence> MENU_ITEMS_PERSISTENCE = new GuideStore<MenuItemsPersistence>() {
        @Override
        MenuItemsPersistence create(long guideId) {
            // The guide id is narrowed to int. For example, 4294967297L becomes 1.
            return new MenuItemsPersistence(context, (int) guideId);
        }
    };

    public static final GuideStore<BundlePersistence> BUNDLE_PERSISTENCE = new GuideStore<BundlePersistence>() {
        @Override
        BundlePersistence create(long guideId) {
            // The guide id is not used, but each guide id still gets its own BundlePersistence
            // instance.
            return new BundlePersistence(context);
        }
    };

    /** The session of a downloaded guide's own guide.db. */
    public static final GuideStore<com.sydato.persistence.guide.DaoSession> GUIDE_SESSION =
            new GuideStore<com.sydato.persistence.guide.DaoSession>() {
        @Override
        com.sydato.persistence.guide.DaoSession create(long guideId) {
            // Needs the guide to be downloaded. A null result from getDownloadedWithId throws
            // NullPointerException here, and nothing is cached.
            return GuideSet.get().getDownloadedWithId((int) guideId).getDatabase(context).getSession();
        }
    };

    /** The user's own ratings of a guide's items. */
    public static final Store<RatingPreferences> RATING_PREFERENCES = new Store<RatingPreferences>() {
        @Override
        RatingPreferences create() {
            return new RatingPreferences(context);
        }
    };

    public static void init(Context context) {
        // Keeps only the application context, so an Activity passed in is not held.
        Persistence.context = context.getApplicationContext();
    }

    public abstract static class GuideStore<T> {

        /**
         * guideId passed to get must not be null, since create(long) unboxes it.
         */
        private final Map<Long, T> stores = new HashMap<>();
        private Context openedWith;

        abstract T create(long guideId);

        public synchronized T get(Long guideId) {
            // A store belongs to the context it was opened with; init with another drops them.
            if (openedWith != context) {
                stores.clear();
                openedWith = context;
            }
            // A create that returns null is not cached, so the next get calls create again.
            T store = stores.get(guideId);
            if (store == null) {
                store = create(guideId);
                stores.put(guideId, store);
            }
            return store;
        }
    }

    public abstract static class Store<T> {

        private final GuideStore<T> store = new GuideStore<T>() {
            @Override
            T create(long guideId) {
                return Store.this.create();
            }
        };

        abstract T create();

        public T get() {
            // Every Store shares key 0 of its own private GuideStore.
            return store.get(0L);
        }
    }
}
