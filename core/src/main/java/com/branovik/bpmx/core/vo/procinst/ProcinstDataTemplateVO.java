/*
 * Links a business key to its process instance, definition, current task and node; rights maps
 * each permission type to a Boolean and stays null until it is set.
 */
package com.branovik.bpmx.core.vo.procinst;

import java.util.Map;

import lombok.Data;

/**
 * 业务数据对应的流程实例信息，rights 为各权限类型(start/task/revoke/end/remove...)是否可操作
 */
@Data
public class ProcinstDataTemplateVO {
    private String businessKey;
    private String instId;
    private String procDefId;
    private String procDefKey;
    private String subject;
    private String status;
    private String taskId;
    private String currentNodeName;
    private Map<String, Boolean> rights;
}
