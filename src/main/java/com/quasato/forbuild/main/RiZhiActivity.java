/*
 * Lets the user write a diary entry and post it to the server along with the device's last known
 * position. onCreate binds the views, reads one cached location into mLatitude and mLongitude,
 * then wires the back and submit buttons. The coordinates are read only once at start, so the
 * position sent is whatever was cached when the screen opened. On a "200" reply the screen returns
 * result code 3 to its caller and closes.
 */
package com.quasato.forbuild.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RiZhiActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imageback;
    private Button bt_over;
    private EditText ed_content;
    private TextView toolbar_title;
    private SharePrefManager sp;
    private Location location;
    private String provider;
    private LocationManager locationManager;
    /**
     * Both coordinates stay 0.0 when no location could be read, and Commit treats 0 as no value.
     */
    private double mLongitude;
    private double mLatitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addrizhi_activity);
        initView();
        getInfo();
        initListener();
    }


    /**
     * Does nothing more when no provider is enabled or neither location permission is granted,
     * which leaves both coordinates at 0.0.
     */
    private void getInfo() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        provider = judgeProvider(locationManager);
        if (provider != null) {
            // Either the fine or the coarse location permission is enough.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Returns the provider's cached fix rather than requesting a new one, and may
                // return null when the provider has none.
                location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    Log.d("", location + "");
                    mLatitude = location.getLatitude();
                    mLongitude = location.getLongitude();
                    Log.d("", mLatitude + "");
                    Log.d("", mLongitude + "");
                }

            }
        }
    }

    private void initListener() {
        imageback.setOnClickListener(this);
        bt_over.setOnClickListener(this);
    }

    private void initView() {
        sp = new SharePrefManager(this);
        imageback = (ImageView) findViewById(R.id.image_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        ed_content = (EditText) findViewById(R.id.ed_content);
        bt_over = (Button) findViewById(R.id.bt_over);
    }

    /**
     * getProviders(true) lists only enabled providers. Network is preferred over GPS, so with both
     * enabled the network one is returned. With neither enabled, a toast says no location provider
     * is available and null is returned.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
        }
        return null;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.bt_over:
                Commit();
                break;
        }
    }

    /*
                POST /api/diary/create

        body  内容
        long  经度
        lat  纬度
    */
    private void Commit() {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/diary/create?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("body", String.valueOf(ed_content.getText()));
        // A coordinate that is exactly 0 is left out of the request, the same as one that was
        // never read. With no fix, only "body" is sent.
        if (mLongitude != 0) {
            request.add("long", mLongitude);
        }
        if (mLatitude != 0) {
            request.add("lat", mLatitude);
        }

        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply's "code" is read as a string. A missing field raises
                    // JSONException, so no toast is shown at all.
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        ToastUtils.showShort(RiZhiActivity.this, "创建成功");
                        Intent intent = new Intent(RiZhiActivity.this,AnQuanRiZhiActivity.class);
                        // Result code 3 tells the launching screen that an entry was created. The
                        // intent is only handed back as result data; it is not started.
                        setResult(3,intent);
                        finish();
                    }else if (code.equals("802")){
                        ToastUtils.showShort(RiZhiActivity.this,"没有权限");
                    }else{
                        ToastUtils.showShort(RiZhiActivity.this,"创建失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }
}
