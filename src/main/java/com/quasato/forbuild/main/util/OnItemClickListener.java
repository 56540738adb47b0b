package com.quasato.forbuild.main.util;

import android.view.View;

public interface OnItemClickListener {
    /**
     * item clicked
     *
     * @param view     clicked item view
     * @param position position
     */
    void onItemClick(View view, int position);
}
