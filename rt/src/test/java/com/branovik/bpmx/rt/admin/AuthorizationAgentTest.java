/*
 * Exercises authorization, secretary agent and agent setting endpoints over HTTP, and checks their
 * effect on real engine tasks by starting leave and expense instances directly through the Camunda
 * RuntimeService and TaskService. Seeded user ids 2, 3 and 4 are used throughout; liyg resolves to
 * 3, jason to 2, and id 4 shows the name 张三. Each test deletes what it created. The agent setting
 * test first clears all settings of user 4, so an earlier run's period cannot make its saves
 * overlap.
 */
package com.branovik.bpmx.rt.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.service.AgentSettingService;
import com.branovik.bpmx.rt.BpmxRuntimeApplication;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.task.Task;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;

/** Authorizations, secretary agents, agent settings, transfer/remove of approvers. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AuthorizationAgentTest extends AdminRestSupport {

    static final String A = "/authorizationMain/v1/";

    @Autowired
    AgentSettingService agentSettingService;
    @Autowired
    RuntimeService runtimeService;
    @Autowired
    TaskService taskService;

    /**
     * Saves an authorization for one user with the start right on defKey, asserts success and
     * returns the new main id.
     */
    String saveAuth(String name, String userId, String defKey) {
        JsonNode saved = post(A + "save", "admin", Map.of("name", name,
                "users", List.of(Map.of("type", "user", "cascadeId", userId)),
                "authorizations", List.of(Map.of("resourceId", defKey, "rights", "start"))));
        assertTrue(saved.get("state").asBoolean(), saved.toString());
        return saved.get("value").asText();
    }

    /**
     * Finds an authorization by exact NAME_, which the random names keep unique.
     */
    JsonNode listByName(String name) {
        return post(A + "listJson", "admin", Map.of("querys", List.of(Map.of("property", "NAME_", "value", name, "operation", "EQUAL"))));
    }

    /**
     * Enabled reads back as the string 1 or 0 and toggles through the disable and enable GETs;
     * deleting by mainIds leaves no row under the name.
     */
    @Test
    void authorizationLifecycle() {
        String name = "auth-" + UUID.randomUUID();
        String mainId = saveAuth(name, "4", "k-" + UUID.randomUUID());
        assertEquals("1", listByName(name).at("/rows/0/enabled").asText());
        JsonNode detail = get(A + "detail/" + mainId, "admin");
        assertEquals("张三", detail.at("/users/0/name").asText());
        assertEquals("start", detail.at("/authorizations/0/rights").asText());
        get(A + "disable/" + mainId, "admin");
        assertEquals("0", listByName(name).at("/rows/0/enabled").asText());
        get(A + "enable/" + mainId, "admin");
        assertEquals("1", listByName(name).at("/rows/0/enabled").asText());
        call(HttpMethod.DELETE, A + "delete?mainIds=" + mainId, "admin", null);
        assertEquals(0, listByName(name).get("total").asInt());
    }

    @Test
    void secretaryAgentNamesTheLeader() {
        String name = "sec-" + UUID.randomUUID();
        JsonNode saved = post(A + "secretaryAgent/save", "admin", Map.of("name", name,
                "users", List.of(Map.of("type", "leader", "cascadeId", "2"), Map.of("type", "user", "cascadeId", "3"))));
        assertTrue(saved.get("state").asBoolean(), saved.toString());
        assertTrue(hasText(post(A + "secretaryAgent/ListJson", "admin", Map.of()), "name", name));
        assertTrue(hasText(post(A + "secretaryAgent/MyListJson", "admin", Map.of()), "name", name));
        // The same MyListJson call made as jason does not show the setting that admin saved.
        assertFalse(hasText(post(A + "secretaryAgent/MyListJson", "jason", Map.of()), "name", name));
        assertTrue(hasText(post(A + "secretaryAgent/getMyLeaders", "liyg", Map.of()), "account", "jason"));
        // jason's new leave task is in his secretary's leader todo list, but not under another leader
        String inst = runtimeService.startProcessInstanceByKey("leave").getId();
        String task = taskService.createTaskQuery().processInstanceId(inst).singleResult().getId();
        Map<String, Object> byId = Map.of("querys", List.of(Map.of("property", "ID_", "value", task, "operation", "EQUAL")));
        assertTrue(hasText(post("/rt-task/v1/getLeaderTodoList?leaderId=2", "liyg", byId), "id", task));
        // The call without leaderId must also return the task, while leaderId 4, not one of liyg's
        // leaders, filters it out.
        assertTrue(hasText(post("/rt-task/v1/getLeaderTodoList", "liyg", byId), "id", task));
        assertFalse(hasText(post("/rt-task/v1/getLeaderTodoList?leaderId=4", "liyg", byId), "id", task));
        // Removes the instance and the secretary setting so later tests see neither.
        runtimeService.deleteProcessInstance(inst, "test");
        call(HttpMethod.DELETE, A + "delete?mainIds=" + saved.get("value").asText(), "admin", null);
    }

    /**
     * A general delegation from 4 to 3 applies at once, overlapping and reversed periods are
     * refused, and a per-process delegation starting in two days is not yet active.
     */
    @Test
    void agentSettingWorksOnlyInItsPeriod() {
        String subject = "trip-" + UUID.randomUUID();
        // Deletes every agent setting whose authorizer is 4, so settings left by earlier runs
        // cannot overlap the new period and cause the save to be refused.
        agentSettingService.removeByIds(agentSettingService.createBpmxBaseQuery().eq("AUTHORIZER_ID_", "4").list().stream().map(BpmxBaseEntity::getId).toList());
        // Nanoseconds are dropped so the ISO strings sent carry whole seconds.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // Saved as zhangsan, whose settings getAgentId looks up below as authorizer 4; the period
        // runs from an hour ago to a day ahead.
        JsonNode saved = post("/agentSettingEntity/v1/save", "zhangsan", Map.of("subject", subject, "agentId", "3",
                "startDate", now.minusHours(1).toString(), "endDate", now.plusDays(1).toString()));
        assertTrue(saved.get("state").asBoolean(), saved.toString());
        String id = saved.get("value").asText();
        assertTrue(hasText(post("/agentSettingEntity/v1/listJson", "zhangsan", Map.of()), "subject", subject));
        // The plain listing shows the setting to zhangsan only, and the isMgr listing also hides
        // it from jason.
        assertFalse(hasText(post("/agentSettingEntity/v1/listJson", "jason", Map.of()), "subject", subject));
        assertFalse(hasText(post("/agentSettingEntity/v1/listJson?isMgr=true", "jason", Map.of()), "subject", subject));
        // Any process key resolves to agent 3 while the general period runs.
        assertEquals("3", agentSettingService.getAgentId("4", "anyProcess"));
        // zhangsan's new task (expense: finance approval) goes to liyg, zhangsan stays its owner
        String inst = runtimeService.startProcessInstanceByKey("expense", Map.of("amount", 5000)).getId();
        taskService.complete(taskService.createTaskQuery().processInstanceId(inst).singleResult().getId());
        Task finance = taskService.createTaskQuery().processInstanceId(inst).singleResult();
        assertEquals("3", finance.getAssignee());
        assertEquals("4", finance.getOwner());
        runtimeService.deleteProcessInstance(inst, "test");
        // an overlapping period and a period that ends before it starts are refused
        JsonNode overlap = post("/agentSettingEntity/v1/save", "zhangsan", Map.of("agentId", "2", "type", "part",
                "details", List.of(Map.of("defKey", "expense", "agentId", "2")),
                "startDate", now.toString(), "endDate", now.plusHours(2).toString()));
        assertFalse(overlap.get("state").asBoolean());
        // A start one day after the end is refused with its own message.
        JsonNode reversed = post("/agentSettingEntity/v1/save", "zhangsan", Map.of("agentId", "2",
                "startDate", now.plusDays(5).toString(), "endDate", now.plusDays(4).toString()));
        assertEquals("委托结束时间必须晚于开始时间", reversed.get("message").asText());
        call(HttpMethod.DELETE, "/agentSettingEntity/v1/remove?ids=" + id, "zhangsan", null);
        // Once removed, no agent is found for 4, and getAgentId gives null rather than a default.
        assertNull(agentSettingService.getAgentId("4", "anyProcess"));
        // a later per-process setting does not act yet
        JsonNode later = post("/agentSettingEntity/v1/save", "zhangsan", Map.of("subject", subject, "type", "part",
                "details", List.of(Map.of("defKey", "expense", "agentId", "2")),
                "startDate", now.plusDays(2).toString(), "endDate", now.plusDays(3).toString()));
        assertEquals("expense", get("/agentSettingEntity/v1/agentGet?id=" + later.get("value").asText(), "zhangsan").at("/details/0/defKey").asText());
        assertNull(agentSettingService.getAgentId("4", "expense"));
        call(HttpMethod.DELETE, "/agentSettingEntity/v1/remove?ids=" + later.get("value").asText(), "zhangsan", null);
    }

    /**
     * Moves user 4's place in one authorization to user 3, checks the detail and the ext query per
     * user, refuses a transfer to the same user, then removes 3 so the authorization has no users
     * left.
     */
    @Test
    void transferAndRemoveApprovers() {
        String defKey = "k-" + UUID.randomUUID();
        String mainId = saveAuth("tr-" + defKey, "4", defKey);
        // Limits queryAuthExtList to this test's random resource, so the totals count only its own
        // row: 1 for user 3 and 0 for user 4 after the transfer.
        Map<String, Object> ext = Map.of("querys", List.of(Map.of("property", "RESOURCE_ID_", "value", defKey, "operation", "EQUAL")));
        JsonNode moved = post(A + "transferAuth", "admin", Map.of("sourceUserId", "4", "targetUserId", "3", "mainIds", List.of(mainId)));
        assertEquals("已转移1条审批人配置", moved.get("message").asText());
        assertEquals("3", get(A + "detail/" + mainId, "admin").at("/users/0/cascadeId").asText());
        assertEquals(1, post(A + "queryAuthExtList", "admin", Map.of("querys", ext.get("querys"), "params", Map.of("userId", "3"))).get("total").asInt());
        assertEquals(0, post(A + "queryAuthExtList", "admin", Map.of("querys", ext.get("querys"), "params", Map.of("userId", "4"))).get("total").asInt());
        // A source equal to the target is refused; no mainIds are sent with this request.
        assertFalse(post(A + "transferAuth", "admin", Map.of("sourceUserId", "3", "targetUserId", "3")).get("state").asBoolean());
        post(A + "removeAuth", "admin", Map.of("sourceUserId", "3", "mainIds", List.of(mainId)));
        assertEquals(0, get(A + "detail/" + mainId, "admin").get("users").size());
        call(HttpMethod.DELETE, A + "delete?mainIds=" + mainId, "admin", null);
    }

    /**
     * A save without a name must fail with its message; asBoolean(true) on path makes a missing
     * state count as success, so only an explicit false passes.
     */
    @Test
    void authorizationWithoutNameIsAnError() {
        JsonNode answer = post(A + "save", "admin", Map.of("users", List.of(Map.of("cascadeId", "4"))));
        assertFalse(answer.path("state").asBoolean(true));
        assertEquals("授权名称不能为空", answer.path("message").asText());
    }
}
