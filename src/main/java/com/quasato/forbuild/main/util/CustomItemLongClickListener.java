/*
 * Callback reporting a long press on a list item view and its position.
 */
package com.quasato.forbuild.main.util;

import android.view.View;

public interface CustomItemLongClickListener {
    void setItemLongClick(View view, int position);
}
