package com.sydato.util;

import android.text.TextUtils;

import java.util.Collection;

public class Util1 {

    public static String joinCollection(String separator, Collection<String> parts) {
        return TextUtils.join(separator, parts);
    }
}
