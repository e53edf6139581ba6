package com.sydato.android.spaces;

import com.sydato.android.R;
import com.sydato.android.spaces.view.AddSpaceItemView;
import com.sydato.android.spaces.view.OuterSpaceHeaderView;
import com.sydato.android.spaces.view.SpaceItemView;
import com.sydato.bindableadapter.Delegate;
import com.sydato.bindableadapter.DelegateAdapter;
import com.sydato.persistence.Space;
import com.sydato.persistence.spaces.SpacesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the space drawer: the current space's header once that space is installed, the
 * installed spaces and the row that adds a space.
 */
public class OuterSpaceAdapter extends DelegateAdapter<Object> {

    /** The current space's header. */
    public static class Header {
    }

    /** The row that adds a space. */
    public static class AddSpace {
    }

    public OuterSpaceAdapter() {
        // Each row class is mapped to its view and layout, so rows must be a Header, a Space or an
        // AddSpace.
        super(new Delegate<>(Header.class, OuterSpaceHeaderView.class, R.layout.view_outer_space_header),
                new Delegate<>(Space.class, SpaceItemView.class, R.layout.view_space_item),
                new Delegate<>(AddSpace.class, AddSpaceItemView.class, R.layout.view_add_space_item));
        SpacesManager manager = SpacesManager.get();
        List<Object> rows = new ArrayList<>();
        // The header is shown only when the current space is installed. getCurrentSpace must not
        // return null here.
        if (manager.spaceExists(manager.getCurrentSpace().getUid())) {
            rows.add(new Header());
        }
        rows.addAll(manager.getSpaces());
        // The add row is always last.
        rows.add(new AddSpace());
        setItems(rows);
    }
}
