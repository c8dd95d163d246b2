/*
 * Runs the runtime application with tenant lines and data permission switched on and checks both.
 * The first test stores approval sentences as one user placed in two tenants through the security
 * context. It then reads them through JDBC and through the service, and lifts the tenant filter
 * with an ignore strategy. The second test drives REST endpoints as several accounts: it binds
 * forms, runs a leave instance to its end, archives it, checks who sees a binding and redeploys a
 * process. clear() runs after each test.
 */
package com.branovik.bpmx.rt.admin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branovik.bpmx.core.persistence.entity.BpmApprovalSentenceEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.service.BpmApprovalSentenceService;
import com.branovik.bpmx.rt.BpmxRuntimeApplication;
import com.branovik.bpmx.rt.core.service.ArchiveService;
import com.branovik.bpmx.mybatisplus.plugins.IgnoreStrategy;
import com.branovik.bpmx.mybatisplus.plugins.InterceptorIgnoreHelper;
import com.branovik.uc.feign.client.model.BaseUser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.camunda.bpm.engine.RepositoryService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * With bpmx.tenant.enabled the statements run under the current user's tenant line, the deployed processes are shared;
 * with bpmx.data-permission.enabled a user who is not admin sees only the form bindings he created.
 */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"bpmx.tenant.enabled=true", "bpmx.data-permission.enabled=true"})
class TenantLineTest extends AdminRestSupport {

    @Autowired
    BpmApprovalSentenceService service;
    @Autowired
    RepositoryService repositoryService;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    ArchiveService archiveService;

    // The authentication and the ignore strategy a test sets are both cleared here, so neither
    // carries into the next test on the thread.
    @AfterEach
    void clear() {
        InterceptorIgnoreHelper.clearIgnoreStrategy();
        SecurityContextHolder.clearContext();
    }

    // User id and account stay fixed and only the tenant changes, so a difference in what the
    // service returns comes from the tenant alone; the user stays current after the call.
    private void as(String tenantId) {
        BaseUser user = new BaseUser();
        user.setUserId("2");
        user.setAccount("jason");
        user.setTenantId(tenantId);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
    }

    // The mark goes into USER_ID_, which visibleTenants and the JDBC check filter on, so only this
    // run's rows are counted.
    private void create(String tenantId, String mark) {
        as(tenantId);
        BpmApprovalSentenceEntity entity = new BpmApprovalSentenceEntity();
        entity.setUserId(mark);
        entity.setSentence("同意");
        service.create(entity);
    }

    // Unlike the JDBC check, this goes through the service's query, whose results the tests expect
    // to be cut to the current tenant.
    private List<String> visibleTenants(String mark) {
        return service.createBpmxBaseQuery().eq("USER_ID_", mark).list().stream().map(BpmxBaseEntity::getTenantId).toList();
    }

    @Test
    void eachTenantSeesItsOwnRows() {
        String mark = "tenant-line-" + System.nanoTime();
        create("tA", mark);
        create("tB", mark);
        assertThat(jdbc.queryForList("select TENANT_ID_ from bpmx_approval_sentence where USER_ID_ = ?", String.class, mark))
                .containsExactlyInAnyOrder("tA", "tB");

        // No as() call is needed here, because the last create left tenant tB in the security
        // context.
        assertThat(visibleTenants(mark)).containsExactly("tB");
        as("tA");
        assertThat(visibleTenants(mark)).containsExactly("tA");

        // With tenantLine set in the ignore strategy, the same query returns the rows of both
        // tenants; clear() removes the strategy again.
        InterceptorIgnoreHelper.handle(IgnoreStrategy.builder().tenantLine(true).build());
        assertThat(visibleTenants(mark)).containsExactlyInAnyOrder("tA", "tB");
    }

    // True when the validity check for the key returns state false for the account, which the test
    // reads as the account seeing a binding for that form key.
    boolean bound(String formKey, String account) {
        return !get("/flow-form-relation/v1/validBindByFormKey?formKey=" + formKey, account).get("state").asBoolean();
    }

    // Binds the form key to the leave definition as the given account and returns the new
    // binding's id, which is removed at the end.
    String bind(String formKey, String account) {
        return post("/flow-form-relation/v1/create", account, Map.of("formKey", formKey, "defKey", "leave", "defName", "请假流程")).get("value").asText();
    }

    @Test
    void tenantsSeeTheirOwnBindingsAndTasksAndShareTheProcesses() throws InterruptedException {
        String formKey = "form-" + UUID.randomUUID();
        String adminBinding = bind(formKey, "admin");
        assertEquals(List.of(true, false), List.of(bound(formKey, "admin"), bound(formKey, "wangwu")));
        // The response body text is the id of the new instance, used to filter task lists and to
        // read bpmx_procinst.
        String inst = post("/rt-proc-inst/v1/startProcessInstance", "admin", Map.of("defKey", "leave")).asText();
        Map<String, Object> byInst = Map.of("querys", List.of(Map.of("property", "PROC_INST_ID_", "value", inst, "operation", "EQUAL")));
        // Each account in turn must have exactly one task of this instance while wangwu has none,
        // and completes it with agree; after both, the status must be end.
        for (String account : List.of("jason", "liyg")) {
            JsonNode todo = post("/rt-task/v1/todoList", account, byInst);
            assertEquals(List.of(1, 0), List.of(todo.get("total").asInt(), post("/rt-task/v1/todoList", "wangwu", byInst).get("total").asInt()));
            post("/rt-task/v1/complete", account, Map.of("taskId", todo.at("/rows/0/id").asText(), "actionName", "agree", "destination", ""));
        }
        assertEquals("end", jdbc.queryForObject("select STATUS_ from bpmx_procinst where ID_ = ?", String.class, inst));
        // the saved archive job is scheduled again as at a start, and its run with no user archives the ended instance
        post("/ge-archive/v1/saveArchiveJob", "admin", Map.of("beforeDays", 0, "cron", cronInThreeSeconds(), "enabled", "0"));
        String lastTime = archiveLastTime();
        // The job was saved with enabled 0 and is switched on only in the table, so scheduleSaved
        // is what puts it on the schedule.
        jdbc.update("update bpmx_ge_archive set ENABLED_ = '1'");
        archiveService.scheduleSaved();
        awaitArchiveRunAndDisable(lastTime);
        assertEquals(1, jdbc.queryForObject("select IS_ARCHIVE_ from bpmx_procinst where ID_ = ?", Integer.class, inst));
        // The result text must start with the prefix followed by a count from 1 upward.
        assertThat(get("/ge-archive/v1/getArchive", "admin").at("/value/lastResult").asText()).matches("已归档[1-9].*");
        // data permission: jason's binding is seen by jason and admin, not by zhangsan of the same tenant
        String jasonKey = "form-" + UUID.randomUUID();
        String jasonBinding = bind(jasonKey, "jason");
        assertEquals(List.of(true, true, false), List.of(bound(jasonKey, "jason"), bound(jasonKey, "admin"), bound(jasonKey, "zhangsan")));
        call(HttpMethod.DELETE, "/flow-form-relation/v1/remove?ids=" + adminBinding + "," + jasonBinding, "admin", null);
        // the duplicate check of a deployment (as at every start) sees the shared deployments: nothing new is deployed
        assertEquals(deploySign(), deploySign());
    }

    // With duplicate filtering on, unchanged resources under the same name yield no new
    // deployment, so two calls returning the same id show that the earlier deployment was found.
    private String deploySign() {
        return repositoryService.createDeployment().name("sign").addClasspathResource("runtime/sign.bpmn").enableDuplicateFiltering(true).deploy().getId();
    }
}
