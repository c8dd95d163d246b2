/*
 * Checks how a sign node settles its vote. runtime/sign.bpmn has three voters, and hqcs2 sends
 * sign tasks to the users in its signUsers variable. Both tests call the HTTP helpers of a
 * hand-made RuntimeJobsTest, so its rest field must be set from the injected template before any
 * call. The outcome is read from the instance variable signResult_sign and from the tasks that
 * remain open.
 */
package com.branovik.bpmx.rt.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.branovik.bpmx.rt.BpmxRuntimeApplication;

import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.RepositoryService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;

/** The sign rule of runtime/sign.bpmn (3 voters, amount 1, decide agree, follow complete) and of hqcs2 (60%) decides the node. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@SuppressWarnings("unchecked")
class SignRuleTest {
    @Autowired
    TestRestTemplate rest;
    @Autowired
    RepositoryService repositoryService;
    /**
     * Created with new rather than by Spring, so none of its autowired fields are filled in; each
     * test sets rest itself.
     */
    RuntimeJobsTest api = new RuntimeJobsTest();

    String signTask(String instId, String assignee) {
        // Finds the open task of one voter by assignee. get fails when that voter has no open
        // task.
        return (String) api.tasks(instId).stream().filter(t -> assignee.equals(t.get("assignee"))).findFirst().get().get("id");
    }

    @Test
    void oneAgreeDecidesTheSignNodeAndEndsTheOthers() {
        api.rest = rest;
        // Duplicate filtering skips a new deployment when the resource is unchanged, so repeated
        // runs keep using the same definition.
        repositoryService.createDeployment().name("sign").addClasspathResource("runtime/sign.bpmn").enableDuplicateFiltering(true).deploy();
        String id = api.start("zhangsan", "signVote", "{}");
        assertEquals(3, api.tasks(id).size());

        // An oppose leaves the other two voters open and sets no result yet.
        assertEquals(true, api.complete("jason", signTask(id, "2"), "oppose", "").get("state"));
        assertEquals(List.of("3", "4"), api.tasks(id).stream().map(t -> t.get("assignee")).sorted().toList());
        Map<String, Object> vars = (Map<String, Object>) api.post("zhangsan", "/rt-proc-inst/v1/getInstData", Map.of("instId", id)).get("variables");
        assertNull(vars.get("signResult_sign"));
        String comments = "/rt-comment/v1/instanceComments?instId=" + id;
        // Instance comments depend on who asks: liyg sees none, while jason sees his own oppose.
        assertEquals(List.of(), api.call("liyg", HttpMethod.GET, comments, null));
        assertEquals(1, ((List<?>) api.call("jason", HttpMethod.GET, comments, null)).size());

        assertEquals(true, api.complete("liyg", signTask(id, "3"), "agree", "").get("state"));
        List<Map<String, Object>> next = api.tasks(id);
        assertEquals(1, next.size());
        assertEquals("after", next.get(0).get("nodeId"));
        vars = (Map<String, Object>) api.post("zhangsan", "/rt-proc-inst/v1/getInstData", Map.of("instId", id)).get("variables");
        assertEquals("agree", vars.get("signResult_sign"));
        assertTrue(api.rows(api.post("zhangsan", "/rt-task/v1/todoList", RuntimeJobsTest.ALL)).stream().noneMatch(t -> id.equals(t.get("procInstId"))));
    }

    @Test
    void hqcs2SignTasksGoToTheSignUsersAndTwoAgreesEndIt() {
        api.rest = rest;
        // No subject is passed, so the subject checked below is produced on the server.
        String id = (String) api.call("zhangsan", HttpMethod.POST, "/rt-proc-inst/v1/startProcessInstance",
                Map.of("defKey", "hqcs2", "variables", Map.of("signUsers", List.of("2", "3", "4"))));
        assertEquals("张三的请假申请", api.inst("zhangsan", id).get("subject"));
        assertEquals(true, api.complete("jason", (String) api.tasks(id).get(0).get("id"), "agree", "").get("state"));
        for (String[] user : new String[][] {{"2", "jason"}, {"3", "liyg"}, {"4", "zhangsan"}}) {
            assertTrue(api.has(api.post(user[1], "/rt-task/v1/todoList", RuntimeJobsTest.ALL), signTask(id, user[0])));
        }
        // With 60% required, two agrees out of three voters (about 67%) settle the node and here
        // end the whole instance, leaving no tasks and status end.
        api.complete("jason", signTask(id, "2"), "agree", "");
        api.complete("liyg", signTask(id, "3"), "agree", "");
        assertTrue(api.tasks(id).isEmpty());
        assertEquals("end", api.inst("zhangsan", id).get("status"));
    }
}
