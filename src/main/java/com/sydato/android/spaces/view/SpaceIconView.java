package com.sydato.android.spaces.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.sydato.android.R;
import com.sydato.models.ImageSet;
import com.sydato.models.Subspace;
import com.sydato.persistence.Space;

/**
 * A space's icon, or a placeholder while it loads or when the space has none.
 */
public class SpaceIconView extends AppCompatImageView {

    /**
     * Memory caching is on unless setCache(false) turns it off before a load.
     */
    private boolean cache = true;

    public SpaceIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the loaded icon may come from and go to the memory cache. */
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setSpace(Space space) {
        load(space.getIconImage());
    }

    public void setSpace(Subspace space) {
        load(space.getIconImage());
    }

    private void load(ImageSet icon) {
        // A missing or empty image set loads a null path, so only the placeholder shows; otherwise
        // the first image's url is used.
        RequestCreator request = Picasso.with(getContext())
                .load(icon == null || icon.isEmpty() ? null : icon.get(0).getUrl())
                .placeholder(R.drawable.space_icon_placeholder);
        if (!cache) {
            // NO_CACHE skips reading the memory cache and NO_STORE skips writing to it, so the
            // load goes past it both ways.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        request.into(this);
    }
}
