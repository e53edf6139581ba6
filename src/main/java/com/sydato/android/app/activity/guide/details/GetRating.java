/*
 * Wraps the rating request as a CallTask. The constructor captures the item's id, its type string
 * and the guide's product identifier, and call builds the Retrofit call from them.
 */
package com.sydato.android.app.activity.guide.details;

import com.sydato.android.model.Ratings;
import com.sydato.android.network.RateApi;
import com.sydato.android.thread.CallTask;
import com.sydato.rest.rest.RetrofitProvider;

import retrofit2.Call;

/**
 * Fetches the ratings of the item of a details page.
 */
public abstract class GetRating<V> extends CallTask<V, Ratings> {
    private final RateApi api = RetrofitProvider.newBuilderApi(RateApi.class);
    private final long id;
    private final String type;
    private final String productIdentifier;

    public GetRating(DetailsContext context) {
        this.id = context.getId();
        this.type = context.getType();
        this.productIdentifier = context.guide.getProductIdentifier();
    }

    @Override
    public Call<Ratings> call() {
        // Compound types such as "event|limited" are sent as they are.
        return api.getRating(id, type, productIdentifier);
    }
}
