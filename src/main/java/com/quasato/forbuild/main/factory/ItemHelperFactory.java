/*
 * Builds one tree row per data element by reflection. Each row is a fresh itemClass instance whose
 * setData receives that element, and the rows keep the list's order.
 */
package com.quasato.forbuild.main.factory;

import com.quasato.forbuild.main.item.TreeItem;
import com.quasato.forbuild.main.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 为列表中的每份数据生成一个 itemClass 的行。
 */
public class ItemHelperFactory {

    @SuppressWarnings("unchecked")
    public static List<TreeItem> createTreeItemList(List<?> list, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        // A null list yields an empty list, never null.
        if (list == null) {
            return items;
        }
        for (Object data : list) {
            try {
                // itemClass needs an accessible no-argument constructor; otherwise the reflective
                // exception is rethrown unchecked and no list is returned.
                TreeItem item = itemClass.newInstance();
                // For a TreeItemGroup row, setData also builds that group's children.
                item.setData(data);
                items.add(item);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return items;
    }
}
