/*
 * Lists the channels a message can be pushed through, each pairing a string key with a Chinese
 * display label.
 */
package com.branovik.bpmx.message.enums;

/**
 * 消息类型枚举
 */
public enum MessageTypeEnum {
    /**
     * 短信
     */
    SMS("sms", "短信"),

    /**
     * 语音
     */
    VOICE("voice", "语音"),

    /**
     * 站内消息
     */
    INNER("onSiteMsg", "站内消息"),

    /**
     * 邮件
     */
    MAIL("mail", "邮件"),

    /**
     * 微信公众号
     */
    WECHAT_OFFICIAL_ACCOUNT("wechatOfficialAccount" , "微信公众号"),

    /**
     * 企业微信
     */
    WECHAT_WORK("wechatWork" , "企业微信"),

    /**
     * 飞书
     */
    FLY_BOOK("flyBook" , "飞书"),

    /**
     * 钉钉
     */
    DING_TALK("dingTalk" , "钉钉")
    ;

    /**
     * String form of the channel, which need not match the constant name; for example, INNER has
     * the key onSiteMsg.
     */
    private final String key;
    private final String value;

    /**
     * Both fields are final and set only here, so each constant's key and label stay fixed.
     */
    MessageTypeEnum(String key, String value){
        this.key = key;
        this.value = value;
    }

    public String getKey(){
        return key;
    }

    public String getValue(){
        return value;
    }
}
