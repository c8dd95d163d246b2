/*
 * Describes a message ready for delivery: its id and action, the variables that go with it, a push
 * type string, the receiving users, and the title and content to send.
 */
package com.branovik.bpmx.message.data;

import com.branovik.uc.feign.client.model.BaseUser;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because this extends Serializable, any implementation's fields, including the receiver list and
 * variable map values, must also be serializable for serialization to succeed.
 */
public interface IMessage extends Serializable{


    /**
     * 消息的id
     * @return
     */
    String getId();

    /**
     * 消息的操作类型
     *
     * @return
     */
    String getAction();

    /**
     * 获取到参数
     *
     * @return
     */
    Map<String, Object> getVariables();


    /**
     * 获取单条消息的推送类型
     * @return
     */
    String getMsgTypes();


    /**
     * 接收的用户信息
     *
     * @return
     */
    List<BaseUser> getReceivers();

    /**
     * 获取发送消息的标题
     *
     * @return
     */
    String getTitle();

    /**
     * 获取发送消息的内容
     *
     * @return
     */
    String getContent();
}
