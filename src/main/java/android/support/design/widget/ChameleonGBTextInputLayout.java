package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.sydato.chameleon.ReplacesView;
import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;

/**
 * Text input frame whose hint and outline take the theme colours. It keeps the package of
 * TextInputLayout, where the inflater factory names it.
 */
@ReplacesView(viewClass = TextInputLayout.class)
public class ChameleonGBTextInputLayout extends TextInputLayout implements AppThemeThemeable {

    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls.
     */
    public ChameleonGBTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // valueOf gives one colour for every state, so the hint keeps it whether focused or not.
        setDefaultHintTextColor(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_TEXT_SUB)));
        setBoxStrokeColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
