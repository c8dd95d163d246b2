/*
 * Exercises copy-to, comments, follow nodes, turn, urgent logs and task reminders against the
 * running server as different users. Most steps go through call, which sends JSON with the
 * X-User-Account header and turns any answer into a JsonNode. startLeave gives each test its own
 * leave instance and first task. awaitMessage polls the recording message client for the
 * notification a step should send. Random UUID subjects let those checks find the right message
 * among messages left by other tests.
 */
package com.branovik.bpmx.rt.social;

import static org.junit.jupiter.api.Assertions.*;

import com.branovik.bpmx.rt.BpmxRuntimeApplication;
import com.branovik.bpmx.rt.core.service.UrgentLogService;
import com.branovik.bpmx.rt.core.vo.TaskUrgentVO;
import com.branovik.tenant.feign.client.restful.RecordingSystemFeignClient;
import com.branovik.tenant.feign.client.restful.SystemFeignClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.task.Task;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.JdkClientHttpRequestFactory;

/** Copy-to, comments, follow, turn, urgent logs and reminders through the running server. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SocialTest {
    static final String COPY = "/copyto-task/v1/", COMMENT = "/rt-comment/v1/";

    @Autowired TestRestTemplate rest;
    @Autowired SystemFeignClient messageCentre;
    @Autowired UrgentLogService urgentLogService;
    @Autowired RepositoryService repositoryService;
    @Autowired RuntimeService runtimeService;
    @Autowired TaskService taskService;
    final ObjectMapper json = new ObjectMapper();

    JsonNode call(HttpMethod method, String path, String account, Object body) {
        // The request factory is replaced on every call, before the exchange. The DELETE calls
        // below send a JSON body.
        rest.getRestTemplate().setRequestFactory(new JdkClientHttpRequestFactory());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("X-User-Account", account);
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        // A body that is not JSON, such as a bare instance id, comes back as a text node, so
        // asText still works on it.
        try {
            return json.readTree(answer);
        } catch (Exception e) {
            return json.getNodeFactory().textNode(answer);
        }
    }

    JsonNode post(String path, String account, Object body) {
        return call(HttpMethod.POST, path, account, body);
    }

    JsonNode get(String path, String account) {
        return call(HttpMethod.GET, path, account, null);
    }

    static Map<String, Object> filter(String column, String value) {
        // One page of up to 50 rows with a single EQUAL condition on a column such as INST_ID_ or
        // TASK_ID_. This keeps each list to rows of this test's instance or task.
        return Map.of("pageBean", Map.of("page", 1, "pageSize", 50),
                "querys", List.of(Map.of("property", column, "value", value, "operation", "EQUAL", "relation", "AND", "group", "main")));
    }

    static boolean ok(JsonNode result) {
        // A missing or non-boolean state counts as failure.
        return result.path("state").asBoolean(false);
    }

    /** admin starts a leave request; answers its instance id and the first task (jason's) */
    String[] startLeave(String subject) {
        String instId = post("/rt-proc-inst/v1/startProcessInstance", "admin", Map.of("defKey", "leave", "subject", subject)).asText();
        for (JsonNode task : post("/rt-task/v1/todoList", "jason", Map.of("pageBean", Map.of("page", 1, "pageSize", 500))).get("rows")) {
            if (instId.equals(task.path("procInstId").asText())) {
                return new String[] {instId, task.get("id").asText()};
            }
        }
        // fail always throws, so this return is never reached.
        return fail("no task for " + instId);
    }

    /**
     * Waits up to 10 seconds (50 × 200 ms) for a recorded message to the account whose subject
     * contains the text. The cast requires the context to supply the recording client as its
     * SystemFeignClient.
     */
    void awaitMessage(String account, String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            if (((RecordingSystemFeignClient) messageCentre).getSent().stream().anyMatch(m -> m.getUsers().contains(account)
                    && m.getCustomTemplateDTO().getSubject().contains(text))) {
                return;
            }
            Thread.sleep(200);
        }
        fail("no message for " + account + ": " + text);
    }

    @Test
    void copyToIsReceivedReadRepliedAndRevoked() throws Exception {
        String subject = "copy " + UUID.randomUUID();
        String[] ids = startLeave(subject);
        // Copying to oneself (jason is user 2) is refused with a message. Copying to liyg (3)
        // succeeds and reaches liyg as a single unread item.
        assertEquals("不能传阅给自己", post(COPY + "copyto", "jason", Map.of("userId", "2", "taskId", ids[1])).get("message").asText());
        assertTrue(ok(post(COPY + "copyto", "jason", Map.of("userId", "3", "taskId", ids[1], "opinion", "请阅"))));
        JsonNode received = post(COPY + "receiveCopytoList", "liyg", filter("INST_ID_", ids[0]));
        assertEquals(1, received.get("total").asInt());
        JsonNode copy = received.get("rows").get(0);
        assertEquals("unread", copy.get("status").asText());
        assertEquals("Jason", copy.get("ownerName").asText());
        assertTrue(get(COPY + "receiveCopytoCountByType", "liyg").get(0).get("count").asInt() >= 1);
        assertEquals(1, post(COPY + "sendCopytoList", "jason", filter("INST_ID_", ids[0])).get("total").asInt());
        // The notification subject carries the instance subject, which is unique to this test.
        awaitMessage("liyg", subject);

        String copyId = copy.get("id").asText();
        // read takes a list of copy ids and changes their status to read.
        assertTrue(ok(post(COPY + "read", "liyg", List.of(copyId))));
        assertEquals("read", post(COPY + "receiveCopytoList", "liyg", filter("INST_ID_", ids[0])).get("rows").get(0).get("status").asText());
        // The reply goes back to the copier. It shows in jason's received list as type reply,
        // linked to the original copy through parentId.
        assertTrue(ok(post(COPY + "reply", "liyg", Map.of("taskId", copyId, "opinion", "已阅"))));
        JsonNode reply = post(COPY + "receiveCopytoList", "jason", filter("INST_ID_", ids[0])).get("rows").get(0);
        assertEquals("reply", reply.get("type").asText());
        assertEquals(copyId, reply.get("parentId").asText());
        assertEquals("已阅", reply.get("opinion").asText());

        // Only the sender may revoke a copy. After jason's revoke, liyg's received list for this
        // instance is empty.
        assertFalse(ok(post(COPY + "revoke", "liyg", List.of(copyId))));
        assertTrue(ok(post(COPY + "revoke", "jason", List.of(copyId))));
        assertEquals(0, post(COPY + "receiveCopytoList", "liyg", filter("INST_ID_", ids[0])).get("total").asInt());
    }

    @Test
    void commentsShowPerNodeAndInstanceAndOnlyTheirWriterChangesThem() {
        String[] ids = startLeave("comment " + UUID.randomUUID());
        // Completing with an opinion writes one comment whose status is the action and whose
        // auditor is jason's id 2.
        assertTrue(ok(post("/rt-task/v1/complete", "jason", Map.of("taskId", ids[1], "actionName", "agree", "opinion", "同意"))));
        JsonNode comments = get(COMMENT + "instanceComments?instId=" + ids[0], "jason");
        assertEquals(1, comments.size());
        assertEquals("agree", comments.get(0).get("status").asText());
        assertEquals("同意", comments.get(0).get("message").asText());
        assertEquals("2", comments.get(0).get("auditor").asText());
        // nodeComment groups the same comments by node, here one comment under deptApprove.
        JsonNode node = get(COMMENT + "nodeComment?instId=" + ids[0], "jason").get(0);
        assertEquals("deptApprove", node.get("nodeId").asText());
        assertEquals(1, node.get("comments").size());

        String id = comments.get(0).get("id").asText();
        // Only the writer may update or delete a comment. An unknown comment id fails with the
        // message text checked below.
        assertFalse(ok(post(COMMENT + "updateComment", "liyg", Map.of("commentId", id, "newCommen", "x"))));
        assertTrue(ok(post(COMMENT + "updateComment", "jason", Map.of("commentId", id, "newCommen", "同意，已补充", "cause", "补充"))));
        assertEquals("同意，已补充", get(COMMENT + "instanceComments?instId=" + ids[0], "jason").get(0).get("message").asText());
        JsonNode unknown = call(HttpMethod.DELETE, COMMENT + "deleteComment", "jason", Map.of("commentId", "no-such-comment"));
        assertFalse(ok(unknown));
        assertTrue(unknown.get("message").asText().contains("未找到"));
        assertFalse(ok(call(HttpMethod.DELETE, COMMENT + "deleteComment", "liyg", Map.of("commentId", id))));
        assertTrue(ok(call(HttpMethod.DELETE, COMMENT + "deleteComment", "jason", Map.of("commentId", id, "cause", "写错"))));
        assertEquals(0, get(COMMENT + "instanceComments?instId=" + ids[0], "jason").size());
    }

    @Test
    void followNodesAreSavedPerUserAndReplaced() {
        String[] ids = startLeave("follow " + UUID.randomUUID());
        String path = "/task-follow/v1/";
        // Saving follow nodes replaces the user's earlier list rather than adding to it. Each user
        // keeps a separate list, so liyg's is empty.
        assertTrue(ok(post(path + "saveFollowNodes?instId=" + ids[0], "jason", List.of("deptApprove", "hrApprove"))));
        assertEquals("[\"deptApprove\",\"hrApprove\"]", get(path + "getFollowNodes?instId=" + ids[0], "jason").toString());
        assertTrue(ok(post(path + "saveFollowNodes?instId=" + ids[0], "jason", List.of("hrApprove"))));
        assertEquals("[\"hrApprove\"]", get(path + "getFollowNodes?instId=" + ids[0], "jason").toString());
        assertEquals(0, get(path + "getFollowNodes?instId=" + ids[0], "liyg").size());
        // An unknown instance id is refused.
        assertFalse(ok(post(path + "saveFollowNodes?instId=no-such-instance", "jason", List.of("hrApprove"))));
    }

    @Test
    void turnedTaskMovesToTheNewHandlerAndCanBeRecovered() throws Exception {
        String[] ids = startLeave("turn " + UUID.randomUUID());
        String path = "/task-turn/v1/";
        // Only the task's executor may turn it. jason turns it to user 4, and the engine task then
        // has assignee 4.
        assertEquals("只有任务执行人才能转办", post(path + "turnTask", "liyg", Map.of("taskId", ids[1], "userId", "4")).get("message").asText());
        assertTrue(ok(post(path + "turnTask", "jason", Map.of("taskId", ids[1], "userId", "4", "opinion", "请张三处理"))));
        assertEquals("4", taskService.createTaskQuery().taskId(ids[1]).singleResult().getAssignee());
        // The turn record, found by task id, stays running while the task is turned and names the
        // new handler.
        JsonNode turn = post(path + "query", "jason", filter("TASK_ID_", ids[1])).get("rows").get(0);
        assertEquals("running", turn.get("status").asText());
        assertEquals("张三", turn.get("assigneeName").asText());
        awaitMessage("zhangsan", "转办");

        // Recovery gives the task back to jason (2) and marks the record recover. A second
        // recovery on the same task fails.
        assertTrue(ok(get(path + "recoverTask?taskId=" + ids[1], "jason")));
        assertEquals("2", taskService.createTaskQuery().taskId(ids[1]).singleResult().getAssignee());
        assertEquals("recover", post(path + "query", "jason", filter("TASK_ID_", ids[1])).get("rows").get(0).get("status").asText());
        assertFalse(ok(get(path + "recoverTask?taskId=" + ids[1], "jason")));
    }

    @Test
    void urgentWritesALogPerTaskAndNotifiesItsHandler() throws Exception {
        String[] ids = startLeave("urgent " + UUID.randomUUID());
        TaskUrgentVO vo = new TaskUrgentVO();
        vo.setInstId(ids[0]);
        vo.setOpinion("请尽快");
        // The service is called directly rather than over HTTP. It writes one log for the open
        // task naming executor 2 and the node, and notifies jason.
        assertTrue(urgentLogService.urgent(vo).getState());
        JsonNode logs = get("/urgent-log/v1/getUrgentLog?instId=" + ids[0], "admin");
        assertEquals(1, logs.size());
        assertEquals("2", logs.get(0).get("receiverIds").asText());
        assertEquals("部门审批", logs.get(0).get("nodeName").asText());
        awaitMessage("jason", "催办");
    }

    @Test
    void remindersFollowTheNodesReminderPlugin() throws Exception {
        // The remind definition is deployed and started through the engine directly, without the
        // HTTP start endpoint.
        repositoryService.createDeployment().name("remind").addClasspathResource("social/remind.bpmn").enableDuplicateFiltering(true).deploy();
        String instId = runtimeService.startProcessInstanceByKey("socialRemind").getId();
        Task task = taskService.createTaskQuery().processInstanceId(instId).singleResult();
        String path = "/rt-task-reminder/v1/";
        // The job runs twice and the task keeps two reminders. The reminder with the checked name
        // shows sentTimes 1 after both runs and the other shows 0, so the second run does not send
        // it again.
        assertTrue(ok(get(path + "executeTaskReminderJob", "admin")));
        assertTrue(ok(get(path + "executeTaskReminderJob", "admin")));
        JsonNode rows = post(path + "query", "admin", filter("TASK_ID_", task.getId())).get("rows");
        assertEquals(2, rows.size());
        for (JsonNode r : rows) {
            assertEquals(r.get("name").asText().equals("马上提醒") ? 1 : 0, r.get("sentTimes").asInt());
        }
        awaitMessage("liyg", "马上提醒");

        // Once the task is completed, the next job run leaves no reminders for it.
        taskService.complete(task.getId());
        assertTrue(ok(get(path + "executeTaskReminderJob", "admin")));
        assertEquals(0, post(path + "query", "admin", filter("TASK_ID_", task.getId())).get("total").asInt());
    }
}
