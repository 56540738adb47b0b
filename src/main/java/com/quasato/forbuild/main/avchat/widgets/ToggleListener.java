/*
 * Declares the callbacks fired when a view toggles on, off, or disabled.
 */
package com.quasato.forbuild.main.avchat.widgets;

import android.view.View;

public interface ToggleListener {
    void toggleOn(View view);
    
    void toggleOff(View view);

    void toggleDisable(View view);
}
