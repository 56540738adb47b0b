/*
 * Department in the contact list: a name and an ArrayList of contacts, read through getters only.
 */
package com.quasato.forbuild.main.model;

import java.util.ArrayList;

/**
 * 旧通讯录列表的部门，其下为联系人。
 */
public class ChildEntity {
    private String childName;
    /**
     * The getter returns this stored list itself, not a copy.
     */
    private ArrayList<ChildMiniEntity> childMiniEntities;

    public String getChildName() {
        return childName;
    }

    public ArrayList<ChildMiniEntity> getChildMiniEntities() {
        return childMiniEntities;
    }
}
