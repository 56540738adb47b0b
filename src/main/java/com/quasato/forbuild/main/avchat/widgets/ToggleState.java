/*
 * Lists a toggle's three states: disabled, off and on.
 */
package com.quasato.forbuild.main.avchat.widgets;

public enum ToggleState {
    /**
     * 禁用
     */
    DISABLE,

    /**
     * 关闭
     */
    OFF,

    /**
     * 开启
     */
    ON

}
