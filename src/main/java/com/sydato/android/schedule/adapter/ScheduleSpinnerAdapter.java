/*
 * Supplies the two entries of the schedule switcher spinner: the schedule currently shown comes
 * first under the given title, and the other schedule second under its guide menu name. Each entry
 * carries a type constant that getItemId returns, so a selection tells which schedule was picked.
 * The closed spinner and its drop-down use different layouts but bind the same title through a
 * holder kept in each view's tag.
 */
package com.sydato.android.schedule.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuideMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSpinnerAdapter extends BaseAdapter {

    public static final int TYPE_MY_SCHEDULE = 1;
    public static final int TYPE_SCHEDULE = 0;

    public class SpinnerItem {
        public final String title;
        public final int type;

        public SpinnerItem(String title, int type) {
            this.title = title;
            this.type = type;
        }
    }

    private LayoutInflater inflater;
    private List<SpinnerItem> items = new ArrayList<>();
    private Context context;

    public ScheduleSpinnerAdapter(Context context, boolean isMySchedule, String title, int guideId) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Position 0 always holds the schedule being shown, and position 1 the other one.
        if (isMySchedule) {
            items.add(new SpinnerItem(title, TYPE_MY_SCHEDULE));
            items.add(new SpinnerItem(getScheduleMenuItemName(guideId), TYPE_SCHEDULE));
        } else {
            items.add(new SpinnerItem(title, TYPE_SCHEDULE));
            items.add(new SpinnerItem(getMyScheduleMenuItemName(guideId), TYPE_MY_SCHEDULE));
        }
    }

    private String getScheduleMenuItemName(int guideId) {
        // The guide's menu supplies the entry name, and the string resource is used only when the
        // menu has no schedule item; the int guide id is widened to long for the lookup.
        GuideMenuItem item = Persistence.MENU_ITEMS_PERSISTENCE.get((long) guideId).getScheduleMenuItem();
        if (item == null) {
            return context.getString(R.string.SCHEDULES);
        }
        return item.getName();
    }

    private String getMyScheduleMenuItemName(int guideId) {
        // The same lookup for the personal schedule entry, falling back to the MY_SCHEDULE string.
        GuideMenuItem item = Persistence.MENU_ITEMS_PERSISTENCE.get((long) guideId).getMyScheduleMenuItem();
        if (item == null) {
            return context.getString(R.string.MY_SCHEDULE);
        }
        return item.getName();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SpinnerItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return getItem(position).type;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        if (convertView == null) {
            view = createView(parent);
        } else {
            view = convertView;
        }

        // The holder comes from the tag set in createView, so recycled views skip view lookups.
        bindView(position, (TitleItemView) view.getTag());

        return view;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        if (convertView == null) {
            view = createDropdownView(parent);
        } else {
            view = convertView;
        }

        bindDropDownView(position, (TitleItemView) view.getTag());

        return view;
    }

    private void bindView(final int position, final TitleItemView holder) {
        final SpinnerItem item = getItem(position);
        holder.setTitle(item.title);
    }

    private void bindDropDownView(final int position, final TitleItemView holder) {
        final SpinnerItem item = getItem(position);
        holder.setTitle(item.title);
    }

    private View createView(final ViewGroup parent) {
        // The layout's root must be a TextView, since the arrow is drawn as its right compound
        // drawable.
        final TextView view = (TextView)
                inflater.inflate(R.layout.schedule_spinner_item, parent, false);

        // Drop down arrow tinted with the navbar icon color
        Drawable drawable = view.getContext().getResources().getDrawable(R.drawable.spinner_arrow);
        // SRC_IN keeps the arrow's shape but replaces its colors with the navbar icon color.
        drawable.setColorFilter(context.getResources().getColor(R.color.navbar_icon_primary), PorterDuff.Mode.SRC_IN);

        // Right spacing between arrow and title
        final float scale = view.getResources().getDisplayMetrics().density;
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // The 10 dp gap is converted to pixels by the screen density; at density 2.0 it becomes 20
        // px.
        view.setCompoundDrawablePadding((int) (10 * scale));
        view.setTag(new TitleItemView(view));
        return view;
    }

    private View createDropdownView(final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.schedule_spinner_dropdown_item, parent, false);
        view.setTag(new TitleItemView(view));
        return view;
    }

    private class TitleItemView {
        private final TextView titleView;

        /**
         * The holder does not tag the view itself; each create method stores it with setTag.
         */
        private TitleItemView(final View view) {
            this.titleView = (TextView) view.findViewById(R.id.titleView);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }
}
