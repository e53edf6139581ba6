/*
 * Menu row that draws its own background, with corners shaped by its index among the parent's
 * children. Two colour fields are seeded from the layer_bgd resource by init and replaced by
 * applyTheme. refreshBackground builds a pressed/default state list from them, after inflation and
 * on every global layout while attached, so new theme colours show only at the next refresh.
 */
package com.sydato.ui.themeable;

import android.content.Context;
import android.graphics.drawable.shapes.Shape;
import android.support.v7.view.menu.ListMenuItemView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sydato.chameleon.ReplacesView;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.ui.util.ColorUtil;
import com.sydato.ui.util.ShapeBuilder;
import com.sydato.ui.util.StateListDrawableUtil;

import static com.sydato.models.ThemeColor.LAYER_BGD;

@ReplacesView(viewClass = ListMenuItemView.class)
public class GBListMenuItemView extends ListMenuItemView implements AppThemeThemeable {

    /**
     * Default colour; selected holds the pressed colour derived from it with amount 0.1f.
     */
    private int layerBgd;
    private int selected;
    /**
     * Held in a field so the same instance can be removed on detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> refreshBackground();

    public GBListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GBListMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshBackground();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        this.layerBgd = theme.get(LAYER_BGD);
        // Stores the colours only; the background is rebuilt at the next layout.
        this.selected = ColorUtil.lightenOrDarkenColorByAmount(layerBgd, 0.1f, true);
    }

    private void init() {
        this.layerBgd = AppThemeUtil.getColor(getContext(), R.color.layer_bgd);
        this.selected = ColorUtil.lightenOrDarkenColorByAmount(layerBgd, 0.1f, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on every attach and removed on detach; each layout rebuilds the background so the
        // corners track the row's position.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void refreshBackground() {
        int position = 0;
        int count = 1;

        // Pressed comes first because the first match wins and the empty set matches every state.
        int[][] states = {
                PRESSED_STATE_SET,
                EMPTY_STATE_SET,
        };
        int[] colors = {
                selected,
                layerBgd
        };

        if (getParent() != null) {
            count = ((ViewGroup) getParent()).getChildCount();
            // position starts at count, which no index can equal; if this view is not found among
            // the children, it is neither first nor last, so it gets square corners.
            position = count;

            for (int i = 0; i < count; i++) {

                if (((ViewGroup) getParent()).getChildAt(i).equals(GBListMenuItemView.this)) {
                    position = i;
                    break;
                }

            }
        }

        float radius = getResources().getDimension(R.dimen.popup_corner_radius);
        Shape unpressedDrawable;
        // With three rows, index 0 takes the radius on the first two corner arguments, index 2 on
        // the last two, and index 1 stays square; a lone row, or a view with no parent (count left
        // at 1), rounds all four.
        if (count == 1) {
            unpressedDrawable = ShapeBuilder.roundRect().radius(radius).build();
        } else if (position == 0) {
            unpressedDrawable = ShapeBuilder.roundRect().radius(radius, radius, 0, 0).build();
        } else if (position == (count - 1)) {
            unpressedDrawable = ShapeBuilder.roundRect().radius(0, 0, radius, radius).build();
        } else {
            unpressedDrawable = ShapeBuilder.rect().build();
        }

        setBackground(StateListDrawableUtil.fromStates(states, colors, unpressedDrawable));
    }
}
