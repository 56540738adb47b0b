/*
 * Shows a selectable company-department-person tree and sends the checked people to the server in
 * one request. The tree comes in through the "data" extra and is wrapped as ProvinceItem rows in a
 * TreeRecyclerAdapter on a six-column grid. The running selection count arrives as an EventBus
 * MessageEvent and updates the confirm label. Tapping that label runs addMembers, which walks the
 * same FirstItem objects three levels deep. It collects the u_id of every InfoItem whose isIfa
 * flag is set and posts them. EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.quasato.forbuild.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.TreeRecyclerAdapter;
import com.quasato.forbuild.main.base.bean.FirstItem;
import com.quasato.forbuild.main.base.bean.InfoItem;
import com.quasato.forbuild.main.base.bean.MessageEvent;
import com.quasato.forbuild.main.base.bean.ProvinceItem;
import com.quasato.forbuild.main.base.bean.TextItem;
import com.quasato.forbuild.main.factory.ItemHelperFactory;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.quasato.forbuild.main.wrapper.TreeRecyclerType;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 添加常用联系人：在公司-部门-人员的树中勾选，底部显示选中人数，点击后添加到常用联系人。
 */
public class AddUserActivity extends BaseActivity {
    /**
     * Shared by the adapter setup and addMembers. addMembers reads the isIfa flags straight from
     * these objects, not from the adapter.
     */
    private ArrayList<FirstItem> parents;
    private TextView change_text;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user);
        // Callers must pass the list as "data". addMembers iterates it without a null check, so a
        // missing extra makes the for-each throw when confirm is tapped.
        parents = (ArrayList<FirstItem>) getIntent().getSerializableExtra("data");
        change_text = (TextView) findViewById(R.id.change_text);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rl_content);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(this, R.color.line_color)));
        TreeRecyclerAdapter treeRecyclerAdapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_DEFUTAL);
        treeRecyclerAdapter.setDatas(ItemHelperFactory.createTreeItemList(parents, ProvinceItem.class, null));
        recyclerView.setAdapter(treeRecyclerAdapter);
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        change_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMembers();
            }
        });
        // Registered only after change_text is bound, so an arriving event always has a view to
        // update.
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so setText is allowed even when the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // For example, a count of 3 shows "确定(3)".
        change_text.setText("确定(" + event.getCount() + ")");
    }

    private void addMembers() {
        // LinkedHashSet drops duplicate ids but keeps first-seen order. A user checked under two
        // departments is therefore sent once.
        Set<String> ids = new LinkedHashSet<>();
        for (FirstItem firstItem : parents) {
            // A company or department without a child list is skipped instead of throwing.
            if (firstItem.getItems() == null) continue;
            for (TextItem textItem : firstItem.getItems()) {
                if (textItem.getInfoItems() == null) continue;
                for (InfoItem infoItem : textItem.getInfoItems()) {
                    if (infoItem.isIfa()) ids.add(infoItem.getU_id());
                }
            }
        }
        SharePrefManager sp = new SharePrefManager(this);
        // The token goes in the query string and the user ids go as form fields.
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/userFriend/create2?token=" + sp.getTOKEN(), RequestMethod.POST);
        for (String id : ids) {
            // One "user_id[]" field is added per id, so two checked users give two fields with the
            // same name. With nothing checked, the request is still sent with no user ids.
            request.add("user_id[]", id);
        }
        CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // Only "200" counts as success. A missing "code" key throws and is only
                    // logged, with no toast.
                    if (new JSONObject(response.get()).getString("code").equals("200")) {
                        ToastUtils.showShort(AddUserActivity.this, "添加成功");
                        finish();
                    } else {
                        ToastUtils.showShort(AddUserActivity.this, "添加失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the screen stays open with no message.
            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, false, true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
