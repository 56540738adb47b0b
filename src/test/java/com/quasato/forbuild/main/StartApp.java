/*
 * Launches MainActivity under Robolectric with native graphics and, when the phone system property
 * is set, types that number, clicks bt_getcode and waits until the button text ends with 秒. It
 * then prints the activity's simple name and the text of each visible TextView in the window,
 * depth first. Finally it lays the decor view out at 720 by 1280 pixels, draws it into a bitmap of
 * the same size and writes that bitmap as a PNG.
 */
package com.quasato.forbuild.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quasato.forbuild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * README's start: runs the backend stand-in, opens the launcher screen, prints what it shows and
 * writes target/screen.png. With -Dphone=... it also asks for a code (the server prints it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty default means that running without -Dphone skips the code request.
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            ((EditText) activity.findViewById(R.id.phone)).setText(phone);
            activity.findViewById(R.id.bt_getcode).performClick();
            TextView getCode = activity.findViewById(R.id.bt_getcode);
            // Waiting on the button's own text keeps the print and the picture from showing the
            // screen as it was before the request came back.
            waitFor(() -> getCode.getText().toString().endsWith("秒"));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(root);
        // The decor view is measured with exact specs that match the bitmap, so the drawing fills
        // the 720 by 1280 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run, and
        // FileOutputStream throws if the target directory is missing.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/screen.png");
    }

    private static void print(View view) {
        // Visibility is checked only on the view itself, so a visible TextView inside a gone
        // parent still prints. EditText and Button are TextViews, so they print too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets, and a null hint prints as "[null]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
