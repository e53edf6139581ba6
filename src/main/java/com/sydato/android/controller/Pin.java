package com.sydato.android.controller;

/**
 * A place of the guide to mark on the guide's map; the guide map is not part of this build, so
 * none is made (see PinDropper).
 */
public class Pin {
}
