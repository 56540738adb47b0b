/*
 * Callback interface that reports a single int position to its user.
 */
package com.quasato.forbuild.main.update;

public interface Callback {
    /**
     * 使用方法会收到这个回调。
     */
    void callback(int position);
}
