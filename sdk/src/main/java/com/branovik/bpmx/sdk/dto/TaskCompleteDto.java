/*
 * Holds the parameters of one task-completion request as a plain mutable bean with no logic of its
 * own. Lombok's @Data generates the getters, setters, equals, hashCode and toString for every
 * field. Only backHandMode, zfiles, files, transVars and async start with non-null values; every
 * other reference field starts as null.
 */
package com.branovik.bpmx.sdk.dto;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class TaskCompleteDto {
    private String taskId;
    private String account;
    private Map<String, Object> vars;
    private String actionName;
    /**
     * A primitive, so it reads false when never set or when absent from incoming JSON.
     */
    private boolean directHandlerSign;
    //退回方式
    private String backHandMode = "normal";
    //跳转方式
    private String jumpType;
    //待办节点用户设置
    private List nodeUsers;

    private String destination;
    //表单类型
    private String formType;
    /**
     * 节点抄送到用户
     */
    private ObjectNode usersMap;
    /**
     * 消息通知类型
     */
    private String notifyType;
    /**
     * 传阅文件
     */
    private String zfiles = "";
    /**
     * 批示意见
     */
    private String interPoseOpinion;
    /**
     * 子流程的根流程实例ID
     */
    private String rootProcInstId;
    /*
     * 表单key
     * */
    private String formKey;

    /**
     * 是否指定了加签的人员
     */
    private boolean assignSignUser;

    /**
     * 在并行跳转时，合并节点的Id
     */
    private String multiInstanceNodeId;

    /**
     * 判断当前用户是否有身份进行操作
     */
    private List bpmxIdentityList;

    /**
     * 逆向横向跳;取出此任务节点设置的身份信息，留给流程引擎逻辑判断只有此身份的人才能操作
     */
    private Map<String, List> identityMap;

    /**
     * Starts as an empty map so callers can put entries without a null check.
     */
    private Map<String,Object> transVars = new HashMap();

    /**
     * A boxed Boolean that defaults to false but can still be set to null through the generated
     * setter.
     */
    private Boolean async = false;

    /**
     * Stays null until set, so readers must handle null and not assume zero.
     */
    private Integer urgentState;

    /**
     * 意见
     */
    private String opinion;
    /**
     * 签名
     */
    private byte[] data;
    /**
     * 文件上传
     */
    private String files = "";
    private String agentLeaderId;
    /**
     * 表单设备
     * */
    private String formDevice;
}
