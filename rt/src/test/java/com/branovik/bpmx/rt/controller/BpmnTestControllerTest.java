/*
 * Starts the runtime application on a random port and calls the /bpmn-test endpoints as admin. It
 * checks what they print, caught by OutputCaptureExtension, against values in the deployed models.
 * Output captured within one test method keeps building up. A later assertion therefore also sees
 * what earlier calls of that method printed, and the occurrence counts in
 * afterUserTasksAndEndEvents take this into account.
 */
package com.branovik.bpmx.rt.controller;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.bpmx.rt.BpmxRuntimeApplication;

import org.camunda.bpm.engine.RepositoryService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** The /bpmn-test endpoints log what process2.bpmn / process3.bpmn hold; the log is checked. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class BpmnTestControllerTest {

    @Autowired
    TestRestTemplate rest;
    @Autowired
    RepositoryService repositoryService;

    /**
     * Fails the test on any status outside 2xx, with the response body as the failure message, and
     * otherwise returns the body.
     */
    private String get(String url) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-User-Account", "admin");
        ResponseEntity<String> response = rest.exchange("/bpmn-test/" + url, HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertThat(response.getStatusCode().is2xxSuccessful()).as(response.getBody()).isTrue();
        return response.getBody();
    }

    @Test
    void bpmButtonsOfDeployedModel(CapturedOutput out) {
        // The endpoint answers ok and prints the button attributes, alias, root flow key and
        // plugin it finds for this task.
        assertThat(get("getBpmButtons?pdKey=hqcs2&taskDefinitionKey=UserTask_043do24")).isEqualTo("ok");
        assertThat(out.getOut()).contains("val:hr ; text: ; AttributeValue:t1", "alias: reject", "rootFlowKey:hqcs2", "UserAssignPlugin");
    }

    /**
     * Only the first call prints the checked rule; the call with pdKey=none need only answer with
     * a 2xx status.
     */
    @Test
    void signRule(CapturedOutput out) {
        get("getSignRule?pdKey=hqcs2&taskDefinitionKey=SignTask_01cxqww");
        get("getSignRule?pdKey=none");
        assertThat(out.getOut()).contains("decideType:agree,followMode:complete,voteType:percent,voteAmount:60");
    }

    @Test
    void userAssign(CapturedOutput out) {
        get("getUserAssign");
        assertThat(out.getOut()).contains("conditionMode: all", "executorVar executorType: user, value: 2", "calcsUser Extrac = no,logicCal=or",
                "members account:jason,userId:2", "calcsGroup groupCodeg1", "calcsSameNode nodeId: StartEvent_1", "calcsHrScript scriptId: s1,content: return ['2'];");
    }

    @Test
    void flowProperty(CapturedOutput out) {
        get("getFlowProperty");
        assertThat(out.getOut()).contains("formValue: leaveForm", "formValue: leaveFormMobile", "formValue: leaveInstForm", "key: leave",
                "dueTime:3", "skipSameUser:true", "allowRefCounts:2", "key: days, type: number", "apiAlias: notifyHr",
                "nodeForm = formValue:leaveApproveForm", "rejectConfig rejectMode: prev", "backMode: normal", "targetnode:SignTask_01cxqww",
                "scriptType: complete, content:return true;", "setting: now()", "apiAlias: checkLeave", "relNodeId: UserTask_043do24",
                "members account:liyg", "startConfig name:");
    }

    @Test
    void subProcessElement() {
        // This endpoint returns its result in the body instead of printing it.
        assertThat(get("getSubProcessElement")).isEqualTo("ok子流程审批");
    }

    @Test
    void afterUserTasksAndEndEvents(CapturedOutput out) {
        // The endpoint's defKey parameter is given the id of the latest hqcs2 definition, not its
        // key.
        String defId = repositoryService.createProcessDefinitionQuery().processDefinitionKey("hqcs2").latestVersion().singleResult().getId();
        get("getAfterUserTasksAndEndEvents?defKey=" + defId + "&taskDefinitionKey=UserTask_043do24");
        // all later user tasks and end events, then the next user tasks only
        assertThat(out.getOut().split("id=SignTask_01cxqww, type=userTask", -1)).hasSize(3);
        // Splitting with limit -1 keeps trailing empty parts, so n occurrences give n+1 parts.
        // Size 3 above means the SignTask line appears twice, once in each list, and size 2 here
        // means EndEvent_1 appears once, only in the first list.
        assertThat(out.getOut().split("id=EndEvent_1, type=endEvent", -1)).hasSize(2);
        // leave.bpmn names its flows only by sourceRef/targetRef
        defId = repositoryService.createProcessDefinitionQuery().processDefinitionKey("leave").latestVersion().singleResult().getId();
        get("getAfterUserTasksAndEndEvents?defKey=" + defId + "&taskDefinitionKey=deptApprove");
        // The capture still holds the hqcs2 output, whose lines name other ids; hrApprove must
        // again appear twice, once per list.
        assertThat(out.getOut().split("id=hrApprove, type=userTask", -1)).hasSize(3);
        assertThat(out.getOut()).contains("id=end, type=endEvent");
    }
}
