/*
 * Adds a delete button that removes the shown photo from the shared list. Every exit returns the
 * remaining paths with RESULT_OK under "preview_result".
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quasato.forbuild.R;

/**
 * 可删除的图片预览：删除当前一张，返回时以 RESULT_OK 把剩下的路径放在 "preview_result"
 */
public class PreviewDetActivity extends PreviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View delete = findViewById(R.id.preview_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview_delete) {
            if (photos.isEmpty()) return;
            // Removes by the current page index; the pages then rebuild. Deleting page 2 of 3
            // leaves two photos, and deleting the last one closes the screen.
            photos.remove(pager.getCurrentItem());
            pager.getAdapter().notifyDataSetChanged();
            showIndex();
            if (photos.isEmpty()) finish();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // This runs on the back button, on the delete that empties the list, and on the system
        // back key, since each of them calls finish.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("preview_result", photos));
        super.finish();
    }
}
