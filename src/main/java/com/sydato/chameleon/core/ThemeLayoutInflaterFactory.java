/*
 * Intercepts layout inflation. Each tag becomes a registered substitute class, or else is created
 * by AppCompat's delegate or by reflection; the view's style attribute is then recorded and the
 * view is themed. A view that breaks the theme chain, or sits inside one that does, is kept in a
 * weak set and left unthemed.
 */
package com.sydato.chameleon.core;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Layout inflater factory that creates registered replacement classes in place of the widgets named
 * in layouts, records each view's style and themes each view as it is created.
 */
public abstract class ThemeLayoutInflaterFactory<T> implements LayoutInflater.Factory2 {

    private final Map<String, String> substitutes = new HashMap<>();
    /**
     * Caches constructors by class name, so the reflective lookup runs once per class.
     */
    private final Map<String, Constructor<? extends View>> constructors = new HashMap<>();
    /**
     * Views inside a chain that a view broke; they and the views made inside them stay unthemed.
     */
    private final Set<View> unthemed = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private final AppCompatActivity activity;
    private final T theme;

    public ThemeLayoutInflaterFactory(AppCompatActivity activity, T theme) {
        this.activity = activity;
        this.theme = theme;
        // Runs during construction, before any subclass constructor body, so registerWidgets must
        // not rely on subclass fields.
        registerWidgets();
    }

    public abstract void registerWidgets();

    protected abstract void applyTheme(View view, T theme);

    protected boolean shouldBreakThemeChain(View view) {
        return false;
    }

    /**
     * Class names are full; a layout tag without a package is taken as android.widget.
     */
    public void substituteWidget(String fromClass, String toClass) {
        substitutes.put(fromClass, toClass);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // A tag with a dot is a full class name; other tags are looked up as android.widget ones,
        // so TextView becomes android.widget.TextView.
        boolean qualified = name.indexOf('.') != -1;
        String substitute = substitutes.get(qualified ? name : "android.widget." + name);
        View view;
        if (substitute != null) {
            view = newView(substitute, context, attrs);
        } else {
            // AppCompat's own widgets; other framework tags are left to the inflater.
            view = activity.getDelegate().createView(parent, name, context, attrs);
            // Only full names are built by reflection. An unqualified tag that AppCompat did not
            // make returns null, so the inflater makes it and it is neither styled nor themed
            // here.
            if (view == null && qualified) {
                view = newView(name, context, attrs);
            }
        }
        if (view != null) {
            // Recorded before theming, so applyTheme can read the style from the view's tag.
            StyleUtil.setStyle(view, attrs.getStyleAttribute());
            // Walks the parent's whole ancestry, since a view that breaks the chain may sit
            // several levels up.
            if (shouldBreakThemeChain(view) || (parent != null && isUnthemed(parent))) {
                unthemed.add(view);
            } else {
                applyTheme(view, theme);
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private boolean isUnthemed(View view) {
        while (view != null) {
            if (unthemed.contains(view) || shouldBreakThemeChain(view)) {
                return true;
            }
            ViewParent parent = view.getParent();
            // Stops at the root, whose parent is not a View.
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    private View newView(String className, Context context, AttributeSet attrs) {
        try {
            Constructor<? extends View> constructor = constructors.get(className);
            if (constructor == null) {
                // Loads the class without initialising it and requires the (Context, AttributeSet)
                // constructor that inflation uses.
                constructor = Class.forName(className, false, context.getClassLoader())
                        .asSubclass(View.class).getConstructor(Context.class, AttributeSet.class);
                constructors.put(className, constructor);
            }
            return constructor.newInstance(context, attrs);
        } catch (Exception e) {
            // Any failure becomes an InflateException naming the layout position and the class,
            // with the cause kept.
            InflateException error = new InflateException(attrs.getPositionDescription() + ": error inflating class " + className);
            error.initCause(e);
            throw error;
        }
    }
}
