/*
 * Serializable holder of four string values (name, id, path, money) for one item, each open both
 * as a public field and through a getter and setter pair.
 */
package com.quasato.forbuild.main.model.fenxi;

import java.io.Serializable;

public class XiangMu implements Serializable{
    public String demo_name;
    public String demo_id;
    public String demo_path;
    /**
     * Money is kept as text; nothing here parses or checks it.
     */
    public String demo_money;
    public String getDemo_name() {
        return demo_name;
    }

    public void setDemo_name(String demo_name) {
        this.demo_name = demo_name;
    }

    public String getDemo_id() {
        return demo_id;
    }

    public void setDemo_id(String demo_id) {
        this.demo_id = demo_id;
    }

    public String getDemo_path() {
        return demo_path;
    }

    public void setDemo_path(String demo_path) {
        this.demo_path = demo_path;
    }

    public String getDemo_money() {
        return demo_money;
    }

    public void setDemo_money(String demo_money) {
        this.demo_money = demo_money;
    }
}
