/*
 * Pages a list of album photos in a ViewPager. setPhotos replaces the PhotoPage list and notifies
 * the pager. instantiateItem inflates a page's view, loads the large image with Picasso, and wires
 * the like control and the comments. The PhotoPage it returns is the key the pager holds;
 * destroyItem and isViewFromObject reach the view through it.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.util.LikeUtil;
import com.sydato.models.AlbumPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's pages: each photo full size, with its likes and comments.
 */
public class GalleryAdapter extends PagerAdapter {

    private final Context context;
    /**
     * One page per photo, in the list's order.
     */
    private final List<PhotoPage> pages = new ArrayList<>();

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    /** The photos of the guide guideId; the pages take nothing more of the guide. */
    public void setPhotos(List<AlbumPhoto> photos, long guideId) {
        // Old pages are dropped outright; getItemPosition's POSITION_NONE makes the pager rebuild
        // every shown view.
        pages.clear();
        for (AlbumPhoto photo : photos) {
            pages.add(new PhotoPage(photo));
        }
        notifyDataSetChanged();
    }

    /** Throws IndexOutOfBoundsException for a position with no page. */
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoPage page = pages.get(position);
        final AlbumPhoto photo = page.getPhoto();
        // Not attached here, because the view is added to the container explicitly below.
        page.view = LayoutInflater.from(context).inflate(R.layout.view_gallery_photo, container, false);
        // fit() sizes the image to the view's bounds and centerInside keeps the whole photo
        // visible.
        Picasso.with(context).load(photo.getLarge()).fit().centerInside().into((ImageView) page.view.findViewById(R.id.album_photo));

        final ImageView heart = page.view.findViewById(R.id.photo_heart);
        final TextView likeCount = page.view.findViewById(R.id.photo_like_count);
        LikeUtil.updateHeartDrawable(heart, photo.isLiked());
        LikeUtil.setPhotoLikeCount(likeCount, photo.getLikeCount());
        // The same heart and count views are handed to LikeUtil.like along with the photo.
        page.view.findViewById(R.id.photo_like_container).setOnClickListener(v -> LikeUtil.like(v, photo, heart, likeCount, false));
        ((GalleryCommentView) page.view.findViewById(R.id.photo_comments)).bind(photo);

        container.addView(page.view);
        // The page, not the view, is the pager's key; isViewFromObject compares it through
        // page.view.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view; the page stays in the list for when it is shown again.
        container.removeView(((PhotoPage) object).view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PhotoPage) object).view == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // After setPhotos every page is new.
        return POSITION_NONE;
    }

    public static class PhotoPage {
        private final AlbumPhoto photo;
        /**
         * Set anew each time the page is instantiated, so it points at the latest inflated view.
         */
        private View view;

        PhotoPage(AlbumPhoto photo) {
            this.photo = photo;
        }

        public AlbumPhoto getPhoto() {
            return photo;
        }
    }
}
