/*
 * Lists three display modes for how a tree list expands and collapses.
 */
package com.quasato.forbuild.main.wrapper;

public enum TreeRecyclerType {
    // 全部展开；默认全部收缩；继承自己的属性(当父结点展开时，有可能它本来是展开的，也有可能是自己被收缩起来的；折叠起来时，一样的道理)
    SHOW_ALL,SHOW_EXPAND,SHOW_DEFUTAL
}
