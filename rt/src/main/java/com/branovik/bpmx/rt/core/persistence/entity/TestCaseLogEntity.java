/*
 * A Lombok bean for one logged step of a simulated test run, tied to the test case, definition
 * key, instance and node.
 */
package com.branovik.bpmx.rt.core.persistence.entity;

import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 流程仿真测试日志: one step of a simulated run of a test case */
@Data
@EqualsAndHashCode(callSuper = false)
public class TestCaseLogEntity extends BpmxBaseEntity {

    private String testCaseId;
    private String defKey;
    private String procInstId;
    private String nodeId;
    private String nodeName;
    private String action;
    private String result;
    private String message;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        // Unlike the other entities here, every own field plus the inherited rev goes into the
        // persistent state, so a change to any of them alters the map.
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("testCaseId", testCaseId);
        state.put("defKey", defKey);
        state.put("procInstId", procInstId);
        state.put("nodeId", nodeId);
        state.put("nodeName", nodeName);
        state.put("action", action);
        state.put("result", result);
        state.put("message", message);
        return state;
    }
}
