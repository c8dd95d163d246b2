/*
 * Serializable message payload with Lombok accessors. The static of factory fills in the action,
 * title, content, message types and receivers. variables starts as an empty map that the caller
 * can fill afterwards. Every instance receives its own id when it is constructed.
 */
package com.branovik.bpmx.core.model.message;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.bpmx.message.data.IMessage;
import com.branovik.bpmx.message.enums.MessageTypeEnum;
import com.branovik.uc.feign.client.model.BaseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Data;

/**
 * 流程发出的一条消息(传阅、催办、转办、提醒...), 交给 BaseMessageHandler 发送
 */
@Data
public class BpmxMessage implements IMessage {
    private static final long serialVersionUID = 1L;

    /**
     * A fresh UUID string without dashes is generated for each instance, including instances built
     * through of.
     */
    private String id = IdUtil.fastSimpleUUID();
    private String action;
    private HashMap<String, Object> variables = new HashMap<>();
    /** 逗号分隔的 MessageTypeEnum key, 为空时发站内消息 */
    private String msgTypes;
    private List<BaseUser> receivers = new ArrayList<>();
    private String title;
    private String content;

    public static BpmxMessage of(String action, String title, String content, String msgTypes, List<BaseUser> receivers) {
        BpmxMessage message = new BpmxMessage();
        message.setAction(action);
        message.setTitle(title);
        message.setContent(content);
        // A null, empty or whitespace-only msgTypes falls back to the key of
        // MessageTypeEnum.INNER.
        message.setMsgTypes(StrUtil.blankToDefault(msgTypes, MessageTypeEnum.INNER.getKey()));
        // The receivers are copied into a new list, so later changes to the caller's list do not
        // reach the message. Passing a null list throws NullPointerException.
        message.setReceivers(new ArrayList<>(receivers));
        return message;
    }
}
