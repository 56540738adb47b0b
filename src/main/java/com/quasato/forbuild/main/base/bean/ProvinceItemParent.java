/*
 * Top-level expandable row for one FirstItem in the contact tree. Its children are built from the
 * FirstItem: ChildItem rows for directly attached InfoItems, followed by ParentItem rows for each
 * TextItem. Its layout and arrow icons depend on the title and tag. The group titled 常用联系人 shows
 * an add button while expanded; tapping it collects the FirstItem data of the other
 * ProvinceItemParent rows from the adapter's flat list and opens AddUserActivity with them. The
 * parents field is the scratch list reused for that hand-off.
 */
package com.quasato.forbuild.main.base.bean;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.AddUserActivity;
import com.quasato.forbuild.main.adapter.TreeRecyclerAdapter;
import com.quasato.forbuild.main.base.ViewHolder;
import com.quasato.forbuild.main.factory.ItemHelperFactory;
import com.quasato.forbuild.main.item.TreeItem;
import com.quasato.forbuild.main.item.TreeItemGroup;
import com.quasato.forbuild.main.view.RecyclerViewDivider;
import com.quasato.forbuild.main.wrapper.TreeRecyclerType;

import java.util.ArrayList;
import java.util.List;

public class ProvinceItemParent extends TreeItemGroup<FirstItem>{

    /**
     * This list is refilled on each add-button tap and passed to AddUserActivity; as an ArrayList
     * it can go into the bundle as a Serializable.
     */
    private ArrayList<FirstItem> parents = new ArrayList<>();
    @Override
    public List<TreeItem> initChildList(FirstItem data) {
        Log.d("", "" + data);

        List<TreeItem> child;
        // Direct InfoItems appear only when both lists are non-empty. If getItems() is null or
        // empty, the InfoItems are left out and only the ParentItem rows from getItems() are
        // built.
        if(data.getInfoItems()!=null && data.getInfoItems().size()>0 && data.getItems()!=null && data.getItems().size()>0){
            child = ItemHelperFactory.createTreeItemList(data.getInfoItems(),ChildItem.class,this);
            Log.d("", "" + child);
            Log.d("", "" + data.getItems());
            List<TreeItem> child1 = ItemHelperFactory.createTreeItemList(data.getItems(),ParentItem.class,this);
            // Direct members come before the sub-groups. For example, 2 InfoItems and 3 TextItems
            // give 2 ChildItem rows followed by 3 ParentItem rows.
            child.addAll(child1);
        }else {
            child = ItemHelperFactory.createTreeItemList(data.getItems(),ParentItem.class,this);
        }
        return child;

    }

    @Nullable
    @Override
    public List<TreeItem> getChild() {
        return super.getChild();
    }

    @Override
    public int initLayoutId() {
           // Same rule as ProvinceItem: a title containing 常用联系人, or tag 1, gives
           // parent_group_item; anything else gives parent_group_item2.
           return  data.getTitle().contains("常用联系人") ?  R.layout.parent_group_item : data.getTag() == 1 ? R.layout.parent_group_item : R.layout.parent_group_item2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // This check uses equals, which is stricter than the contains checks used for the layout
        // and icons. Only a title of exactly 常用联系人 shows the add button, and only while expanded;
        // the else branch hides it again on recycled views.
        if(data.getTitle().equals("常用联系人") && isExpand()){
            holder.setVisible(R.id.add_layout,true);
        }else {
            holder.setVisible(R.id.add_layout,false);
        }

        holder.setText(R.id.parentGroupTV,data.getTitle());
        if (!isExpand()){
            // The 常用联系人 group gets the new_right/new_down arrow pair; every other group gets
            // right/down.
            if(data.getTitle().contains("常用联系人")){
                holder.setImageResource(R.id.jiantou,R.mipmap.new_right);
            }else{
                holder.setImageResource(R.id.jiantou,R.mipmap.right);
            }

        }else {
            if(data.getTitle().contains("常用联系人")){
                holder.setImageResource(R.id.jiantou,R.mipmap.new_down);
            }else{
                holder.setImageResource(R.id.jiantou,R.mipmap.down);
            }

        }
        holder.setOnClickListener(R.id.add_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取源数据
                List<TreeItem> alldatas = getItemManager().getAdapter().getDatas();
                // The list is cleared first so that repeated taps do not pile up earlier results.
                parents.clear();
                if(alldatas!=null && alldatas.size()>1){
                    // The loop starts at index 1, so the row at index 0 is skipped. It keeps only
                    // ProvinceItemParent rows, so ChildItem and ParentItem rows lying between
                    // groups are ignored.
                    for(int i = 1;i<alldatas.size();i++){
                        TreeItem treeItem =  alldatas.get(i);
                        if(treeItem instanceof ProvinceItemParent){
                            ProvinceItemParent provinceItemParent = (ProvinceItemParent) alldatas.get(i);
                            FirstItem firstItem = provinceItemParent.getData();
                            parents.add(firstItem);

                        }
                    }


                }

                Intent intent = new Intent(v.getContext(),AddUserActivity.class);
                Bundle bundle = new Bundle();
                // The list goes under the "data" key. Each FirstItem in it, and everything it
                // holds, must be Serializable for the Intent extras to be written.
                bundle.putSerializable("data",parents);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
    }

    private void newDialog(Context context,final FirstItem data,ViewHolder holder){

        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.add_user, null);
        dialog.setContentView(inflate);

        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rl_content);

        TextView textView = (TextView) inflate.findViewById(R.id.change_text);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerViewDivider(context,LinearLayoutManager.HORIZONTAL, 2, ContextCompat.getColor(context, R.color.line_color) ));


        // 获取源数据
        List<TreeItem> alldatas = getItemManager().getAdapter().getDatas();
        if(alldatas!=null && alldatas.size()>1){
            for(int i = 1;i<alldatas.size();i++){
                TreeItem treeItem =  alldatas.get(i);
                if(treeItem instanceof ProvinceItemParent){
                    ProvinceItemParent provinceItemParent =  (ProvinceItemParent) alldatas.get(i);
                    FirstItem firstItem = provinceItemParent.getData();
                    parents.add(firstItem);
                }
            }
        }

        List<TreeItem> child = ItemHelperFactory.createTreeItemList(parents,ProvinceItem.class,null);
        Log.d("",""+child);


        TreeRecyclerAdapter treeRecyclerAdapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_DEFUTAL);

        treeRecyclerAdapter.setDatas(child);

        recyclerView.setAdapter(treeRecyclerAdapter);

        treeRecyclerAdapter.notifyDataSetChanged();

        Window win = dialog.getWindow();
        win.setGravity(Gravity.NO_GRAVITY);
        View decorView = win.getDecorView();
        decorView.setPadding(20,120,20,20);

        //设置属性 设置宽度为全屏
        WindowManager.LayoutParams lp = win.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();//显示对话框
    }

    @Override
    public boolean isCanExpand() {
        return super.isCanExpand();
    }
}
