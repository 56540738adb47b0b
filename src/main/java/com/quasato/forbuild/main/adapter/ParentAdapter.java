/*
 * Drives a two-level ExpandableListView over ParentEntity groups whose children are ChildEntity
 * items. Each child row is rendered as its own nested ExpandableListView, backed by a ChildAdapter
 * that holds just that one child. Group rows show the group name and an arrow for the expansion
 * state. The nested list starts at one group height and is resized on expand and collapse so the
 * outer list lays it out fully. Selection events from ChildAdapter arrive through onDataPos and
 * onDataNoPos and go to the optional onSetDataListener and onSetNoDataListener. Clicks inside
 * nested lists reach the optional OnChildTreeViewClickListener with the group, child and inner
 * positions.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.ChildEntity;
import com.quasato.forbuild.main.model.ChildMiniEntity;
import com.quasato.forbuild.main.model.ParentEntity;
import com.quasato.forbuild.main.util.SharePrefManager;

import java.util.ArrayList;

public class ParentAdapter extends BaseExpandableListAdapter implements ChildAdapter.OnDataListener, ChildAdapter.onDataNoListener {

    private Context mContext;
    private ArrayList<ParentEntity> mParents;

    private OnChildTreeViewClickListener mTreeViewClickListener;
    private SharePrefManager sp;
    private onSetDataListener onSetDataListener;
    private onSetNoDataListener onSetNoDataListener;


    public ParentAdapter(Context context, ArrayList<ParentEntity> parents) {
        mContext = context;
        mParents = parents;

        // Created once here and shared by every ChildAdapter built in getChildView, along with the
        // full mParents list.
        sp = new SharePrefManager(mContext);

    }

    @Override
    public int getGroupCount() {
        // A null parent list counts as empty.
        return mParents != null ? mParents.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups without a child list report zero children; mParents itself must be non-null here.
        return mParents.get(groupPosition).getChilds() != null ? mParents.get(
                groupPosition).getChilds().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public ChildEntity getChild(int groupPosition, int childPosition) {
        return mParents.get(groupPosition).getChilds()
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, and hasStableIds returns false, so the list does not
        // rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        //拿到指定的分组holder
        GroupHolder holder = null;
        // A new row gets a GroupHolder stored as its tag and a recycled row reads it back, so the
        // view lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.parent_group_item, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();

        }

        // The arrow is set on every bind because a recycled row may still show the other state.
        if (isExpanded) {
            holder.jiantou.setImageResource(R.mipmap.down);
        } else {
            holder.jiantou.setImageResource(R.mipmap.right);
        }

        holder.update(mParents.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        Log.d("",""+groupPosition);
        // A fresh nested list is built on every call and convertView is not reused, so each bind
        // installs its own adapter and listeners.
        final ExpandableListView eListView = getExpandableListView();

        //////////////////////////////////////////////////ListView ------> ExListView 的条目
        ArrayList<ChildEntity> childs = new ArrayList<ChildEntity>();
        // Final because the expand listener below reads this child's mini-entity count when the
        // nested group opens.
        final ChildEntity child = getChild(groupPosition, childPosition);

        childs.add(child);
        // The nested adapter sees a one-element list; the parent list and shared preference
        // manager are passed through.
        ChildAdapter childAdapter = new ChildAdapter(mContext, childs, sp,mParents);
        // This adapter registers itself for both ChildAdapter callbacks, which it relays to its
        // own listeners.
        childAdapter.setOndatalistener(this);
        childAdapter.setOndatanolistener(this);
        eListView.setAdapter(childAdapter);

        //把垂直滚动条关闭
        eListView.setVerticalScrollBarEnabled(false);
        //把系统默认箭头关闭
        eListView.setGroupIndicator(null);
        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int grounPos, int childPos, long id) {

                if (mTreeViewClickListener != null) {
                    // Reports the outer group and child positions captured at bind time plus the
                    // inner childPos; returning true marks the click as handled.
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, childPos);
                }

                return true;
            }
        });

        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPos) {


                // Height is the entry count times exlistview_height plus an extra header. The
                // extra is another exlistview_height for more than 7 entries, group_height for 1
                // to 7 entries, and zero for none. For example, 3 entries with an item height of
                // 40 px and a group height of 50 px give 3*40+50 = 170 px.
                if (child.getChildMiniEntities().size() > 7) {

                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (child.getChildMiniEntities().size() * (int) mContext.getResources().getDimension(R.dimen.exlistview_height)) + (int) mContext.getResources().getDimension(R.dimen.exlistview_height));
                    eListView.setLayoutParams(lp);

                } else if (child.getChildMiniEntities().size() > 0 && child.getChildMiniEntities().size() <= 7) {

                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (child.getChildMiniEntities().size() * (int) mContext.getResources().getDimension(R.dimen.exlistview_height)) + (int) mContext.getResources().getDimension(R.dimen.group_height));
                    eListView.setLayoutParams(lp);

                } else {
                    // Reached only with zero entries, so the product is zero and the nested list
                    // gets zero height.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (child.getChildMiniEntities().size() * (int) mContext.getResources().getDimension(R.dimen.exlistview_height)));
                    eListView.setLayoutParams(lp);

                }

            }

        });


        //合上
        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPos) {

                // Collapsing shrinks the nested list back to one group_height row, the same height
                // getExpandableListView gives it at creation.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.group_height));
                eListView.setLayoutParams(lp);

            }
        });

        return eListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer children are not selectable; interaction happens inside the nested list and
        // arrives through its own click listener.
        return false;
    }

    @Override
    public void onDataPos(ChildMiniEntity ch) {
        // Relays a ChildAdapter selection, and drops it when no listener is registered.
        if (onSetDataListener != null)
            onSetDataListener.setOkPos(ch);
    }

    @Override
    public void onDataNoPos(ChildMiniEntity ch) {
        // Same relay for the other ChildAdapter callback, also dropped when no listener is set.
        if (onSetNoDataListener != null)
            onSetNoDataListener.setNoPos(ch);
    }

    // listView 设置高度
    public ExpandableListView getExpandableListView() {

        // Sized to one group row, so only the nested header shows until the group expands.
        ExpandableListView mExpandableListView = new ExpandableListView(mContext);


        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.group_height));
        mExpandableListView.setLayoutParams(lp);
        return mExpandableListView;
    }

    // 组Item holder
    class GroupHolder {

        private TextView parentGroupTV;
        private ImageView jiantou;

        public GroupHolder(View v) {
            parentGroupTV = (TextView) v.findViewById(R.id.parentGroupTV);
            jiantou = (ImageView) v.findViewById(R.id.jiantou);
        }

        /**
         * Only the group name is bound here; getGroupView sets the arrow.
         */
        public void update(ParentEntity model) {
            parentGroupTV.setText(model.getGrounpName());
        }
    }

    // 设置点击事件 暴露给外部使用
    public void setOnChildTreeViewClickListener(
            OnChildTreeViewClickListener treeViewClickListener) {
        this.mTreeViewClickListener = treeViewClickListener;
    }

    /**
     * The three positions are the outer group, the outer child, and the row inside that child's
     * nested list.
     */
    public interface OnChildTreeViewClickListener {
        // 暴露的是哪个Item点击的以及对应的位置
        public void onClickPosition(int groupPosition, int childPosition, int miniPosition);
    }

    public void setOnSetDataListener(onSetDataListener onSetDataListener) {
        this.onSetDataListener = onSetDataListener;
    }

    public void setOnSetNoDataListener(onSetNoDataListener onSetNoDataListener) {
        this.onSetNoDataListener = onSetNoDataListener;
    }

    public interface onSetDataListener {
        public void setOkPos(ChildMiniEntity ch);
    }

    public interface onSetNoDataListener {
        public void setNoPos(ChildMiniEntity ch);
    }

}
