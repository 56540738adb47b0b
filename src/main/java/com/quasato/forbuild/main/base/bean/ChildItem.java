/*
 * Renders one contact row in an expandable contact tree and handles its actions: calling,
 * chatting, and adding or removing the person in the frequent-contacts group. onBindViewHolder
 * wires the row's views to PhoneDialog, to a peer-to-peer chat session and to newDialog. newDialog
 * reads the adapter's first row to label its button, and the button routes to setYesData or
 * setNoData. Those two post to the server and, on code 200, rebuild the whole tree from the group
 * data held in the adapter, appending to the newparents list that the click handler resets before
 * each call.
 */
package com.quasato.forbuild.main.base.bean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.avchat.activity.AVChatActivity;
import com.quasato.forbuild.main.base.ViewHolder;
import com.quasato.forbuild.main.factory.ItemHelperFactory;
import com.quasato.forbuild.main.item.TreeItem;
import com.quasato.forbuild.main.session.SessionHelper;
import com.quasato.forbuild.main.util.CallServer;
import com.quasato.forbuild.main.util.HttpListener;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.forbuild.main.util.ToastUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one InfoItem, the data field from TreeItem, and reaches the other rows
 * through getItemManager(), so a rebuild done here replaces every row in the adapter.
 */
public class ChildItem extends TreeItem<InfoItem> {
    //成员变量
    private FirstItem firstItem;
    private TreeItem treeItem;
    private ProvinceItemParent provinceItemParent;
    private Dialog dialog;
    private int pos = 0;
    /**
     * Group data gathered during a rebuild; it is set to a new list on each button click, since
     * setYesData and setNoData only append to it.
     */
    private List<FirstItem> newparents;
    /**
     * Adapter rows read on a successful response; rows that are not ProvinceItemParent are skipped
     * by the rebuild.
     */
    private List<TreeItem> alldatas;
    private List<Map<String, String>> list = new ArrayList<>();
    //设置item布局文件
    @Override
    protected int initLayoutId() {
        return R.layout.child_child_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        viewHolder.setUrlImageView(R.id.tou, data.getImageResource());
        viewHolder.setText(R.id.zhiwei, data.getTitle());
        viewHolder.setText(R.id.name, data.getContent());
        // Color.parseColor throws IllegalArgumentException if the item's color string is not in a
        // recognised format such as #RRGGBB.
        viewHolder.setBackgroundColor(R.id.view, Color.parseColor(data.getColor()));
        // The phone button opens a chooser between the system dialer and an in-app voice call.
        viewHolder.setOnClickListener(R.id.dianhua, v -> PhoneDialog(v, data.getId(), data.getPhone()));
        //调转聊天界面
        viewHolder.setOnClickListener(R.id.xiaoxi, v->{
            // Chat opens only when the contact has an id; TextUtils.isEmpty treats null and empty
            // alike, so the tap then does nothing.
            if (!TextUtils.isEmpty(data.getId())){
                SessionHelper.startP2PSession(v.getContext(), data.getId());
            }
        });
        // The whole row opens the same chat as the message button.
        viewHolder.setOnClickListener(R.id.fu_layout, v->{
            if (!TextUtils.isEmpty(data.getId())){
                SessionHelper.startP2PSession(v.getContext(), data.getId());
            }
        });
        //弹出个人姓名卡片
        viewHolder.setOnClickListener(R.id.tou, v-> newDialog(v.getContext(), data, viewHolder));
    }

    /**
     * Builds a two-option chooser; both options read the number and id from the bound data field
     * when tapped.
     */
    private void PhoneDialog(View v, String id, String phone) {
        CustomAlertDialog dialogs = new CustomAlertDialog(v.getContext());
        dialogs.setTitle(R.string.choose_phone_style);
        dialogs.addItem(v.getContext().getString(R.string.xitong_dianhua), () -> {
            // ACTION_DIAL only fills the number into the dialer; the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getPhone()));
            // NEW_TASK lets startActivity work even when the view's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);

        });
        dialogs.addItem(v.getContext().getString(R.string.yuyin_dianhua), () -> {
            // Starts an audio-only call to the contact's id through the in-app call screen.
            AVChatActivity.launch(v.getContext(), data.getId(), AVChatType.AUDIO.getValue(), 1);
        });
        dialogs.show();
    }

    /**
     * Shows a full-screen card with the contact's photo and a button that adds the contact to, or
     * removes them from, the frequent-contacts group, which the code reads from the adapter's
     * first row.
     */
    private void newDialog(Context mContext, InfoItem item, ViewHolder viewHolder) {
        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pic_show, null);
        dialog.setContentView(inflate);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.user_pic);
        Button bt_change = (Button) inflate.findViewById(R.id.bt_change);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);
        // Padding on the decor view keeps the full-size window 30 px from the sides and 50 px from
        // the top and bottom.
        win.getDecorView().setPadding(30, 50, 30, 50);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        Glide.with(mContext)
                .load(item.getImageResource())
                .into(imageView);
        dialog.show();
        // Tapping the photo closes the card; dialog is the field, so it refers to the most
        // recently opened card.
        imageView.setOnClickListener(v -> dialog.dismiss());
        if (item != null) {
            //信息项id
            String child_id = item.getId();
            Log.d("",""+child_id);
            String u_id = item.getU_id();
            // Only row 0 of the adapter is checked, and it is treated as the frequent-contacts
            // group.
            List<TreeItem> datas = getItemManager().getAdapter().getDatas();
            Log.d("",""+datas);
            treeItem = datas.get(0);
            Log.d("",""+treeItem);
            if (treeItem instanceof ProvinceItemParent){
                provinceItemParent = (ProvinceItemParent) datas.get(0);
                //常用联系人项
                firstItem = provinceItemParent.getData();
                Log.d("",""+firstItem);
                // The label set here decides the action later: a u_id match gives the remove text,
                // and otherwise the add text. With a null or empty group list, or a first row that
                // is not a ProvinceItemParent, the label stays as the layout sets it.
                if (firstItem.getInfoItems() != null && firstItem.getInfoItems().size()>0){
                    for (int i=0; i<firstItem.getInfoItems().size();i++){
                        InfoItem infoItem = firstItem.getInfoItems().get(i);
                        Log.d("",""+infoItem);
                        String id = infoItem.getU_id();
                        // Matching uses u_id, the same field sent to the server, not the item id;
                        // for example, group u_ids [7, 9] and contact u_id 9 give the remove label
                        // and pos 1.
                        if (id.equals(u_id)){
                            bt_change.setText("取消设为常用联系人");
                            pos = i;
                            break;
                        }else {
                            pos = 0;
                            bt_change.setText("设为常用联系人");
                        }
                    }
                }
            }
        }
        bt_change.setOnClickListener(v -> {
            // A fresh list on each click means a rebuild never carries groups over from an earlier
            // one.
            newparents = new ArrayList<>();
            // The current button text is the only record of which mode the card is in.
            if (String.valueOf(bt_change.getText()).equals("取消设为常用联系人")) {
                //取消设为常用联系人
                setNoData(item, dialog, mContext, viewHolder);

            } else {
                setYesData(item, dialog, mContext, viewHolder);
            }
        });
    }

    /**
     * Adds the contact to the group on the server and, on success, mirrors the change locally;
     * mContext must be an Activity, or the cast below throws ClassCastException.
     */
    private void setYesData(InfoItem item, Dialog dialog, Context mContext, ViewHolder viewHolder) {
        SharePrefManager sp = new SharePrefManager(mContext);
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/userFriend/create?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("user_id", item.getU_id());
        CallServer.getRequestInstance().add((Activity) mContext, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException if code is missing; the catch only prints it,
                    // so no toast appears and the card stays open.
                    String code = jsonObject.getString("code");
                    // 200 means added and 417 means the contact is already a member; any other
                    // code is reported as a failure.
                    if (code.equals("200")) {
                        dialog.dismiss();
                        //增加所有信息项内容
                        alldatas = getItemManager().getAdapter().getDatas();
                        // Only group rows are kept, so child rows are dropped and regenerated by
                        // createTreeItemList; for example, rows [group0, child, child, group1]
                        // yield newparents [group0 data, group1 data].
                        for (int i =0;i<alldatas.size();i++){
                            TreeItem tree = alldatas.get(i);
                            if (tree instanceof ProvinceItemParent){
                                //查找原常用联系人
                                if (i==0){
                                    ProvinceItemParent provinceItem = (ProvinceItemParent) alldatas.get(0);
                                    FirstItem firstItem = provinceItem.getData();
                                    List<InfoItem> infoItemList = firstItem.getInfoItems();
                                    // The group's own list is changed in place, and the set calls
                                    // hand back the same list objects. A null list is started here.
                                    if (infoItemList == null) {
                                        infoItemList = new ArrayList<>();
                                    }
                                    // No local duplicate check is made; a repeat add is answered
                                    // by the server with 417 before this branch runs.
                                    infoItemList.add(item);
                                    List<TextItem> textItemList = firstItem.getItems();
                                    firstItem.setInfoItems(infoItemList);
                                    firstItem.setItems(textItemList);
                                    newparents.add(firstItem);
                                }else {

                                    ProvinceItemParent provinceItem = (ProvinceItemParent) alldatas.get(i);
                                    FirstItem firstItem = provinceItem.getData();
                                    newparents.add(firstItem);
                                }
                            }
                        }
                        // The tree is rebuilt from group data alone and swapped in whole, then
                        // notifyDataSetChanged redraws every row.
                        List<TreeItem> newalldatas = ItemHelperFactory.createTreeItemList(newparents, ProvinceItemParent.class, null);
                        getItemManager().replaceAllItem(newalldatas);
                        getItemManager().getAdapter().notifyDataSetChanged();
                        ToastUtils.showShort(mContext, "设置成功");
                    } else if (code.equals("417")) {
                        ToastUtils.showShort(mContext, "已经在常用联系人中");
                    } else {
                        ToastUtils.showShort(mContext, "设置失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    /**
     * Removes the contact from the group on the server and, on code 200, rebuilds the tree without
     * it; the same Activity requirement as setYesData applies.
     */
    private void setNoData(InfoItem item, Dialog dialog, Context mContext, ViewHolder viewHolder) {

        SharePrefManager sp = new SharePrefManager(mContext);
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/userFriend/delete?token=" + sp.getTOKEN(), RequestMethod.POST);
        request.add("user_id", item.getU_id());
        CallServer.getRequestInstance().add((Activity) mContext, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // 200 means removed and 404 means the server did not find the relation.
                    if (code.equals("200")) {
                        dialog.dismiss();
                        //重建所有信息项内容
                        alldatas = getItemManager().getAdapter().getDatas();
                        for (int i =0;i<alldatas.size();i++){
                            TreeItem tree = alldatas.get(i);
                            if (tree instanceof ProvinceItemParent){
                                //查找原常用联系人
                                if (i==0){
                                    ProvinceItemParent provinceItem = (ProvinceItemParent) alldatas.get(0);
                                    FirstItem firstItem = provinceItem.getData();

                                    if ((firstItem.getInfoItems() != null && firstItem.getInfoItems().size() > 0)){
                                        List<InfoItem> infoItemList = firstItem.getInfoItems();
                                        // remove(Object) drops the first element equal to item; if
                                        // none matches, the list is unchanged, yet the tree is
                                        // still rebuilt and the success toast still shows.
                                        infoItemList.remove(item);
                                        List<TextItem> textItemList = firstItem.getItems();
                                        firstItem.setInfoItems(infoItemList);
                                        firstItem.setItems(textItemList);
                                    }
                                    // The group data is passed on whether or not it still has
                                    // members.
                                    newparents.add(firstItem);
                                }else {
                                    ProvinceItemParent provinceItem = (ProvinceItemParent) alldatas.get(i);
                                    FirstItem firstItem = provinceItem.getData();
                                    newparents.add(firstItem);
                                }
                            }
                        }
                        List<TreeItem> newalldatas = ItemHelperFactory.createTreeItemList(newparents, ProvinceItemParent.class, null);
                        getItemManager().replaceAllItem(newalldatas);
                        getItemManager().getAdapter().notifyDataSetChanged();
                        ToastUtils.showShort(mContext, "设置成功");
                    } else if (code.equals("404")) {
                        ToastUtils.showShort(mContext, "未找到");
                    } else {
                        ToastUtils.showShort(mContext, "设置失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }
}
