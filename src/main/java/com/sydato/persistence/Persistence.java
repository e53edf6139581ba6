package com.sydato.persistence;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Per-guide stores of app state, opened with the application context given to init. */
public class Persistence {

    private static Context context;

    public static final GuideStore<MenuItemsPersistence> MENU_ITEMS_PERSISTENCE = new GuideStore<MenuItemsPersistence>() {
        @Override
        MenuItemsPersistence create(long guideId) {
            return new MenuItemsPersistence(context, (int) guideId);
        }
    };

    public static final GuideStore<BundlePersistence> BUNDLE_PERSISTENCE = new GuideStore<BundlePersistence>() {
        @Override
        BundlePersistence create(long guideId) {
            return new BundlePersistence(context);
        }
    };

    public static void init(Context context) {
        Persistence.context = context.getApplicationContext();
    }

    public abstract static class GuideStore<T> {

        private final Map<Long, T> stores = new HashMap<>();

        abstract T create(long guideId);

        public synchronized T get(Long guideId) {
            T store = stores.get(guideId);
            if (store == null) {
                store = create(guideId);
                stores.put(guideId, store);
            }
            return store;
        }
    }
}
