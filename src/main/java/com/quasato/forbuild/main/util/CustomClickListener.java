/*
 * Callback reporting a click on a view at a given list position.
 */
package com.quasato.forbuild.main.util;

import android.view.View;

public interface CustomClickListener {
    void setClickListtener(View view, int position);
}
