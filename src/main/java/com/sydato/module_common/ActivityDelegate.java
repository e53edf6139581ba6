package com.sydato.module_common;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands an activity's results to the observers registered with it.
 */
public class ActivityDelegate {

    /**
     * Told of each result; an observer overrides the callbacks it needs.
     */
    public static class Observer {
        /**
         * True when the observer handled the result, which then goes to no later observer.
         */
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returning false lets the result go on to later observers.
            return false;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    private final List<Observer> observers = new ArrayList<>();

    public void register(Observer observer) {
        // Observers are asked in registration order. Registering one twice means it is called
        // twice.
        observers.add(observer);
    }

    public void unregister(Observer observer) {
        // Removes one registration; an observer never registered is ignored.
        observers.remove(observer);
    }

    // Each dispatch walks a copy, since observers unregister themselves from their callbacks.
    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (Observer observer : new ArrayList<>(observers)) {
            if (observer.onActivityResult(requestCode, resultCode, data)) {
                break;
            }
        }
    }

    void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every observer gets permission results; unlike activity results, none can stop the rest.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
