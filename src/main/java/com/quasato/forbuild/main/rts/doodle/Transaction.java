package com.quasato.forbuild.main.rts.doodle;

/**
 * 白板上的一次交互事件（TransactionObserver 成批收到）。
 */
public class Transaction {
}
