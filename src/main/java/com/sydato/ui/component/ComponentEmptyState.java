/*
 * Builds a vertical empty-state panel from XML attributes: an image, a title, a subtitle and a
 * button, each added only when its attribute is set. The top margins between them depend on which
 * views came before. The image comes from one of two resource ids, chosen by the guidebook flag:
 * the plain image is tinted with an icon color and the guidebook image is shown untinted.
 * applyTheme later picks the background from the nearest empty-state ancestor of the view's style
 * and re-tints the image with the theme's icon color, and setIsGuidebook redraws the image with
 * whatever color was last stored.
 */
package com.sydato.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.core.StyleUtil;
import com.sydato.models.ThemeColor;
import com.sydato.ui.R;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.themeable.ChameleonGBCompatTextView;
import com.sydato.ui.themeable.ChameleonGBComponentButton;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.ui.util.SdkUtil;
import com.sydato.util.DimensionUtil;

public class ComponentEmptyState extends LinearLayout implements AppThemeThemeable {
    AppCompatImageView imageView;
    ChameleonGBCompatTextView titleTextView;
    ChameleonGBCompatTextView subtitleTextView;
    ComponentButton button;

    /**
     * Starts true, so in the constructor gb_image is preferred over image when both are set,
     * unless isGuidebookSpace is overridden.
     */
    boolean isGuidebook = true;

    /**
     * Resource ids of the plain and guidebook images; 0 means the attribute was absent, and the
     * image view exists only if at least one is non-zero.
     */
    int imageInt = 0;
    int gbImageInt = 0;
    /**
     * Tint for the plain image; it starts from the resource color and is replaced by the theme
     * color in applyTheme, so later refreshes keep the themed tint.
     */
    int appBgdIconPrimary;

    public ComponentEmptyState(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title, subtitle, buttonText;
        int titleStyle, subtitleStyle;

        // Read before the attributes so that the constructor's setImage call already has a tint to
        // apply.
        appBgdIconPrimary = AppThemeUtil.getColor(context, R.color.app_bgd_icon_primary);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentEmptyState);
        try {
            title = a.getString(R.styleable.ComponentEmptyState_title);
            subtitle = a.getString(R.styleable.ComponentEmptyState_subtitle);
            imageInt = a.getResourceId(R.styleable.ComponentEmptyState_image, 0);
            gbImageInt = a.getResourceId(R.styleable.ComponentEmptyState_gb_image, 0);
            buttonText = a.getString(R.styleable.ComponentEmptyState_button_text);
            titleStyle = a.getResourceId(R.styleable.ComponentEmptyState_titleTextStyle, R.style.EmptyViewText_Main);
            subtitleStyle = a.getResourceId(R.styleable.ComponentEmptyState_subtitleTextStyle, R.style.EmptyViewText_Sub);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        // Top margin in dp for the next text view: 0 with no image, 16 after the image, 4 after
        // the title. For example, with no image and both texts set, the title gets 0dp and the
        // subtitle 4dp; with an image and only a subtitle, the subtitle gets 16dp.
        int margin = 0;
        if ((imageInt != 0) || (gbImageInt != 0)) {
            // Created with the container's own attribute set, so the layout's attributes reach the
            // image view too.
            imageView = new AppCompatImageView(getContext(), attrs);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // If only gb_image is set and the flag is false, neither branch runs and the view is
            // added with no drawable; refreshImage also leaves it empty in that case.
            if (isGuidebookSpace() && gbImageInt != 0) {
                setGbImage(gbImageInt);
            } else if (imageInt != 0){
                setImage(imageInt, appBgdIconPrimary);
            }

            imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
            addView(imageView);
            margin = 16;
        }

        if (!TextUtils.isEmpty(title)) {
            // The text style is applied both as a theme wrapper on the context and through
            // StyleUtil.setStyle, and the view also receives the container's attributes.
            titleTextView = new ChameleonGBCompatTextView(new ContextThemeWrapper(context, titleStyle), attrs);
            StyleUtil.setStyle(titleTextView, titleStyle);

            titleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleTextView.setText(title);

            LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = DimensionUtil.dpToPx(getContext(), margin);
            titleTextView.setLayoutParams(titleParams);
            addView(titleTextView);
            margin = 4;
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTextView = new ChameleonGBCompatTextView(new ContextThemeWrapper(context, subtitleStyle), attrs);
            StyleUtil.setStyle(subtitleTextView, subtitleStyle);

            subtitleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
            subtitleTextView.setText(subtitle);

            LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            subtitleParams.topMargin = DimensionUtil.dpToPx(getContext(), margin);
            subtitleTextView.setLayoutParams(subtitleParams);
            addView(subtitleTextView);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            // Built with null attributes, unlike the text views, so only emptyStateButtonStyle
            // styles the button.
            button = new ChameleonGBComponentButton(context, null, R.attr.emptyStateButtonStyle);
            StyleUtil.setStyle(button, R.attr.emptyStateButtonStyle);

            button.setText(buttonText);
            LayoutParams buttonParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // The button's top margin is always the vertical padding dimension, whichever views
            // precede it.
            buttonParams.topMargin = getResources().getDimensionPixelSize(R.dimen.base_v_padding);
            button.setLayoutParams(buttonParams);
            // setElevation exists only on platforms that support elevation, so the call is
            // guarded.
            if (SdkUtil.supportsElevation()) {
                button.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            }

            addView(button);
        }

        setOrientation(LinearLayout.VERTICAL);
        // Horizontal padding on both sides and vertical padding at the bottom only; the top gets
        // none.
        setPadding(
                getResources().getDimensionPixelSize(R.dimen.base_h_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.base_h_padding),
                getResources().getDimensionPixelSize(R.dimen.base_v_padding));

        TypedArray g = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity });
        int gravity = 0;
        try {
            // When the layout sets no android:gravity the children are centred; the initial 0 is
            // always overwritten inside the try.
            gravity = g.getInt(0, Gravity.CENTER);
        } finally {
            g.recycle();
        }
        setGravity(gravity);
    }

    /**
     * titleTextView is created only in the constructor and only when the title attribute is
     * non-empty, so this needs a title in XML.
     */
    public void setTitle(String title) {
        this.titleTextView.setText(title);
    }

    /**
     * Like setTitle, this depends on a subtitle having been given in XML.
     */
    public void setSubtitle(String subtitle) {
        this.subtitleTextView.setText(subtitle);
    }

    /**
     * Null when no button_text was set.
     */
    public View getButton() {
        return button;
    }

    /**
     * Tries to load a vector drawable first and falls back to a plain drawable on
     * NotFoundException; neither path tints the image.
     */
    private void setGbImage(int imageResId) {
        try {
            VectorDrawableCompat image = DrawableUtil.createVectorDrawable(getContext(), imageResId);
            imageView.setImageDrawable(image);
        } catch (Resources.NotFoundException e) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), imageResId);
            imageView.setImageDrawable(drawable);
        }
    }

    private void setImage(int imageResId, int color) {
        try {
            VectorDrawableCompat image = DrawableUtil.createVectorDrawable(getContext(), imageResId);
            // mutate() gives this drawable its own state, so the tint does not reach other
            // drawables loaded from the same resource.
            image.mutate();
            image.setTint(color);
            imageView.setImageDrawable(image);
        } catch (Resources.NotFoundException e) {
            Drawable drawable = DrawableUtil.tintColorInt(getContext(), imageResId, color);
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // -1 means no style was found; the method then returns and leaves both the background and
        // the image tint unchanged.
        int styleToSet = StyleUtil.getChameleonStyle(this);

        // This part finds the closest VALID parent style of ComponentEmptyState
        // and if that parent style is "EmptyState_Transparent", set the
        // background to transparent.
        // If not, set to EmptyState or EmptyState_Card based on parent

        if (styleToSet == -1) {
            return;
        }

        ThemeColor backgroundToSet;
        int[] emptyStateStyles = {
                R.style.EmptyState,
                R.style.EmptyState_Card,
                R.style.EmptyState_Transparent};

        int closestParent = ChameleonStyleGraph.INSTANCE
                .findClosestParent(styleToSet, emptyStateStyles);

        if (closestParent == R.style.EmptyState) {
            backgroundToSet = ThemeColor.APP_BGD;
        } else if (closestParent == R.style.EmptyState_Card) {
            backgroundToSet = ThemeColor.CARD_BGD;
        } else if (closestParent == R.style.EmptyState_Transparent) {
            // The transparent case returns before refreshImage, so the image keeps its earlier
            // tint.
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            return;
        } else {
            // A style with none of the three ancestors falls back to the app background.
            backgroundToSet = ThemeColor.APP_BGD;
        }

        // Stored in the field so a later setIsGuidebook call reuses the themed tint.
        appBgdIconPrimary = theme.get(ThemeColor.APP_BGD_ICON_PRIMARY);

        refreshImage(appBgdIconPrimary);
        setBackgroundColor(theme.get(backgroundToSet));
    }

    public void setIsGuidebook(boolean isGuidebook) {
        this.isGuidebook = isGuidebook;
        // Redraws at once so the switch between the two images takes effect without re-theming.
        refreshImage(appBgdIconPrimary);
    }

    /**
     * The parameter shadows the field; the color passed in is the one used. The > 0 checks act
     * like the constructor's != 0 checks for resource ids.
     */
    protected void refreshImage(int appBgdIconPrimary) {
        if (isGuidebookSpace() && gbImageInt > 0) {
            setGbImage(gbImageInt);

        } else if (imageInt > 0) {
            setImage(imageInt, appBgdIconPrimary);
        }
    }

    /**
     * Overridable hook that decides which image is used, both in the constructor and on refresh.
     */
    protected boolean isGuidebookSpace() {
        return isGuidebook;
    }
}
