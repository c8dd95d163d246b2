/*
 * Holds the demo approval record, adding rev, userId, actionName, sentence and test to the base
 * entity's id, tenant and audit fields, each exposed to JSON under its own name and described for
 * the API schema. getPersistentState and the revision accessors present these fields to
 * persistence code, with rev as the revision counter. update hands the object to the entity
 * manager of the engine command currently running. Outside such a command,
 * Context.getCommandContext() yields null and update fails on the next call.
 */
package com.branovik.bpmx.demo.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.HashMap;
import java.util.Map;

import org.camunda.bpm.engine.impl.context.Context;
import org.camunda.bpm.engine.impl.db.entitymanager.DbEntityManager;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;

/**样例对象
 */
@Schema(name="DemoEntity对象", description="测试demo")
public class DemoEntity extends BpmxBaseEntity {

    private static final long serialVersionUID = 1L;

    @Schema(description = "乐观锁")
    @JsonProperty("rev")
    private Integer rev;

    @Schema(description = "用户id")
    @JsonProperty("userId")
    private String userId;

    @Schema(description = "审批动作")
    @JsonProperty("actionName")
    private String actionName;

    @Schema(description = "审批语句")
    @JsonProperty("sentence")
    private String sentence;

    @Schema(description = "测试")
    @JsonProperty("test")
    private String test;


    public Integer getRev() {
        return rev;
    }

    public void setRev(Integer rev) {
        this.rev = rev;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    @JsonIgnore
    public Object getPersistentState() {
        // Only the five fields declared here go into the map, one entry each; id, tenantId and the
        // audit fields from the base class are left out, so changing only those does not alter
        // this state.
        Map<String, Object> state = new HashMap<String, Object>();
        //乐观锁
        state.put("rev", rev);
        //用户id
        state.put("userId", userId);
        //审批动作
        state.put("actionName", actionName);
        //审批语句
        state.put("sentence", sentence);
        //测试
        state.put("test", test);
        return state;
    }

    @JsonIgnore
    public int getRevisionNext() {
        // Unboxes rev, so a null rev throws NullPointerException; with rev 3 this returns 4.
        return rev + 1;
    }

    @JsonIgnore
    public int getRevision() {
        // Same counter as getRev, read as int, so it also throws when rev is null.
        return rev;
    }

    public void setRevision(int revision) {
        // Writes the same rev field as setRev, so both accessor pairs always agree.
        this.rev = revision;
    }

    /**
     * 根据当前对象进行更新，必须包含主键
     */
    public void update() {
        CommandContext commandContext = Context.getCommandContext();
        DbEntityManager dbEntityManager = commandContext.getDbEntityManager();
        // The merge goes through the current command's entity manager with rev as it is held on
        // this instance.
        dbEntityManager.merge(this);
    }


    @Override
    public String toString() {
        // String concatenation renders unset fields as the text null, so this works on partly
        // filled objects; test is printed last, after the audit fields.
        return "DemoEntity{" +
                "id=" + this.id +
                ", tenantId=" + this.tenantId +
                ", rev=" + rev +
                ", userId=" + userId +
                ", actionName=" + actionName +
                ", sentence=" + sentence +
                ", createdBy=" + this.createdBy +
                ", updatedBy=" + this.updatedBy +
                ", createdTime=" + this.createdTime +
                ", updatedTime=" + this.updatedTime +
                ", updatedByOrgId=" + this.updatedByOrgId +
                ", createdByOrgId=" + this.createdByOrgId +
                ", createdByName=" + this.createdByName +
                ", updatedByName=" + this.updatedByName +
                ", test=" + this.test +
                "}";
    }


}
