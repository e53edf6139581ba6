/*
 * Builds a 48dp-high search bar in code: a TextFieldBoxEditText under a search icon and a back
 * icon at the start, a clear button at the end and a progress spinner, all inside an inner
 * FrameLayout. A SearchViewPresenter holds the search state, such as listeners, debounce and
 * minimum length. The edit text's focus, text and editor-action listeners forward events to it,
 * and this view, which implements SearchViewPresenter.View, is handed to it for call-backs such as
 * refreshClear and refreshActiveStateIndicator. Those call-backs store booleans that animation
 * listeners read when they fire. applyTheme recolours the subviews from an AppTheme, depending on
 * which of two styles the view inherits from.
 */
package com.sydato.android.spaces.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.SearchViewHelpers;
import com.sydato.android.admin.notifications.ui.SearchViewPresenter;
import com.sydato.android.admin.notifications.ui.SearchViewPresenterOnEditorActionListener;
import com.sydato.android.admin.notifications.ui.SearchViewPresenterOnFocusChangeListener;
import com.sydato.android.admin.notifications.ui.SearchViewPresenterTextWatcher;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.chameleon.ChameleonStyleGraph;
import com.sydato.chameleon.core.StyleUtil;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.ui.animation.EmptyAnimatorListener;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.util.CursorUtil;

/**
 * A search box built from a TextFieldBoxEditText with search, back, clear and
 * loading indicators, driven by a SearchViewPresenter.
 * <p>
 * See SearchViewHelpers for attribute descriptions.
 */
public class ComponentTextFieldBoxSearchView extends FrameLayout implements View.OnClickListener, SearchViewHelpers, SearchViewPresenter.View, AppThemeThemeable {

    /**
     * 48dp in pixels, e.g. 96 at density 2.0. It is the bar height, the edge of each square icon
     * box and the edit text's start and end padding.
     */
    private final int SIZE_PX;
    /**
     * Screen density, used to turn the spinner's 12dp padding into pixels.
     */
    private final float PX_PER_DP;

    /**
     * Read by the animation listeners when they fire, not when they are built. A newer value
     * therefore changes the state a running animation settles on.
     */
    private boolean isActive = false;
    /**
     * Read the same way by the clear button's end listener in refreshClear().
     */
    private boolean isShowingClear = false;

    private final AppCompatImageView searchIcon;
    private final AppCompatImageView backIcon;
    private final AppCompatImageView clear;
    private final TextFieldBoxEditText editText;
    private final ProgressBar loading;

    /**
     * Start as app theme colours from AppThemeUtil, are replaced by the matching XML attributes
     * when set, and are then pushed into the edit text.
     */
    private int underlineColorNormal;
    private int underlineColorActivated;
    private int backgroundReferenceColor;

    /**
     * Assigned after the back-icon listener is set. That lambda reads this field only when
     * clicked, so by then it sees the created presenter.
     */
    private SearchViewPresenter presenter;
    /**
     * Kept as a field so detachTextWatcher() and attachTextWatcher() remove and re-add this same
     * instance.
     */
    private SearchViewPresenterTextWatcher textWatcher;

    public ComponentTextFieldBoxSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Create subviews
        PX_PER_DP = context.getResources().getDisplayMetrics().density;
        // Computed from the same display metrics as PX_PER_DP: 48 × density, truncated to an int.
        SIZE_PX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, this.getResources().getDisplayMetrics());
        // Each icon gets its own id, so onClick() can tell the clear button apart by id.
        searchIcon = createImageView(context, attributeSet, R.id.componentSearchViewSearchButton);
        backIcon = createImageView(context, attributeSet, R.id.componentSearchViewBackButton);
        clear = createImageView(context, attributeSet, R.id.componentSearchViewClearButton);
        editText = createEditText(context, attributeSet);
        loading = createProgressBar(context, attributeSet);
        int defaultTextHintColor = AppThemeUtil.getColor(context, R.color.app_bgd_text_sub);
        underlineColorNormal = AppThemeUtil.getColor(context, R.color.app_bgd_icon_secondary);
        underlineColorActivated = AppThemeUtil.getColor(context, R.color.app_bgd_icon_primary);
        backgroundReferenceColor = AppThemeUtil.getColor(context, R.color.app_bgd);

        // Apply the custom attributes
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ComponentTextFieldBoxSearchView);
        // Declared before the try so it stays in scope for setHintTextColor() after the TypedArray
        // is recycled.
        int hintColor;
        try {
            // Each icon takes a drawable and a tint, and 0 means the attribute is not set.
            searchIcon.setImageDrawable(loadImage(a.getResourceId(R.styleable.ComponentTextFieldBoxSearchView_searchIconImage, 0), a.getResourceId(R.styleable.ComponentTextFieldBoxSearchView_searchIconTint, 0)));
            backIcon.setImageDrawable(loadImage(a.getResourceId(R.styleable.ComponentTextFieldBoxSearchView_backIcon, 0), a.getResourceId(R.styleable.ComponentTextFieldBoxSearchView_backIconTint, 0)));
            clear.setImageDrawable(loadImage(a.getResourceId(R.styleable.ComponentTextFieldBoxSearchView_clearIcon, 0), a.getResourceId(R.styleable.ComponentTextFieldBoxSearchView_clearIconTint, 0)));
            editText.setHint(a.getString(R.styleable.ComponentTextFieldBoxSearchView_hintText));
            hintColor = a.getColor(R.styleable.ComponentTextFieldBoxSearchView_hintColor, defaultTextHintColor);
            underlineColorNormal = a.getColor(R.styleable.ComponentTextFieldBoxSearchView_underlineColorNormal, underlineColorNormal);
            underlineColorActivated = a.getColor(R.styleable.ComponentTextFieldBoxSearchView_underlineColorActivated, underlineColorActivated);
            backgroundReferenceColor = a.getColor(R.styleable.ComponentTextFieldBoxSearchView_backgroundReferenceColor, backgroundReferenceColor);
        } finally {
            // The TypedArray must not be read after recycle(), so every attribute is copied out
            // inside the try.
            a.recycle();
        }

        // Attach listeners
        backIcon.setOnClickListener((v) -> presenter.onBackClicked());

        // Project the custom attributes onto the subviews
        editText.setHintTextColor(hintColor);
        editText.setUnderlineColorNormal(underlineColorNormal);
        editText.setUnderlineColorActivated(underlineColorActivated);
        editText.setBackgroundReferenceColor(backgroundReferenceColor);

        // Build the view hierarchy; children added later are drawn on top
        FrameLayout toolbar = new FrameLayout(context, attributeSet);
        // Full width and exactly SIZE_PX tall, matching the height forced in onMeasure().
        Toolbar.LayoutParams toolbarLayoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, SIZE_PX);
        toolbar.setLayoutParams(toolbarLayoutParams);
        // The edit text spans the whole width beneath the icons. Its SIZE_PX start and end padding
        // keeps typed text out of the icon boxes.
        toolbar.addView(editText, getEditTextLayoutParams());
        // The search and back icons share the start slot and overlap, and the spinner is added
        // there too. refreshActiveStateIndicator() fades between the search icon and one of the
        // other two.
        toolbar.addView(searchIcon, getBackLayoutParams());
        toolbar.addView(backIcon, getBackLayoutParams());
        // Despite the helper's name, the clear button takes the end slot.
        toolbar.addView(clear, getSearchIconLayoutParams());
        toolbar.addView(loading, getLoadingLayoutParams());

        // At first only the edit text and the search icon show. The back icon, clear button and
        // spinner are brought in by the presenter call-backs.
        backIcon.setVisibility(GONE);
        clear.setVisibility(GONE);
        // The clear button is the only view given this as its click listener; onClick() filters by
        // id.
        clear.setOnClickListener(this);
        loading.setVisibility(GONE);

        addView(toolbar);

        presenter = new SearchViewPresenter();
        // Gives the presenter delayed posting and cancellation through an android.os.Handler. It
        // is created here and so bound to the Looper of the thread that builds the view.
        presenter.setView(this, new SearchViewPresenter.Handler() {

            private Handler handler = new Handler();

            @Override
            public void removeCallbacks(Runnable runnable) {
                handler.removeCallbacks(runnable);
            }

            @Override
            public void postDelayed(Runnable runnable, long time) {
                handler.postDelayed(runnable, time);
            }
        });

        // Focus changes, text edits and the IME search action are all forwarded to the presenter
        // rather than handled here.
        editText.setOnFocusChangeListener(new SearchViewPresenterOnFocusChangeListener(presenter));
        textWatcher = new SearchViewPresenterTextWatcher(presenter);
        SearchViewPresenterOnEditorActionListener editorActionListener = new SearchViewPresenterOnEditorActionListener(presenter);
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(editorActionListener);
    }

    public void setBackImageResource(@DrawableRes int resId) {
        backIcon.setImageResource(resId);
    }

    /**
     * Resolves the colour resource through ContextCompat, then applies it as a colour filter like
     * setBackImageTint().
     */
    public void setBackImageTintResource(@ColorRes int resId) {
        setBackImageTint(ContextCompat.getColor(getContext(), resId));
    }

    public void setBackImageTint(@ColorInt int tint) {
        backIcon.setColorFilter(tint);
    }

    public void setSearchImageTint(@ColorInt int tint) {
        searchIcon.setColorFilter(tint);
    }

    public void setSearchIconImageResource(@DrawableRes int resId) {
        searchIcon.setImageResource(resId);
    }

    public void setClearImageTintResource(@ColorRes int resId) {
        setClearImageTint(ContextCompat.getColor(getContext(), resId));
    }

    public void setClearImageTint(@ColorInt int tint) {
        clear.setColorFilter(tint);
    }

    public void setEditTextHintResource(@StringRes int resId) {
        editText.setHint(resId);
    }

    @Override
    public void addSearchFocusListener(SearchViewPresenter.SearchFocusListener searchFocusListener) {
        presenter.addSearchFocusListener(searchFocusListener);
    }

    @Override
    public void removeSearchFocusListener(SearchViewPresenter.SearchFocusListener searchFocusListener) {
        presenter.removeSearchFocusListener(searchFocusListener);
    }

    @Override
    public void addSearchListener(SearchViewPresenter.SearchListener searchListener) {
        presenter.addSearchListener(searchListener);
    }

    @Override
    public void removeSearchListener(SearchViewPresenter.SearchListener searchListener) {
        presenter.removeSearchListener(searchListener);
    }

    @Override
    public void setQueryLengthListener(SearchViewPresenter.QueryLengthListener queryLengthListener) {
        presenter.setQueryLengthListener(queryLengthListener);
    }

    /**
     * Only asks KeyboardUtil to show the keyboard for the edit text; no requestFocus() call is
     * made here.
     */
    public void focusEditText() {
        KeyboardUtil.showKeyboard(getContext(), editText);
    }

    /**
     * Drops focus first so the edit text no longer holds the keyboard, then hides it through
     * KeyboardUtil.
     */
    public void unfocusEditText() {
        editText.clearFocus();
        hideKeyboard();
        KeyboardUtil.hideKeyboard(getContext(), editText);
    }

    /**
     * Fires the attached text watcher like a typed change unless detachTextWatcher() was called
     * first.
     */
    @Override
    public void setSearchText(String text) {
        editText.setText(text);
    }

    @Override
    public String getSearchText() {
        return editText.getText().toString();
    }

    /**
     * Pair each call with one attachTextWatcher(). TextView keeps text watchers in a list, so
     * attaching without a prior detach registers the watcher twice.
     */
    @Override
    public void detachTextWatcher() {
        editText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void attachTextWatcher() {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Changes visibility at once with no animation, unlike refreshClear(boolean).
     */
    @Override
    public void setClearVisibility(boolean visibility) {
        clear.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(getContext(), editText);
    }

    @Override
    public void showKeyboard() {
        KeyboardUtil.showKeyboard(getContext(), editText);
    }

    /**
     * Stores the wanted state for the end listener, then runs the 300 ms show or hide animation.
     */
    @Override
    public void refreshClear(boolean showClear) {
        isShowingClear = showClear;
        refreshClear();
    }

    /**
     * The only place isActive is written, so getActive() reports the last value passed here.
     */
    @Override
    public void refreshActiveStateIndicator(boolean isActive) {
        this.isActive = isActive;
        refreshActiveStateIndicator();
    }

    public void refreshActiveStateIndicator() {
        // The indicator depends on the presenter's debounce. With 0 ms, searching runs without
        // delay and the back icon appears; with, say, 300 ms, the spinner appears instead.
        View visibleActiveStateIndicator = getDebounceMillis() == 0 ? backIcon : loading;

        // Stops any animation still running on either view, so quick toggles don't leave an older
        // animator finishing on top of the new one.
        searchIcon.animate().cancel();
        visibleActiveStateIndicator.animate().cancel();

        // When active, the search icon shrinks to nothing and fades out over 300 ms. When
        // inactive, it grows back to full size and opacity.
        searchIcon.animate()
                .alpha(isActive ? 0.0F : 1.0F)
                .scaleX(isActive ? 0.0F : 1.0F)
                .scaleY(isActive ? 0.0F : 1.0F)
                .setDuration(300L)
                .setListener(new EmptyAnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // At the start the icon is set to the opposite end state and made visible,
                        // so it is on screen for the whole fade.
                        searchIcon.setScaleX(isActive ? 1.0F : 0.0F);
                        searchIcon.setScaleY(isActive ? 1.0F : 0.0F);
                        searchIcon.setAlpha(isActive ? 1.0F : 0.0F);
                        searchIcon.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end the icon is snapped to the target state. It stays clickable
                        // only while inactive, so a hidden icon takes no taps.
                        searchIcon.setScaleX(isActive ? 0.0F : 1.0F);
                        searchIcon.setScaleY(isActive ? 0.0F : 1.0F);
                        searchIcon.setAlpha(isActive ? 0.0F : 1.0F);
                        searchIcon.setClickable(!isActive);
                    }

                }).start();

        // The chosen indicator only fades, with no scaling: to full opacity when active, to zero
        // when inactive.
        visibleActiveStateIndicator.animate()
                .alpha(!isActive ? 0.0F : 1.0F)
                .setDuration(300L)
                .setListener(new EmptyAnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        visibleActiveStateIndicator.setAlpha(isActive ? 0.0F : 1.0F);
                        visibleActiveStateIndicator.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once faded out it becomes INVISIBLE, not GONE.
                        visibleActiveStateIndicator.setVisibility(isActive ? VISIBLE : INVISIBLE);
                    }

                }).start();
    }

    /**
     * Reached only from the clear button, but the id check keeps other views that share this
     * listener from clearing the search.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == clear.getId()) {
            presenter.onClearClicked();
        }
    }

    /**
     * Also decides which indicator refreshActiveStateIndicator() shows, since it reads
     * getDebounceMillis().
     */
    @Override
    public void setDebounceMillis(long debounceMillis) {
        presenter.setDebounceMillis(debounceMillis);
    }

    @Override
    public long getDebounceMillis() {
        return presenter.getDebounceMillis();
    }

    @Override
    public void setMinCharacters(int minCharacters) {
        presenter.setMinCharacters(minCharacters);
    }

    @Override
    public int getMinCharacters() {
        return presenter.getMinCharacters();
    }

    /**
     * Goes through the presenter instead of setting isActive directly. getActive() changes only if
     * the presenter then calls refreshActiveStateIndicator(boolean).
     */
    public void setActive(boolean active) {
        presenter.refreshActiveIndicator(active);
    }

    public boolean getActive() {
        return isActive;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int chameleonStyle = StyleUtil.getChameleonStyle(this);

        // -1 means the view has no chameleon style, so no theme colours are applied, not even the
        // cursor colour.
        if (chameleonStyle == -1) {
            return;
        }

        // Maps the view's style to the closer of the two known parents, the general search box or
        // the navbar one.
        final int style = ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.SearchTextBox, R.style.SearchTextBox_Navbar);

        // The cursor takes the primary icon colour for every style that gets past the -1 check.
        CursorUtil.setCursorColor(editText, theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));

        // If the style matches neither case, only the cursor colour and padding change.
        switch (style) {
            case R.style.SearchTextBox:
                // SEARCH/GENERAL
                StyleUtil.setStyle(editText, R.style.GuidebookWidget_TextFieldBoxSearch);
                editText.setBackgroundReferenceColor(theme.get(ThemeColor.APP_BGD));
                editText.setUnderlineColorNormal(theme.get(ThemeColor.APP_BGD_ICON_SECONDARY));
                editText.setUnderlineColorActivated(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                editText.setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                editText.setHintTextColor(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                setSearchImageTint(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                setBackImageTint(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                setClearImageTint(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                // setIndeterminateTintList exists only from API 21, so the spinner keeps its
                // default tint on older devices.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    loading.setIndeterminateTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_TEXT_SUB)));
                }
                break;
            case R.style.SearchTextBox_Navbar:
                // NAVBAR
                StyleUtil.setStyle(editText, R.style.GuidebookWidget_TextFieldBoxSearch_Navbar);
                editText.setBackgroundReferenceColor(theme.get(ThemeColor.NAVBAR_BGD));
                editText.setUnderlineColorNormal(theme.get(ThemeColor.NAVBAR_ICON_SUB));
                editText.setUnderlineColorActivated(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
                editText.setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
                editText.setHintTextColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
                setSearchImageTint(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
                setBackImageTint(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
                setClearImageTint(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    loading.setIndeterminateTintList(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_TEXT_SUB)));
                }
                break;
        }

        // Runs after StyleUtil.setStyle(), so the edit text always ends with SIZE_PX horizontal
        // padding whatever the applied style set.
        refreshEditTextPadding();
    }

    /**
     * The height is always exactly SIZE_PX whatever the parent offers, e.g. 144 px at density 3.0.
     * The width spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SIZE_PX, MeasureSpec.EXACTLY));
    }

    private void refreshClear() {
        clear.clearAnimation();

        // Starts from the opposite state, so showing grows from scale 0 and alpha 0, and hiding
        // shrinks from full size.
        clear.setScaleX(isShowingClear ? 0.0F : 1.0F);
        clear.setScaleY(isShowingClear ? 0.0F : 1.0F);
        clear.setAlpha(isShowingClear ? 0.0F : 1.0F);
        clear.setVisibility(VISIBLE);
        clear.animate()
                .alpha(isShowingClear ? 1.0F : 0.0F)
                .scaleX(isShowingClear ? 1.0F : 0.0F)
                .scaleY(isShowingClear ? 1.0F : 0.0F)
                .setDuration(300L)
                .setListener(new EmptyAnimatorListener() {

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // At the end the button is left opaque and VISIBLE when shown, or
                        // transparent and GONE when hidden, with its rotation set for that state.
                        clear.setRotation(isShowingClear ? 0.0F : 120.0F);
                        clear.setAlpha(isShowingClear ? 1.0F : 0.0F);
                        clear.setVisibility(isShowingClear ? VISIBLE : GONE);
                    }

                }).start();
    }

    /**
     * Passes the drawable and tint resource ids straight to DrawableUtil.tint() with this view's
     * context.
     */
    private Drawable loadImage(int resId, int tint) {
        return DrawableUtil.tint(getContext(), resId, tint);
    }

    /**
     * A SIZE_PX square at the start edge, used by both the search icon and the back icon.
     */
    private FrameLayout.LayoutParams getBackLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SIZE_PX, SIZE_PX);
        layoutParams.gravity = Gravity.START;
        return layoutParams;
    }

    private FrameLayout.LayoutParams getSearchIconLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SIZE_PX, SIZE_PX);
        layoutParams.gravity = Gravity.END;
        return layoutParams;
    }

    /**
     * Full width and SIZE_PX tall, centred horizontally.
     */
    private FrameLayout.LayoutParams getEditTextLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SIZE_PX);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    /**
     * The same start square as the back icon, so the spinner and back icon occupy the same spot.
     */
    private FrameLayout.LayoutParams getLoadingLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SIZE_PX, SIZE_PX);
        layoutParams.gravity = Gravity.START;
        return layoutParams;
    }

    /**
     * The ContextThemeWrapper applies the toolbar button style to the icon. ScaleType CENTER keeps
     * the drawable unscaled in the middle of its SIZE_PX box.
     */
    private AppCompatImageView createImageView(Context context, AttributeSet attributeSet, @IdRes int id) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.Button_Toolbar_SearchView);
        AppCompatImageView imageView = new AppCompatImageView(ctw, attributeSet);
        imageView.setId(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setBackgroundResource(R.drawable.ripple_round);
        return imageView;
    }

    private TextFieldBoxEditText createEditText(Context context, AttributeSet attributeSet) {
        // Passes null attributes, so the host view's XML attributes do not reach the edit text;
        // only the componentTextFieldBoxSearchViewStyle style attribute applies.
        TextFieldBoxEditText editText = new TextFieldBoxEditText(context, null, R.attr.componentTextFieldBoxSearchViewStyle);
        StyleUtil.setStyle(editText, R.attr.componentTextFieldBoxSearchViewStyle);
        editText.setId(R.id.componentSearchViewEditText);
        editText.setSingleLine();
        // The IME shows a search action key, which the editor-action listener passes on, and
        // NO_EXTRACT_UI stops the full-screen extract editor in landscape.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // Start and end padding of SIZE_PX reserves room for the overlaid icons on both sides.
        editText.setPadding(SIZE_PX, editText.getPaddingTop(), SIZE_PX, editText.getPaddingBottom());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return editText;
    }

    private ProgressBar createProgressBar(Context context, AttributeSet attributeSet) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.Progress_Small);
        ProgressBar progressBar = new ProgressBar(ctw, attributeSet);
        progressBar.setId(R.id.componentSearchViewProgressBar);
        // 12dp of padding on every side shrinks the spinner inside its 48dp box to 24dp, e.g. 36
        // px padding in a 144 px box at density 3.0.
        progressBar.setPaddingRelative((int) (PX_PER_DP * 12), (int) (PX_PER_DP * 12), (int) (PX_PER_DP * 12), (int) (PX_PER_DP * 12));
        return progressBar;
    }

    /**
     * Leaves zero vertical padding and SIZE_PX horizontal padding. The text stays vertically
     * centred through the CENTER_VERTICAL gravity set in createEditText().
     */
    private void refreshEditTextPadding() {
        editText.setPadding(0, 0, 0, 0);
        editText.setPadding(SIZE_PX, 0, SIZE_PX, 0);
    }

}
