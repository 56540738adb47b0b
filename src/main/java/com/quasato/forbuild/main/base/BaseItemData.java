package com.quasato.forbuild.main.base;

/**
 * 树形列表中各层数据的基类。
 */
public class BaseItemData {
}
