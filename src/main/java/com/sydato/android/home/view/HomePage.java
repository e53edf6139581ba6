package com.sydato.android.home.view;

/**
 * One page of the home screen, told when it is shown or hidden and of the keyboard.
 */
public interface HomePage {
    /** True when the page handled the back press. */
    boolean onBackPressed();

    /**
     * Pairs with onPageVisible, as the keyboard methods pair with each other.
     */
    void onPageHidden();

    void onPageVisible();

    void onKeyboardDeployed();

    void onKeyboardDismissed();
}
