/*
 * Holds one location row inflated from item_location: it shows the name and address of a Location
 * and reports taps to an ItemClickListener by adapter position. The last row in the list shows a
 * different divider from the rows above it.
 */
package com.sydato.android.schedule.adhoc;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;

public class ViewHolderLocation extends RecyclerView.ViewHolder {

    TextView locationTitle;
    TextView locationAddress;
    View divider;
    View lastDivider;

    public ViewHolderLocation(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false));
        locationTitle = (TextView) itemView.findViewById(R.id.locationTitle);
        locationAddress = (TextView) itemView.findViewById(R.id.location);
        divider = itemView.findViewById(R.id.locationDivider);
        lastDivider = itemView.findViewById(R.id.lastLocationDivider);
    }

    /**
     * Exactly one of the two dividers is visible at a time.
     */
    public void setLastLocation(boolean isLast) {
        divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        lastDivider.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

    /**
     * With a null location the row keeps the text from its previous binding, but the click
     * listener is still set.
     */
    public void configure(Location location, final LocationsAdapter.ItemClickListener itemClickListener, boolean isLastItem) {
        if (location != null) {
            locationTitle.setText(location.getName());
            locationAddress.setText(location.getAddress());
            setLastLocation(isLastItem);
        }

        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, so it stays correct after inserts
                    // or removals that did not rebind this row.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
