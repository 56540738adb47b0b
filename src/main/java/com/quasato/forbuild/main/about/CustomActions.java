/*
 * Holds a static hook that takes a Button and leaves it unchanged.
 */
package com.quasato.forbuild.main.about;

import android.widget.Button;

public class CustomActions {

    public static void customButton(Button button) {
    }

}
