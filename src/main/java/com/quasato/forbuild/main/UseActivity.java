package com.quasato.forbuild.main;

import android.os.Bundle;

public class UseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
