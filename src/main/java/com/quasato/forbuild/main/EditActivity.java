/*
 * Shows an editor prefilled with the "text" extra from the launching intent and returns the edited
 * text to the caller. The confirm button sends the text back under "newtext" with result code 8
 * and finishes. The back image finishes without a result. initView must run before getBundle,
 * because getBundle writes into the EditText that initView finds.
 */
package com.quasato.forbuild.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quasato.forbuild.R;

public class EditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageback;
    private EditText ed_content;
    private Button bt_over;
    private String data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);
        initView();
        getBundle();
    }

    private void getBundle() {
        Intent intent = getIntent();
        data = intent.getStringExtra("text");
        // "1" means there is no previous text
        if (!data.equals("1")){
            ed_content.setText(data);
        }else {
            ed_content.setText("");
        }


    }

    private void initView() {
        imageback=(ImageView)findViewById(R.id.image_back);
        ed_content=(EditText)findViewById(R.id.ed_content);
        bt_over=(Button)findViewById(R.id.bt_over);
        imageback.setOnClickListener(this);
        bt_over.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_over:
                Intent intent = new Intent();
                // String.valueOf turns the Editable into a plain String, so an empty field comes
                // back as an empty string.
                intent.putExtra("newtext",String.valueOf(ed_content.getText()));
                setResult(8,intent);
                finish();
                break;
            case R.id.image_back:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            default:
                break;
        }
    }
}
