package com.sydato.module_common;

import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.sydato.models.ThemeColor;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeLayoutInflaterFactory;
import com.sydato.ui.theme.AppThemeableActivity;
import com.sydato.ui.util.ColorUtil;

/**
 * Base of the app's activities. Unless a subclass opts out of Chameleon, the views it inflates are
 * themed with the current theme, when there is one. The status bar is translucent, or takes a colour
 * of the theme lightened or darkened by a factor.
 */
public class GuidebookActivity extends AppCompatActivity implements AppThemeableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be in place before AppCompat installs its own, and before any layout.
        AppTheme theme = getCurrentTheme();
        // Opting out of Chameleon, or having no theme, leaves inflation untouched.
        if (usesChameleon() && theme != null) {
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), new AppThemeLayoutInflaterFactory(this, theme));
        }
        super.onCreate(savedInstanceState);
        // Translucency wins, and the theme colour then does not apply.
        if (isTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (theme != null) {
            // setStatusBarColor exists from API 21. With no theme, the window keeps its own status
            // colour.
            getWindow().setStatusBarColor(ColorUtil.lightenOrDarkenColorByAmount(
                    theme.get(getStatusBarThemeColor()), getStatusBarColorFactor(), true));
        }
    }

    protected boolean isTranslucentStatus() {
        return false;
    }

    /**
     * Subclasses override this and the factor to pick the colour and how far it is shifted.
     */
    public ThemeColor getStatusBarThemeColor() {
        return ThemeColor.NAVBAR_BGD;
    }

    public float getStatusBarColorFactor() {
        return 0.1f;
    }

    @Override
    public AppTheme getCurrentTheme() {
        // Null until ThemeManager.setTheme runs. It is read once in onCreate, so a later theme
        // does not reach a running activity.
        return ThemeManager.THEME;
    }

    @Override
    public boolean usesChameleon() {
        return true;
    }
}
