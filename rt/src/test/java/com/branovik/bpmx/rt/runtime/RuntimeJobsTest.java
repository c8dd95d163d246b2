/*
 * Drives instances and tasks of the leave and expense definitions through the HTTP API, acting as
 * different users. Every request goes through call, which sends the account in the X-User-Account
 * header and parses JSON bodies into maps and lists. The helpers start, tasks, complete, inst and
 * has build on call, and SignRuleTest reuses them. Each test starts its own instances, then checks
 * lists, states, and the node and assignee of the open tasks after each action. The assignee ids
 * are 1 for admin, 2 for jason, 3 for liyg and 4 for zhangsan.
 */
package com.branovik.bpmx.rt.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.branovik.bpmx.rt.BpmxRuntimeApplication;
import com.branovik.tenant.feign.client.restful.RecordingSystemFeignClient;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/** Instances and tasks through the HTTP endpoints, with the shipped leave and expense processes. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@SuppressWarnings("unchecked")
class RuntimeJobsTest {
    /**
     * The one shared parser for all response bodies; it is only read from.
     */
    static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    TestRestTemplate rest;
    @Autowired
    RecordingSystemFeignClient messageCentre;

    /**
     * Returns a parsed map or list when the body starts with an object or array bracket. Otherwise
     * it returns the raw text, such as a bare instance id, or null for an empty body. A parse
     * failure is rethrown as IllegalStateException, so the test fails at that point.
     */
    Object call(String user, HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-User-Account", user);
        headers.setContentType(MediaType.APPLICATION_JSON);
        String text = rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            return text != null && (text.startsWith("{") || text.startsWith("[")) ? JSON.readValue(text, Object.class) : text;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Map<String, Object> post(String user, String url, Object body) {
        // Only for endpoints that answer a JSON object; an array or text answer fails the cast
        // with a ClassCastException.
        return (Map<String, Object>) call(user, HttpMethod.POST, url, body);
    }

    Map<String, Object> get(String user, String url) {
        return (Map<String, Object>) call(user, HttpMethod.GET, url, null);
    }

    /**
     * Form data is sent as Base64 of its UTF-8 bytes, and the endpoint answers the new instance id
     * as plain text.
     */
    String start(String user, String defKey, String data) {
        return (String) call(user, HttpMethod.POST, "/rt-proc-inst/v1/startProcessInstance", Map.of("defKey", defKey,
                "data", Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8))));
    }

    List<Map<String, Object>> tasks(String instId) {
        // Always asked as admin, whatever user the test is acting as. Each returned task carries
        // fields such as id, nodeId, assignee and parentId.
        return (List<Map<String, Object>>) call("admin", HttpMethod.GET, "/rt-task/v1/getTasksWithExecutorByInstId?instId=" + instId, null);
    }

    Map<String, Object> complete(String user, String taskId, String action, String destination) {
        // An empty destination is used for agree and reject; only the jump action below names a
        // target node.
        return post(user, "/rt-task/v1/complete", Map.of("taskId", taskId, "actionName", action, "destination", destination));
    }

    List<Map<String, Object>> rows(Map<String, Object> page) {
        return (List<Map<String, Object>>) page.get("rows");
    }

    boolean has(Map<String, Object> page, String id) {
        // Matches on the row's "id" field only. History rows from the done list also carry a
        // separate taskId, which this does not look at.
        return rows(page).stream().anyMatch(r -> id.equals(r.get("id")));
    }

    Map<String, Object> inst(String user, String id) {
        // Searches the user's own requests, one page of up to 1000 rows. It answers null when the
        // id is absent, so a later get on the result throws a NullPointerException.
        return rows(post(user, "/rt-proc-inst/v1/myRequest", Map.of("pageBean", Map.of("page", 1, "pageSize", 1000))))
                .stream().filter(r -> id.equals(r.get("id"))).findFirst().orElse(null);
    }

    /**
     * One page of up to 1000 rows, used to read whole lists.
     */
    static final Map<String, Object> ALL = Map.of("pageBean", Map.of("page", 1, "pageSize", 1000));

    @Test
    void catalogueListsAndCountsDefinitions() {
        List<Map<String, Object>> defs = rows(post("zhangsan", "/app/def/v1/pageList", ALL));
        assertTrue(defs.stream().anyMatch(d -> "leave".equals(d.get("key"))));
        assertTrue(defs.stream().anyMatch(d -> "expense".equals(d.get("key"))));
        List<Map<String, Object>> counts = (List<Map<String, Object>>) call("zhangsan", HttpMethod.POST, "/app/def/v1/countByType", Map.of());
        assertTrue(counts.stream().anyMatch(c -> "hr".equals(c.get("typeId")) && ((Number) c.get("count")).intValue() >= 1));
        // The urgency configuration is expected to hold exactly three entries.
        assertEquals(3, ((List<?>) call("zhangsan", HttpMethod.GET, "/app/def/v1/getUrgentStateConfig", null)).size());
        String leaveId = (String) defs.stream().filter(d -> "leave".equals(d.get("key"))).findFirst().get().get("id");
        // The node list of the leave definition must include its first approval node, deptApprove.
        assertTrue(call("zhangsan", HttpMethod.GET, "/app/def/v1/getFlowNodes?defId=" + leaveId, null).toString().contains("deptApprove"));
    }

    @Test
    void startedInstanceShowsInListsAndTodoThenCompleteAndReject() {
        String id = start("zhangsan", "leave", "{\"days\":3}");
        // A newly started leave instance stands at its first node, whose display name is checked
        // here.
        assertEquals("部门审批", inst("zhangsan", id).get("currentNodeName"));
        assertTrue(has(post("admin", "/rt-proc-inst/v1/list", ALL), id));
        String taskId = (String) tasks(id).get(0).get("id");
        Map<String, Object> todo = post("jason", "/rt-task/v1/todoList", ALL);
        assertTrue(has(todo, taskId));
        Object box = call("jason", HttpMethod.POST, "/rt-proc-inst/v1/getProcessInfoboxs", null);
        assertTrue(box.toString().contains("count=" + todo.get("total")));
        // The open API acts for the account named in the query string and wraps its page in a
        // value field.
        Map<String, Object> open = post("admin", "/openApi/rt-task/v1/todoList?account=jason", ALL);
        assertTrue(has((Map<String, Object>) open.get("value"), taskId));
        assertTrue(has(post("admin", "/openApi/rt-proc-inst/v1/myRequest?account=zhangsan", ALL), id));
        assertNotNull(post("jason", "/rt-proc-inst/v1/getInstData", Map.of("instId", id)).get("procdef"));
        assertTrue(get("jason", "/rt-proc-inst/v1/instanceFlowImage?instId=" + id).get("activeNodes").toString().contains("deptApprove"));

        // liyg is not the executor of the first task, so completing it fails and the task stays
        // with jason.
        assertEquals(false, complete("liyg", taskId, "agree", "").get("state"));
        Map<String, Object> done = complete("jason", taskId, "agree", "");
        assertEquals(true, done.get("state"));
        Map<String, Object> next = tasks(id).get(0);
        // Agreeing moves the instance to hrApprove, assigned to user 3 (liyg).
        assertEquals("hrApprove", next.get("nodeId"));
        assertEquals("3", next.get("assignee"));
        assertTrue(rows(post("jason", "/hi-task/v1/doneList", ALL)).stream().anyMatch(h -> taskId.equals(h.get("taskId"))));

        String hrTask = (String) next.get("id");
        // The hr task's reject targets include deptApprove. Rejecting sends the instance back
        // there, again to jason (2).
        assertTrue(get("liyg", "/rt-task/v1/taskToReject?backModel=reject&taskId=" + hrTask).toString().contains("nodeId=deptApprove"));
        complete("liyg", hrTask, "reject", "");
        assertEquals("deptApprove", tasks(id).get(0).get("nodeId"));
        assertEquals("2", tasks(id).get(0).get("assignee"));
    }

    @Test
    void draftIsSavedListedAndDeleted() {
        // A draft saved with no data appears among drafts but not among started requests.
        String draft = (String) call("zhangsan", HttpMethod.POST, "/rt-proc-inst/v1/saveDraft", Map.of("defKey", "leave"));
        assertTrue(has(post("zhangsan", "/rt-proc-inst/v1/myDraft", ALL), draft));
        assertFalse(has(post("zhangsan", "/rt-proc-inst/v1/myRequest", ALL), draft));
        // jason is not the owner, so his delete must answer a map with state false. A non-map
        // answer yields null and fails the assertion.
        assertEquals(false, call("jason", HttpMethod.DELETE, "/rt-proc-inst/v1/deleteDraft?instId=" + draft, null) instanceof Map m
                ? m.get("state") : null);
        call("zhangsan", HttpMethod.DELETE, "/rt-proc-inst/v1/deleteDraft?instId=" + draft, null);
        assertFalse(has(post("zhangsan", "/rt-proc-inst/v1/myDraft", ALL), draft));

        // a draft's subject, business key and urgency stay when it is started without them
        String saved = (String) call("zhangsan", HttpMethod.POST, "/rt-proc-inst/v1/saveDraft", Map.of("defKey", "leave",
                "subject", "草稿主题", "businessKey", "bk-1", "urgentState", 2, "data", Base64.getEncoder().encodeToString("{\"days\":2}".getBytes())));
        // Only the draft's id is passed as instId, so the subject, business key and urgency must
        // come from the saved draft.
        String id = (String) call("zhangsan", HttpMethod.POST, "/rt-proc-inst/v1/startProcessInstance", Map.of("defKey", "leave", "instId", saved));
        Map<String, Object> inst = inst("zhangsan", id);
        assertEquals(List.of("草稿主题", "bk-1", 2), List.of(inst.get("subject"), inst.get("businessKey"), inst.get("urgentState")));
        // form data that is not json is refused and not stored
        Map<String, Object> bad = post("zhangsan", "/rt-proc-inst/v1/saveFormData", Map.of("instId", id,
                "data", Base64.getEncoder().encodeToString("{bad json".getBytes())));
        assertEquals(false, bad.get("state"));
        // After the refused save, the stored data is still the draft's days 2.
        assertEquals("{\"days\":2}", post("zhangsan", "/rt-proc-inst/v1/getInstData", Map.of("instId", id)).get("data"));
    }

    @Test
    void previewFollowsTheGatewayConditionOfTheVariables() {
        // With amount 50 the preview leaves out financeApprove, and with 5000 it includes it. This
        // shows the preview evaluates the gateway on the given variables.
        assertFalse(post("zhangsan", "/rt-proc-inst/v1/previewProcess", Map.of("defKey", "expense", "variables", Map.of("amount", 50)))
                .toString().contains("financeApprove"));
        assertTrue(post("zhangsan", "/rt-proc-inst/v1/previewProcess", Map.of("defKey", "expense", "variables", Map.of("amount", 5000)))
                .toString().contains("financeApprove"));
    }

    @Test
    void sponsorRevokeOnlyBeforeApprovalThenEndAndRenew() {
        String id = start("zhangsan", "leave", "{}");
        // Only the starter (zhangsan) may revoke, and only while no one has approved yet.
        assertEquals(false, get("jason", "/rt-proc-inst/v1/checkSponsorRevoke?instId=" + id).get("value"));
        assertEquals(true, get("zhangsan", "/rt-proc-inst/v1/checkSponsorRevoke?instId=" + id).get("value"));
        // A sponsor end fails before a revoke and succeeds after it, as checked below.
        assertEquals(false, get("zhangsan", "/rt-proc-inst/v1/sponsorEndProcess?instId=" + id).get("state"));
        assertEquals(true, post("zhangsan", "/rt-proc-inst/v1/sponsorRevoke", Map.of("instId", id)).get("value"));
        // The revoke hands the current task to the starter, user 4, and sets the instance status
        // to revoke.
        assertEquals("4", tasks(id).get(0).get("assignee"));
        assertEquals("revoke", inst("zhangsan", id).get("status"));
        assertEquals(true, get("zhangsan", "/rt-proc-inst/v1/sponsorEndProcess?instId=" + id).get("state"));
        assertEquals("manualend", inst("zhangsan", id).get("status"));
        // A manually ended instance has no open tasks. Renewing it as admin restarts it at
        // deptApprove with status running.
        assertTrue(tasks(id).isEmpty());
        assertEquals(true, get("admin", "/rt-proc-inst/v1/renewProcess?reason=again&instId=" + id).get("state"));
        assertEquals("running", inst("zhangsan", id).get("status"));
        assertEquals("deptApprove", tasks(id).get(0).get("nodeId"));

        String other = start("zhangsan", "leave", "{}");
        complete("jason", (String) tasks(other).get(0).get("id"), "agree", "");
        // Once jason has agreed, the starter can no longer revoke.
        assertEquals(false, get("zhangsan", "/rt-proc-inst/v1/checkSponsorRevoke?instId=" + other).get("value"));
        // The auditor revoke takes the id of the history row from the done list, not the runtime
        // task id, and reopens deptApprove.
        String doneId = (String) rows(post("jason", "/hi-task/v1/doneList", ALL)).stream()
                .filter(h -> other.equals(h.get("procInstId"))).findFirst().get().get("id");
        assertEquals(true, get("jason", "/rt-proc-inst/v1/checkAuditorRevoke?doneTaskId=" + doneId).get("value"));
        assertEquals(true, post("jason", "/rt-proc-inst/v1/auditorRevoke", Map.of("taskId", doneId)).get("state"));
        assertEquals("deptApprove", tasks(other).get(0).get("nodeId"));
    }

    @Test
    void hangUpEndAndRemoveChangeTheLists() {
        String id = start("zhangsan", "leave", "{}");
        String taskId = (String) tasks(id).get(0).get("id");
        get("admin", "/rt-proc-inst/v1/hangUp?instId=" + id);
        // A hung-up instance shows forbidden = 1, and its task cannot be completed until
        // cancelHangUp is called.
        assertEquals(1, inst("zhangsan", id).get("forbidden"));
        assertEquals(false, complete("jason", taskId, "agree", "").get("state"));
        get("admin", "/rt-proc-inst/v1/cancelHangUp?instId=" + id);
        // Admin end is refused for jason and allowed for admin, which leaves status manualend.
        assertEquals(false, get("jason", "/rt-proc-inst/v1/adminEndProcess?reason=x&instId=" + id).get("state"));
        assertEquals(true, get("admin", "/rt-proc-inst/v1/adminEndProcess?reason=x&instId=" + id).get("state"));
        assertEquals("manualend", inst("zhangsan", id).get("status"));

        // Logical removal moves the instance from the normal list to the removed list, and
        // restoring brings it back. Physical removal then takes it out, after which getInstData
        // fails.
        call("admin", HttpMethod.DELETE, "/rt-proc-inst/v1/logicalRemove", List.of(id));
        assertFalse(has(post("admin", "/rt-proc-inst/v1/list", ALL), id));
        assertTrue(has(post("admin", "/rt-proc-inst/v1/logicalRemoveList", ALL), id));
        post("admin", "/rt-proc-inst/v1/restoreLogicalRemove", List.of(id));
        assertTrue(has(post("admin", "/rt-proc-inst/v1/list", ALL), id));
        post("admin", "/rt-proc-inst/v1/physicsRemove?note=gone", List.of(id));
        assertFalse(has(post("admin", "/rt-proc-inst/v1/list", ALL), id));
        assertEquals(false, post("admin", "/rt-proc-inst/v1/getInstData", Map.of("instId", id)).get("state"));
        // An unknown task id answers a map with state false.
        assertEquals(false, post("admin", "/rt-task/v1/getTaskData", Map.of("taskId", "no-such-task")).get("state"));
    }

    @Test
    void candidateTaskLockTransferInquiryExecutorsUrgentAndJump() throws Exception {
        String id = start("zhangsan", "expense", "{\"amount\":50}");
        String taskId = (String) tasks(id).get(0).get("id");
        assertTrue(has(post("liyg", "/rt-task/v1/todoList", ALL), taskId));
        get("jason", "/rt-task/v1/lockUnlock?taskId=" + taskId);
        assertFalse(has(post("liyg", "/rt-task/v1/todoList", ALL), taskId));
        get("jason", "/rt-task/v1/lockUnlock?taskId=" + taskId);
        assertTrue(has(post("liyg", "/rt-task/v1/todoList", ALL), taskId));

        // Transferring to user 4 creates a child task with a parentId. jason's own task cannot be
        // completed until zhangsan completes that child.
        assertEquals(true, post("jason", "/rt-task/v1/taskToTrans", Map.of("taskId", taskId, "userIds", "4")).get("state"));
        assertEquals(false, complete("jason", taskId, "agree", "").get("state"));
        String child = (String) tasks(id).stream().filter(t -> t.get("parentId") != null).findFirst().get().get("id");
        assertEquals(true, complete("zhangsan", child, "agree", "").get("state"));
        // Inquiry to user 1 and add-sign to user 3 each add a child task, giving 3 tasks with the
        // original.
        post("jason", "/rt-task/v1/taskToInqu", Map.of("taskId", taskId, "userIds", "1"));
        post("jason", "/rt-task/v1/userTaskToSign", Map.of("taskId", taskId, "userIds", "3"));
        assertEquals(3, tasks(id).size());

        // Admin replaces the executor of the original task with user 1.
        post("admin", "/rt-task/v1/setTaskExecutors", Map.of("taskId", taskId, "userIds", "1"));
        assertEquals("1", tasks(id).stream().filter(t -> taskId.equals(t.get("id"))).findFirst().get().get("assignee"));

        // The message count is taken first. The loop then waits up to 5 seconds (50 × 100 ms)
        // until two more messages, the urgent one and the task message, have been recorded.
        int sent = messageCentre.getSent().size();
        post("zhangsan", "/rt-task/v1/sendUrgent", Map.of("instId", id));
        assertTrue(call("zhangsan", HttpMethod.POST, "/rt-task/v1/sendTaskMessage", Map.of("taskId", taskId, "content", "hi")).toString().contains("1"));
        for (int i = 0; i < 50 && messageCentre.getSent().size() < sent + 2; i++) {
            Thread.sleep(100);
        }
        assertTrue(messageCentre.getSent().size() >= sent + 2);

        // Each remaining child is completed by its executor: assignee 1 is admin, and any other is
        // liyg, the add-sign user 3.
        tasks(id).stream().filter(t -> t.get("parentId") != null).forEach(t -> complete(t.get("assignee").equals("1") ? "admin" : "liyg", (String) t.get("id"), "agree", ""));
        // financeApprove is offered as a jump target, although amount 50 leaves it out of the
        // preview above.
        assertTrue(post("admin", "/rt-task/v1/getAfterJumpNodes", Map.of("taskId", taskId)).toString().contains("financeApprove"));
        complete("admin", taskId, "jump", "financeApprove");
        Map<String, Object> finance = tasks(id).get(0);
        assertEquals("financeApprove", finance.get("nodeId"));
        // The finance task goes to user 4, either as assignee or as owner.
        assertTrue("4".equals(finance.get("assignee")) || "4".equals(finance.get("ownerId")));
    }
}
