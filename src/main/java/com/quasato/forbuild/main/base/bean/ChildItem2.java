/*
 * Leaf row under ParentItem2 that shows one InfoItem with a check box. Tapping the box flips that
 * InfoItem's selection flag and then recounts the selections. It walks the adapter's flat item
 * list for ProvinceItem groups and reads down through their FirstItem, TextItem and InfoItem data,
 * so rows inside collapsed groups are counted too. The checked ids are de-duplicated, and their
 * count is posted on the default EventBus as a MessageEvent.
 */
package com.quasato.forbuild.main.base.bean;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.base.ViewHolder;
import com.quasato.forbuild.main.item.TreeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChildItem2 extends TreeItem<InfoItem> {

    private Dialog dialog;

    private int pos = 0;
    private List<Map<String, String>> list = new ArrayList<>();
    private boolean aa = false;

    private List<TreeItem> alldatas;

    private List<FirstItem> newparents;
    private FirstItem firstItem;
    private ProvinceItemParent provinceItemParent;

    /**
     * Distinct checked ids from the latest recount; it is cleared at the start of each tap.
     */
    public ArrayList<String> ids = new ArrayList<>();

    private TreeItem treeItem;

    @Override
    protected int initLayoutId() {
        return R.layout.child_child_item2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder) {
        viewHolder.setUrlImageView(R.id.tou,data.getImageResource());
        viewHolder.setText(R.id.zhiwei,data.getTitle());
        viewHolder.setText(R.id.name,data.getContent());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so each
        // InfoItem needs a valid color such as "#RRGGBB".
        viewHolder.setBackgroundColor(R.id.view, Color.parseColor(data.getColor()));
        viewHolder.setChecked(R.id.choose_box,data.isIfa());
        viewHolder.setOnClickListener(R.id.choose_box, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ids.clear();

                // The flag is toggled before the scan so that the count below already includes
                // this row's new state.
                getData().setIfa(!data.isIfa());
                getItemManager().notifyDataChanged();

                // 获取源数据
                alldatas = getItemManager().getAdapter().getDatas();

                for(int i = 0;i<alldatas.size();i++){
                    TreeItem treeItem =  alldatas.get(i);
                    if(treeItem instanceof ProvinceItem){
                        ProvinceItem provinceItemParent = (ProvinceItem) alldatas.get(i);
                        FirstItem firstItem = provinceItemParent.getData();
                        List<TextItem> textItems = firstItem.getItems();
                        if(textItems!=null && textItems.size()>0){
                            for(int w = 0;w<textItems.size();w++){
                                TextItem textItem = textItems.get(w);
                                if(textItem.getInfoItems()!=null && textItem.getInfoItems().size()>0){
                                    // The same InfoItem list is scanned again once per element
                                    // here, so one checked id can be added several times; the pass
                                    // below keeps one of each.
                                    for(int c = 0; c<textItem.getInfoItems().size();c++){
                                        List<InfoItem> infoItems =  textItem.getInfoItems();
                                        if(infoItems!=null && infoItems.size()>0){
                                            for(int l = 0; l<infoItems.size();l++){
                                                InfoItem infoItem = infoItems.get(l);
                                                if(infoItem.isIfa()){
                                                    ids.add(infoItem.getU_id());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }

                Log.d("",""+ids);
                if(ids!=null && ids.size()>0){
                    // This pass removes later duplicates by moving j from the end down to i+1, so
                    // removals never shift an entry that is still unchecked. For example,
                    // [a,b,a,b] at i=0 removes index 2 to give [a,b,b], then at i=1 removes index
                    // 2 to give [a,b].
                    for (int i=0;i<ids.size()-1;i++){
                        for (int j=ids.size()-1;j>i;j--){  //注意条件
                            if (ids.get(j).equals(ids.get(i))){
                                ids.remove(j);
                            }
                        }
                    }
                }
                Log.d("",""+ids);

                // 统计选中的人数
                if(ids!=null){
                    // When nothing is checked, the event carries 0.
                    EventBus.getDefault().post(new MessageEvent(ids.size()));
                }

            }
        });
    }
}
