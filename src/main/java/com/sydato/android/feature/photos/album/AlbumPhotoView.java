/*
 * A square photo tile for an album grid. It loads one photo's image with Picasso and shows the
 * photo's like heart and like count. Tapping the tile posts an AlbumPhotoClickedEvent that carries
 * the view's tag as an index. Child views are looked up in onFinishInflate, so bindObject only
 * works on an inflated tile. The placeholder colour is built in the constructor and rebuilt by
 * applyTheme.
 */
package com.sydato.android.feature.photos.album;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.LikeUtil;
import com.sydato.bindableadapter.Bindable;
import com.sydato.models.AlbumPhoto;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.ColorUtil;
import com.squareup.picasso.Picasso;

public class AlbumPhotoView extends FrameLayout implements Bindable<AlbumPhoto>, AppThemeThemeable {

    private ImageView imageView;
    private ImageView like;
    private TextView likeCount;
    private View likeContainer;
    private ColorDrawable placeholder;

    private int appBgd;

    private static final int IMAGE_SIZE_LARGE = 600;
    private static final int IMAGE_SIZE_MEDIUM = 300;
    private static final int IMAGE_SIZE_SMALL = 150;

    public AlbumPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appBgd = ContextCompat.getColor(context, R.color.app_bgd);
        // The background colour is shifted by 0.12 through ColorUtil so the empty tile stands
        // apart from the screen behind it. applyTheme repeats this step for the theme's colour.
        appBgd = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.12f, true);
        placeholder = new ColorDrawable(appBgd);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.album_photo);
        likeContainer = findViewById(R.id.photo_like_container);
        like = (ImageView) findViewById(R.id.photo_heart);
        likeCount = (TextView) findViewById(R.id.photo_like_count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // make dimensions equal
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void bindObject(final AlbumPhoto photo) {

        // getWidth() is 0 before the first layout, so a tile bound that early picks the small URL.
        // For example, a width of 280 picks the medium URL and 301 picks the large one.
        int imageSize = getWidth();
        String uri = imageSize <= IMAGE_SIZE_SMALL ? photo.getSmall() :
                     imageSize <= IMAGE_SIZE_MEDIUM ? photo.getMedium() :
                     photo.getLarge();

        // The same placeholder drawable is shown while loading and on error, so a failed load
        // looks like an empty tile.
        Picasso
            .with(getContext())
            .load(uri)
            .fit()
            .centerCrop()
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView);

        LikeUtil.updateHeartDrawable(like, photo.isLiked());
        LikeUtil.setPhotoLikeCount(likeCount, photo.getLikeCount());

        // The listener captures this photo, and each bind replaces it, so a recycled tile never
        // likes the photo it showed before.
        likeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeUtil.like(v, photo, like, likeCount, false);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must hold an Integer before the tile is tapped, or this cast fails.
                new AlbumPhotoClickedEvent(photo, (Integer) AlbumPhotoView.this.getTag()).post();
            }
        });

        // 4dp is converted to pixels and applied to the left and bottom only. At density 2.0 that
        // is 8px.
        int padding = (int) (getResources().getDisplayMetrics().density * 4);
        likeContainer.setPadding(padding, 0, 0, padding);
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        // Only the stored placeholder changes here; the new colour is used from the next
        // bindObject.
        appBgd = appTheme.get(ThemeColor.APP_BGD);
        appBgd = ColorUtil.lightenOrDarkenColorByAmount(appBgd, 0.12f, true);
        placeholder = new ColorDrawable(appBgd);
    }
}
