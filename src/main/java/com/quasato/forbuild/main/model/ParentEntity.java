/*
 * Read-only holder of a group name and its child entries. getChilds returns the held list itself,
 * so changes a caller makes to it show here.
 */
package com.quasato.forbuild.main.model;

import java.util.ArrayList;

/**
 * 旧通讯录列表的一组（公司），其下为部门。
 */
public class ParentEntity {
    private String grounpName;
    private ArrayList<ChildEntity> childs;

    public String getGrounpName() {
        return grounpName;
    }

    public ArrayList<ChildEntity> getChilds() {
        return childs;
    }
}
