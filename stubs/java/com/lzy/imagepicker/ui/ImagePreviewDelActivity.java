/*
 * Stand-in for the imagepicker library (not served): shows the chosen images one at a time from the
 * selected position; 删除 drops the shown one; leaving returns the rest as RESULT_CODE_BACK.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity {
    private ArrayList<ImageItem> items;
    private int current;
    private TextView index;
    private ImageView image;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (items == null) items = new ArrayList<>();
        current = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        index = new TextView(this);
        Button delete = new Button(this);
        delete.setText("删除");
        image = new ImageView(this);
        root.addView(index);
        root.addView(delete);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // The library's preview moves between images by swiping; in this stub the shown image
        // changes only when one is deleted.
        delete.setOnClickListener(v -> {
            if (items.isEmpty()) return;
            items.remove(current);
            if (items.isEmpty()) {
                finish();
                return;
            }
            current = Math.min(current, items.size() - 1);
            show();
        });
        show();
    }

    private void show() {
        if (items.isEmpty()) return;
        index.setText((current + 1) + "/" + items.size());
        image.setImageBitmap(BitmapFactory.decodeFile(items.get(current).path));
    }

    @Override
    public void finish() {
        setResult(ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, items));
        super.finish();
    }
}
