/*
 * Callback through which whiteboard interaction events arrive, possibly several in one batch.
 */
package com.quasato.forbuild.main.rts.doodle;

import java.util.List;

/**
 * Rts 交互事件监听
 */

public interface TransactionObserver {
    void onTransaction(List<Transaction> transactions); // 可批量收到交互事件的包
}
