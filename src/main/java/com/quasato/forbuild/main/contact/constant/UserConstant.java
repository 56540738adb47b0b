/*
 * Integer keys 1 to 7, one for each user profile field named in its trailing comment. The values
 * are distinct, so any key identifies exactly one field.
 */
package com.quasato.forbuild.main.contact.constant;

/**
 * 用户相关常量数据结构
 */

public class UserConstant {
    public static final int KEY_NICKNAME = 1;   // 昵称
    public static final int KEY_GENDER = 2;   // 性别
    public static final int KEY_BIRTH = 3;   // 生日
    public static final int KEY_PHONE = 4;   // 手机
    public static final int KEY_EMAIL = 5;   // 邮箱
    public static final int KEY_SIGNATURE = 6;   // 签名
    public static final int KEY_ALIAS = 7; // 备注名
}
