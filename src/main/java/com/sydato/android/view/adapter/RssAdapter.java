/*
 * Shows RSS items as rows with a title, a time, a date header and an image loaded with Picasso.
 * getView inflates rssrow only for new views, and the RssView holder stores itself as the view's
 * tag. bindView then fills the title, the date and time, the image and the divider, in that order.
 * The date header and the divider both compare an item's date with its neighbours' dates, so
 * headers and dividers follow runs of items that share a date.
 */
package com.sydato.android.view.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.RssItem;
import com.sydato.android.parsing.RssUtil;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class RssAdapter extends ArrayAdapter<RssItem> {
    private Context context;
    private final LayoutInflater inflater;

    /**
     * Holder for one row's child views, built once per inflated view and read back from the tag on
     * every bind.
     */
    public static class RssView {
        public final TextView title;
        public final TextView time;
        public final TextView pubDate;
        public final ImageView imageView;
        public final View keyline;

        public RssView(View view) {
            this.title = (TextView) view.findViewById(R.id.guideTitle);
            this.time = (TextView) view.findViewById(R.id.postTime);
            this.pubDate = (TextView) view.findViewById(R.id.pubDate);
            this.imageView = (ImageView) view.findViewById(R.id.rssImage);
            this.keyline = view.findViewById(com.sydato.apps.UNCCHSA.android.R.id.keyline);
            // Because the holder puts itself in the tag, createView can discard the new instance.
            view.setTag(this);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = createView(parent);
        }

        bindView(position, (RssView)view.getTag());
        return view;
    }

    private void bindView(int position, RssView rssView) {
        final RssItem item = getItem(position);

        rssView.title.setText(item.getTitle());
        displayRssDateTime(position, item, rssView);
        displayRssImage(item, rssView);
        setKeyline(position, item, rssView);
    }

    private View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.rssrow, parent, false);
        new RssView(view);
        return view;
    }

    public RssAdapter(Context context) {
        // Resource -1 is never inflated, because getView builds its rows itself and does not call
        // the superclass version.
        super(context, -1);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private void displayRssDateTime(int position, RssItem item, RssView rssView) {
        // There are three cases. With no pubDate string, both the date and the time are hidden.
        // With a pubDate string but no parsed date, the raw string is shown and the time is
        // hidden. With a parsed date, the formatted time is shown and setPubDateHeader decides the
        // header.
        if (item.getPubDate() == null || item.getPubDate().equals("")) {
            rssView.pubDate.setVisibility(View.GONE);
            rssView.time.setVisibility(View.GONE);
        } else {
            if (item.getDate() == null) {
                rssView.pubDate.setText(item.getPubDate());
                rssView.pubDate.setVisibility(View.VISIBLE);
                rssView.time.setVisibility(View.GONE);
            } else {
                java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
                String time = timeFormat.format(item.getDate().getTime());
                rssView.time.setText(time);
                rssView.time.setVisibility(View.VISIBLE);

                setPubDateHeader(position, item, rssView);
            }
        }
    }

    private void setKeyline(int position, RssItem item, RssView rssView) {
        // The last row always hides the divider. Any other row hides it only when the next item
        // has a date that RssUtil.dateEquals judges different; a next item with no date keeps the
        // divider shown.
        if (position < getCount() - 1) {
            RssItem nextItem = getItem(position + 1);

            Date date = item.getDate();
            Date nextDate = null;
            if (nextItem != null) {
                nextDate = nextItem.getDate();
            }

            if (!RssUtil.dateEquals(date, nextDate) && nextDate != null) {
                rssView.keyline.setVisibility(View.GONE);
            }
            else {
                rssView.keyline.setVisibility(View.VISIBLE);
            }
        }
        else {
            rssView.keyline.setVisibility(View.GONE);
        }

    }

    private void setPubDateHeader(int position, RssItem item, RssView rssView) {
        RssItem itemAbove = null;
        Date date = null;
        // The first row has no item above it, so it compares its date against a null dateAbove.
        if (position > 0) {
            itemAbove = getItem(position - 1);
        }

        date = item.getDate();

        Date dateAbove = null;

        if (itemAbove != null) {
            dateAbove = itemAbove.getDate();
        }
        // A header shows only where the date changes from the row above. For items dated A, A, B,
        // position 1 compares A with A and hides its header, while position 2 compares A with B
        // and shows one.
        if (RssUtil.dateEquals(dateAbove, date)) {
            rssView.pubDate.setVisibility(View.GONE);
        } else {
            rssView.pubDate.setVisibility(View.VISIBLE);
            rssView.pubDate.setText(DateFormat.getLongDateFormat(context).format(date));
        }
    }

    private void displayRssImage(RssItem item, RssView rssView) {
        if (item.getImageUrl() != null) {
            bindImage(item.getImageUrl(), rssView.imageView);
        } else {
            // The image URL is searched for in the item only once; the result is saved on the item
            // so later binds take the first branch.
            String imgUrl = RssUtil.findImgUrl(item);
            if (imgUrl != null) {
                item.setImageUrl(imgUrl);
                bindImage(imgUrl, rssView.imageView);
            } else {
                // bindImage shows the view again for a later item with an image.
                rssView.imageView.setVisibility(View.GONE);
            }
        }
    }

    private void bindImage(String imageUrl, ImageView imageView) {
        // A recycled row may have had its image hidden by displayRssImage, so the image is made
        // visible again before loading.
        imageView.setVisibility(View.VISIBLE);
        // fit and centerCrop scale the image to the ImageView's measured size and crop any
        // overflow.
        Picasso.with(imageView.getContext())
                .load(imageUrl)
                .fit()
                .centerCrop()
                .into(imageView);
    }
}
