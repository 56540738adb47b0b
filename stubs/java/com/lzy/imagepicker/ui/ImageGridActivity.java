/*
 * Stand-in for the imagepicker library (not served): lists the image files of the device's pictures
 * folder, one checkable row each, up to ImagePicker's select limit; 完成 returns the checked ones as
 * RESULT_CODE_ITEMS. With EXTRAS_TAKE_PICKERS (take a photo) the camera is a device, so a placeholder
 * photo is written into the pictures folder and returned at once.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private final ArrayList<ImageItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            ArrayList<ImageItem> taken = new ArrayList<>();
            ImageItem photo = takePhoto(folder);
            if (photo != null) taken.add(photo);
            finishWith(taken);
            return;
        }
        // The library gathers images from every folder through MediaStore; this stub lists only
        // files directly in the pictures folder whose names end in an image extension, sorted by
        // path.
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp)$"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) items.add(item(f));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (ImageItem i : items) names.add(i.name);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > ImagePicker.getInstance().getSelectLimit()) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + ImagePicker.getInstance().getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        done.setOnClickListener(v -> {
            ArrayList<ImageItem> chosen = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (list.isItemChecked(i)) chosen.add(items.get(i));
            }
            finishWith(chosen);
        });
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private void finishWith(ArrayList<ImageItem> chosen) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen));
        finish();
    }

    private static ImageItem takePhoto(File folder) {
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(46, 139, 87));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return item(file);
    }

    private static ImageItem item(File f) {
        ImageItem item = new ImageItem();
        item.name = f.getName();
        item.path = f.getAbsolutePath();
        return item;
    }
}
