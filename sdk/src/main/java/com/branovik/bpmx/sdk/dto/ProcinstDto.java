/*
 * Carries one process instance's data between callers as a plain bean: its ids, definition
 * details, status flags, timing, creator and update info, and current node. Lombok's @Data builds
 * its accessors, so every field is read and written through them. Start and end times are held as
 * strings, while due and update times are LocalDateTime values.
 */
package com.branovik.bpmx.sdk.dto;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ProcinstDto {
    /**
     * 流程实例ID
     */
    private String id;

    /**
     * Held as a plain string; nothing here checks that it names an existing instance.
     */
    private String rootProcInstId;
    /**
     * Like the field above, it may be null, and no link to id is enforced.
     */
    private String superProcInstId;

    /**
     * 流程定义ID
     */
    private String procDefId;

    /**
     * 流程定义Key
     */
    private String procDefKey;

    /**
     * 流程定义名称
     */
    private String procDefName;

    /**
     * 流程实例标题
     */
    private String subject;

    /**
     * 子系统id
     */
    private String appId;

    /**
     * 子系统名称
     */
    private String appName;

    /**
     * 业务keyid
     */
    private String businessKey;

    /**
     * 业务模型
     */
    private String dataMode;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 是否删除
     */
    private Integer dele;

    /**
     * 系统码
     */
    private String sysCode;

    /**
     * 流程状态
     */
    private String status;

    /**
     * 是否生产
     */
    private Integer production;

    /**
     * 是否被禁用
     */
    private Integer forbidden;
    /**
     * 是否支持手机端
     */
    private Integer supportMobile;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 总共耗时
     */
    private Long duration;

    /**
     * 流程发起人id
     */
    private String startUserId;

    /**
     * 到期时间
     */
    private LocalDateTime dueDate;


/**
 * 创建人ID
 *
 */
protected String createdBy;

/**
 * 创建人name
 *
 */
protected String createdByName;

/**
 * 分类id
 *
 */
private String categoryId;

/**
 * Has no comment of its own, yet it gets getGroupId and setGroupId like the rest.
 */
private String groupId;

/**
 * 修改人name
 *
 */
protected String updatedByName;

/**
 * 修改时间
 *
 */
protected LocalDateTime updatedTime;

/**
 * 是否加急
 *
 */
private Integer urgentState;

/**
 * 创建人组织ID
 *
 */
protected String createdByOrgId;

/**
 * 创建人组织路径名
 *
 */
protected String createdByOrgPathName;
/**
 * 流程实例id
 */
private String procInstId;
    /**
     * 当前节点id
     */
private String currentNodeId;

    /**
     * 当前节点名称
     */
private String currentNodeName;
}
