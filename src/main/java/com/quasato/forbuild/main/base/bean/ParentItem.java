/*
 * Second-level expandable row for one TextItem. It shows the item's name with a right arrow when
 * collapsed and a down arrow when expanded. When expanded, its children are ChildItem rows that
 * ItemHelperFactory builds from the TextItem's InfoItem list, with this row as their parent.
 * ProvinceItemParent creates these rows.
 */
package com.quasato.forbuild.main.base.bean;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.base.ViewHolder;
import com.quasato.forbuild.main.factory.ItemHelperFactory;
import com.quasato.forbuild.main.item.TreeItem;
import com.quasato.forbuild.main.item.TreeItemGroup;

import java.util.List;

public class ParentItem extends TreeItemGroup<TextItem> {
    @Override
    protected int initLayoutId() {
        return R.layout.child_group_item;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder) {
        viewHolder.setText(R.id.childGroupTV, data.getName());
        // The arrow is chosen again on every bind, so it follows the current expand state after
        // each refresh.
        if (!isExpand()){
            viewHolder.setImageResource(R.id.jiantou,R.mipmap.right);
        }else {
            viewHolder.setImageResource(R.id.jiantou,R.mipmap.down);
        }
    }

    @Override
    public boolean isCanExpand() {
        return super.isCanExpand();
    }

    @Override
    protected List<TreeItem> initChildList(TextItem data) {
        List<TreeItem> childs=ItemHelperFactory.createTreeItemList(data.getInfoItems(),ChildItem.class,this);
        return childs;
    }


    private  onSetDataListener ondatalistener;

    public interface onSetDataListener{
        void setPos();
    }

    public void setOnSetDataListener(onSetDataListener onSetDataListener){
        this.ondatalistener=onSetDataListener;
    }
}
