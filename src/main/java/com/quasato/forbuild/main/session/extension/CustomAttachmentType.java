package com.quasato.forbuild.main.session.extension;

/**
 * 自定义消息类型
 */
public interface CustomAttachmentType {

    // 以下是自定义消息类型定义
    int Guess = 1;          //  猜拳
    /**
     * SnapChatAttachment.toJson packs its data under this type value.
     */
    int SnapChat = 2;       // 阅后即焚
    int Sticker = 3;        //  贴图
    int RTS = 4;            // 白板
}
