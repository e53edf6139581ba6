package com.sydato.module_common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Parameters that travel to a screen as a Bundle, either as arguments or as intent extras.
 */
public abstract class Params {

    public abstract Bundle toBundle();

    public void setAsExtras(Intent intent) {
        // putExtras merges into the intent's extras, replacing keys of the same name.
        intent.putExtras(toBundle());
    }
}
