/*
 * Top-level expandable row for one FirstItem in the selection tree. It picks its layout and arrow
 * icons from the title and tag. It expands into ParentItem2 rows built from the FirstItem's
 * TextItem list, and ChildItem2 later scans these groups when counting selections.
 */
package com.quasato.forbuild.main.base.bean;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.base.ViewHolder;
import com.quasato.forbuild.main.factory.ItemHelperFactory;
import com.quasato.forbuild.main.item.TreeItem;
import com.quasato.forbuild.main.item.TreeItemGroup;

import java.util.List;

public class ProvinceItem extends TreeItemGroup<FirstItem> {

    @Override
    protected int initLayoutId() {
        // A title containing 常用联系人 always gets parent_group_item. Otherwise tag 1 gets
        // parent_group_item and any other tag, for example 2, gets parent_group_item2.
        return  data.getTitle().contains("常用联系人") ?  R.layout.parent_group_item : data.getTag() == 1 ? R.layout.parent_group_item : R.layout.parent_group_item2;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        viewHolder.setText(R.id.parentGroupTV,data.getTitle());
        if (!isExpand()){
            if(data.getTitle().contains("常用联系人")){
                // The group whose title contains 常用联系人 uses the new_right/new_down arrow pair; all
                // other groups use right/down.
                viewHolder.setImageResource(R.id.jiantou,R.mipmap.new_right);
            }else{
                viewHolder.setImageResource(R.id.jiantou,R.mipmap.right);
            }

        }else {
            if(data.getTitle().contains("常用联系人")){
                viewHolder.setImageResource(R.id.jiantou,R.mipmap.new_down);
            }else{
                viewHolder.setImageResource(R.id.jiantou,R.mipmap.down);
            }
        }
    }

    @Override
    protected List<TreeItem> initChildList(FirstItem data) {
        List<TreeItem> child = ItemHelperFactory.createTreeItemList(data.getItems(),ParentItem2.class,this);
        return child;
    }
}
