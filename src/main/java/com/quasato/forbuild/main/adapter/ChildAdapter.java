/*
 * Backs an ExpandableListView of contacts. Each ChildEntity is a named group, and its
 * ChildMiniEntity list forms the child rows with title, content, colour strip and avatar. Child
 * rows offer a chat button, a dial button and an avatar tap that opens a full-screen dialog. The
 * dialog checks whether the contact is in the first ParentEntity's first child group and labels
 * its toggle button to match. Pressing it posts a create or delete request, built from
 * SharePrefManager's IP and token. On a "200" reply the dialog closes and the matching listener is
 * told which contact changed.
 */
package com.quasato.forbuild.main.adapter;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.ChildEntity;
import com.quasato.forbuild.main.model.ChildMiniEntity;
import com.quasato.forbuild.main.model.ParentEntity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChildAdapter extends BaseExpandableListAdapter {

    /**
     * Must be an Activity, because the network calls cast it to one.
     */
    private Context mContext;
    private ArrayList<ChildEntity> mChilds;
    private SharePrefManager sp;
    /**
     * Replaced each time an avatar dialog opens; the request callbacks get the dialog as a
     * parameter instead of reading this field.
     */
    private Dialog dialog;
    /**
     * Only element 0 is read, to find the frequent-contact group; when this is null, the button
     * labelling is skipped.
     */
    private ArrayList<ParentEntity> mParents;

    /**
     * Told about a contact after the create request returns code "200".
     */
    public interface OnDataListener{
        public void onDataPos(ChildMiniEntity ch);
    }
    private OnDataListener ondatalistener;

    /**
     * Told about a contact after the delete request returns code "200".
     */
    public interface onDataNoListener{
        public void onDataNoPos(ChildMiniEntity ch);
    }
    private onDataNoListener ondatanolistener;


    public ChildAdapter(Context mContext, ArrayList<ChildEntity> mChilds, SharePrefManager sp, ArrayList<ParentEntity> mParents) {
        this.mContext = mContext;
        this.mChilds = mChilds;
        this.sp = sp;
        this.mParents = mParents;
    }

    @Override
    public int getGroupCount() {
        // A null group list gives an empty view rather than an exception.
        return mChilds != null ? mChilds.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChilds.get(groupPosition).getChildMiniEntities() != null ? mChilds.get(groupPosition).getChildMiniEntities().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position itself, not the ChildEntity, so callers that need the entity must
        // index the list they passed in.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no children; an index beyond a non-empty list still
        // throws from List.get.
        return mChilds.get(groupPosition).getChildMiniEntities() != null
                && mChilds.get(groupPosition).getChildMiniEntities().size() > 0
                ? mChilds.get(groupPosition).getChildMiniEntities().get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // A new row is inflated and its holder stored as the tag, while a recycled row reuses that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_group_item, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The arrow is set on every call because a recycled row may come from a group in the other
        // expansion state.
        if (isExpanded) {
            holder.jiantou.setImageResource(R.mipmap.down);
        } else {
            holder.jiantou.setImageResource(R.mipmap.right);
        }

        holder.update(mChilds.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.d("", "" + groupPosition);
        Log.d("", "" + childPosition);
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_child_item, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final ChildMiniEntity childMiniEntity = (ChildMiniEntity) getChild(groupPosition, childPosition);
        Log.d("", "" + childMiniEntity);
        holder.zhiwei.setText(childMiniEntity.getTitle());
        holder.childChildTV.setText(childMiniEntity.getContent());

        // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
        // anything it cannot parse, so a non-null colour must be well formed.
        if (childMiniEntity.getColor() != null) {
            holder.shouview.setBackgroundColor(Color.parseColor(childMiniEntity.getColor()));
        }
        // The listeners are created fresh on every bind and capture the final entity, so they act
        // on this row's contact and not on one the recycled view showed earlier.
        holder.xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both a null id and "" as empty.
                if (!TextUtils.isEmpty(childMiniEntity.getId())) {
                    SessionHelper.startP2PSession(mContext, childMiniEntity.getId());
                }
            }
        });
        holder.dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. NEW_TASK lets startActivity succeed from a non-Activity
                // context.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + childMiniEntity.getPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        Glide.with(mContext).load(childMiniEntity.getImageResource()).into(holder.tou);
        holder.tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog(childMiniEntity, groupPosition, childPosition);
            }
        });
        return convertView;
    }

    /**
     * Builds and shows a full-screen avatar preview for one contact, then wires its toggle button
     * to the frequent-contact requests.
     */
    private void Dialog(final ChildMiniEntity childMiniEntity, int groupPosition, int childPosition){

        dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pic_show, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);


        final ImageView imageView = (ImageView) view.findViewById(R.id.user_pic);
        final Button bt_change = (Button) view.findViewById(R.id.bt_change);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.CENTER);

        // The decor padding (30 px at the sides, 50 px top and bottom) keeps the MATCH_PARENT
        // window off the screen edges.
        win.getDecorView().setPadding(30, 50, 30, 50);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);

        Glide.with(mContext).load(childMiniEntity.getImageResource()).into(imageView);
        dialog.show();
        // Tapping the picture closes the dialog, as does back, since setCancelable(true) is set.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // the first child group holds the frequent contacts
        if (mParents != null) {
            String child_id = childMiniEntity.getId();
            Log.d("", child_id);
            // Each miss sets the add label, and a match sets the cancel label and stops, so the
            // final text tells whether any entry matched. For example, frequent ids [7, 9] and
            // contact 9 give the add label, then the cancel label. With an empty group the loop
            // never runs and the button keeps its layout text.
            for (int i = 0; i < mParents.get(0).getChilds().get(0).getChildMiniEntities().size(); i++) {

                String id = mParents.get(0).getChilds().get(0).getChildMiniEntities().get(i).getId();
                Log.d("", id);
                // Every frequent entry needs a non-null id, since equals is called on it.
                if (id.equals(child_id)) {
                    bt_change.setText("取消设为常用联系人");
                    break;
                } else {
                    bt_change.setText("设为常用联系人");
                }
            }

        }

        bt_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label doubles as the state. This literal must stay identical to
                // the one set above, or every press takes the add path.
                if (String.valueOf(bt_change.getText()).equals("取消设为常用联系人")) {
                    setNoData(childMiniEntity, dialog);
                } else {
                    setData(childMiniEntity, dialog);
                }
            }
        });
    }

    /**
     * Posts the contact's id as user_id to the delete endpoint, with the token in the query
     * string. The "code" string in the JSON reply decides the outcome.
     */
    private void setNoData(final ChildMiniEntity ch, final Dialog dialog) {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/userFriend/delete?token="+sp.getTOKEN(), RequestMethod.POST);
        request.add("user_id", ch.getId());
        CallServer.getRequestInstance().add((Activity) mContext, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Only "200" closes the dialog and notifies the listener; "404" and any other
                    // code leave the dialog open and show a toast.
                    if (code.equals("200")) {
                        dialog.dismiss();

                        if (ondatanolistener != null) {
                            ondatanolistener.onDataNoPos(ch);
                        }
                        ToastUtils.showShort(mContext, "设置成功");
                    } else if (code.equals("404")) {
                        ToastUtils.showShort(mContext, "未找到");
                    } else {
                        ToastUtils.showShort(mContext, "设置失败");
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON, or has no "code", is only logged, with no toast or
                    // dismissal.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }
        }, false, false);
    }

    /**
     * Mirror of setNoData against the create endpoint. Here "417" is the distinct non-success
     * code, and success notifies ondatalistener instead.
     */
    private void setData(final ChildMiniEntity ch, final Dialog dialog) {
        Request<String> request = NoHttp.createStringRequest(sp.getIp() + "/api/userFriend/create?token="+sp.getTOKEN(), RequestMethod.POST);
        request.add("user_id", ch.getId());
        CallServer.getRequestInstance().add((Activity) mContext, 0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get();
                Log.d("", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if (code.equals("200")) {
                        dialog.dismiss();

                        if (ondatalistener != null) {
                            ondatalistener.onDataPos(ch);
                        }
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

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list view can deliver child clicks to a listener the host
        // sets.
        return true;
    }


    /**
     * Caches the group row's name label and expand arrow; update rewrites only the name, because
     * getGroupView sets the arrow.
     */
    class GroupHolder {


        private TextView childGroupTV;
        private ImageView jiantou;


        public GroupHolder(View v) {
            childGroupTV = (TextView) v.findViewById(R.id.childGroupTV);
            jiantou = (ImageView) v.findViewById(R.id.jiantou);
        }

        public void update(ChildEntity model) {
            childGroupTV.setText(model.getChildName());
        }
    }

    /**
     * Caches the child row's views; getChildView assigns all content and click listeners.
     */
    class ChildHolder {
        private TextView childChildTV;
        private TextView zhiwei;
        private ImageView tou;
        private ImageView xiaoxi;
        private ImageView dianhua;
        private View shouview;

        public ChildHolder(View v) {
            // The content text goes into the view with id name, and the title goes into zhiwei.
            childChildTV = (TextView) v.findViewById(R.id.name);
            zhiwei = (TextView) v.findViewById(R.id.zhiwei);
            tou = (ImageView) v.findViewById(R.id.tou);
            xiaoxi = (ImageView) v.findViewById(R.id.xiaoxi);
            dianhua = (ImageView) v.findViewById(R.id.dianhua);
            shouview = v.findViewById(R.id.view);
        }
    }

    /**
     * Read when a create request succeeds, not when it is sent, so it can be set at any time; null
     * skips the callback.
     */
    public void setOndatalistener(OnDataListener ondatalistener) {
        this.ondatalistener = ondatalistener;
    }

    /**
     * Works the same way for successful delete responses.
     */
    public void setOndatanolistener(onDataNoListener ondatanolistener) {
        this.ondatanolistener = ondatanolistener;
    }
}
