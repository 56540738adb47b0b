/*
 * Collects a written reply and any number of voice clips, then uploads them for the record whose
 * id comes in the intent. onCreate reads the id, binds the views, asks for record and storage
 * permission, and builds the list with an editable header. Only after permission is granted is the
 * recorder listener attached, and it appends each finished clip to mRecords. Tapping over checks
 * the header text and asks for confirmation. The stored roles JSON then picks one of two
 * endpoints, and both send the clips as file parts. Code 200 sets result 2 and closes the screen,
 * while any other code only shows a toast.
 */
package com.quasato.forbuild.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialog;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.VoiceNewAdapter;
import com.quasato.forbuild.main.manager.AudioRecordButton;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.PermissionHelper;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.BasicBinary;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuseActivity extends BaseActivity {
    ArrayList<Record> mRecords;
    private VoiceNewAdapter mAdapter;
    private SwipeMenuRecyclerView mRecyclerView;
    private AudioRecordButton mEmTvBtn;
    private ImageView imageback;
    private EditText editText;
    private TextView over;
    PermissionHelper mHelper;
    private SharePrefManager sp;
    private String id;
    private List<File> yuyinfiles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refuse_activity);
        // getBundle runs first because it creates sp, which the submit methods read later.
        getBundle();
        initView();
        initData();
        // initAdapter inflates the header that holds editText. The over click handler set in
        // initView reads editText, so it depends on this call having run.
        initAdapter();
    }

    private void getBundle() {
        sp = new SharePrefManager(this);
        id = getIntent().getStringExtra("id");

    }

    private void initAdapter() {
        mAdapter = new VoiceNewAdapter(mRecords, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(mLayoutManager);
        View view = LayoutInflater.from(this).inflate(R.layout.refuse_headview, mRecyclerView, false);
        editText = (EditText) view.findViewById(R.id.ed_text);
        mRecyclerView.addHeaderView(view);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 申请录音和读写权限
     */
    private void initData() {
        // Recording stays disabled until the grant callback runs. The listener that stores clips
        // is only attached there, so without permission no clip is ever added.
        mEmTvBtn.setHasRecordPromission(false);
        mHelper = new PermissionHelper(this);
        mHelper.requestPermissions("请授予[录音]，[读写]权限，否则无法录音", new PermissionHelper.PermissionListener() {
            @Override
            public void doAfterGrand(String... permission) {
                mEmTvBtn.setHasRecordPromission(true);
                mEmTvBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
                    @Override
                    public void onFinished(float seconds, String filePath) {
                        Record recordModel = new Record();
                        // Seconds are rounded up, so 2.3 becomes 3. A result at or below 0 becomes
                        // 1, so every clip is stored with at least one second.
                        int miao = (int) Math.ceil(seconds);
                        if (miao <= 0) {
                            miao = 1;
                        }
                        recordModel.setSecond(miao);
                        recordModel.setPath(filePath);
                        recordModel.setPlayed(false);
                        // The clip is appended to mRecords, the list given to the adapter in
                        // initAdapter, and the list is then redrawn.
                        mRecords.add(recordModel);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void doAfterDenied(String... permission) {
                mEmTvBtn.setHasRecordPromission(false);
                Toast.makeText(RefuseActivity.this, "请授权,否则无法录音", Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so mHelper can call the grant or deny callback passed to it in
        // initData.
        mHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.yuyin_recyclerview);
        over = (TextView) findViewById(R.id.over);
        mEmTvBtn = (AudioRecordButton) findViewById(R.id.em_tv_btn);
        mRecords = new ArrayList<Record>();
        yuyinfiles = new ArrayList<>();

        imageback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RefuseActivity.this.finish();
            }
        });
        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty only checks length, so empty text blocks the submit but text
                // made only of spaces passes.
                if (TextUtils.isEmpty(String.valueOf(editText.getText()))) {
                    ToastUtils.showShort(RefuseActivity.this, "请输入文字");
                } else {
                    ShowDialog();
                }
            }
        });
    }

    private void ShowDialog() {
        final EasyAlertDialog alertDialog = new EasyAlertDialog(this);
        alertDialog.setMessageTextSize(18);
        alertDialog.setMessage("是否要提交回复？");
        alertDialog.addNegativeButton("取消", -99999999, -1E08F, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.addPositiveButton("确定", -99999999, -1E08F, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                // Nothing is sent unless a non-empty roles string is stored; otherwise the confirm
                // button only closes the dialog. For example, roles holding only "审批检查" with
                // "inspect" true falls to the else branch and still calls No().
                if (sp.getRoles() != null && !sp.getRoles().equals("")) {
                    try {
                        // A roles string that is not a JSON object throws here, and the exception
                        // is only logged, so nothing is sent.
                        JSONObject jsonObject = new JSONObject(sp.getRoles());
                        // "审批检查" takes precedence over "更改审批", except for an inspection id (from
                        // HomeActivity's footer), which only NoJL() takes. A role set with neither key
                        // also goes through No().
                        if (jsonObject.has("审批检查") && !getIntent().getBooleanExtra("inspect", false)) {
                            No();
                        } else if (jsonObject.has("更改审批")) {
                            NoJL();
                        } else {
                            No();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        alertDialog.show();
    }

    /**
     * Posts to updateApproval, with the written text under "evaluate" and the record id under
     * "id". No() uses a different endpoint and different field names.
     */
    private void NoJL() {
        ArrayList<Binary> binaries = new ArrayList<>();
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/updateApproval?token=" + sp.getTOKEN(), RequestMethod.POST);
        // Each recorded clip becomes one file part, in the order it was recorded. The list is
        // refilled on every submit, so a retry sends the clips on screen now.
        yuyinfiles.clear();
        for (int i = 0; i < mRecords.size(); i++) {
            String path = mRecords.get(i).getPath();
            File file = new File(path);
            yuyinfiles.add(file);
            // Because yuyinfiles was just cleared, index i is the file added one line above, so
            // its order matches mRecords.
            BasicBinary binary = new FileBinary(yuyinfiles.get(i));
            binaries.add(binary);
        }
        // With no recorded clip the file[] field is left out, and only the text and id are sent.
        if (binaries.size() > 0) {
            request.add("file[]", binaries);
        }
        request.add("evaluate", String.valueOf(editText.getText()));
        request.add("id", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", "" + result);
                try {
                    // The reply must be a JSON object with a "code" key. getString also turns a
                    // numeric code into its text, so 200 and "200" match alike.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        Toast.makeText(RefuseActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RefuseActivity.this, HomeActivity.class);
                        // Result code 2 is set before finish so the caller can tell that this
                        // submit succeeded and reload.
                        setResult(2, intent);
                        finish();
                    } else if (code.equals("418")) {
                        Toast.makeText(RefuseActivity.this, "已审批", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(RefuseActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged: there is no toast and the
                    // screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, true);
    }

    /**
     * Posts to approval with the written text under "text", the record id under "id", and a fixed
     * "code" field, along with the same clip parts as NoJL().
     */
    private void No() {

        ArrayList<Binary> binaries = new ArrayList<>();
        final Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/inspect/approval?token=" + sp.getTOKEN(), RequestMethod.POST);
        // Each recorded clip becomes one file part, in the order it was recorded. The list is
        // refilled on every submit, so a retry sends the clips on screen now.
        yuyinfiles.clear();
        for (int i = 0; i < mRecords.size(); i++) {
            String path = mRecords.get(i).getPath();
            File file = new File(path);
            yuyinfiles.add(file);
            BasicBinary binary = new FileBinary(yuyinfiles.get(i));
            binaries.add(binary);
        }
        if (binaries.size() > 0) {
            request.add("file[]", binaries);
        }
        // Every No() submit sends the fixed value "2" here, whatever the role.
        request.add("code", "2");
        request.add("text", String.valueOf(editText.getText()));
        request.add("id", id);
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", "" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        Toast.makeText(RefuseActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Unlike NoJL(), the result here carries no Intent, so the caller receives
                        // code 2 with no data.
                        setResult(2);
                        finish();
                    } else if (code.equals("418")) {
                        Toast.makeText(RefuseActivity.this, "已审批", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(RefuseActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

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
