/*
 * Drives the admin REST endpoints through AdminRestSupport, each call made as a chosen account.
 * Because the database is shared and may hold rows from earlier runs, tests isolate their data
 * with random UUID suffixes and EQUAL filters built by eq. The archive test also calls
 * ArchiveService and ProcinstService directly. It waits for a cron-scheduled run by polling
 * lastTime, then switches the job off, so no run leaks into other tests.
 */
package com.branovik.bpmx.rt.admin;

import static org.junit.jupiter.api.Assertions.*;

import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.rt.BpmxRuntimeApplication;
import com.branovik.bpmx.rt.core.service.ArchiveService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;

/** Collect, archive, templates, phrases, dicts, logs and scripts. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AdminAreasTest extends AdminRestSupport {

    @Autowired
    ArchiveService archiveService;
    @Autowired
    ProcinstService procinstService;

    /**
     * Builds the filter body the list endpoints accept: one querys entry comparing a column with
     * EQUAL. For example, eq("ID_", "x") gives {querys:[{property:ID_, value:x,
     * operation:EQUAL}]}.
     */
    static Map<String, Object> eq(String column, Object value) {
        return Map.of("querys", List.of(Map.of("property", column, "value", value, "operation", "EQUAL")));
    }

    /**
     * Collects a definition, cancels it, then collects two in one batch; the assertions expect
     * getCollect to list the batch in the order it was sent.
     */
    @Test
    void collectCancelAndBatch() {
        String c = "/flow-collect/v1/";
        get(c + "collect?defKey=expense", "liyg");
        JsonNode collect = get(c + "getCollect", "liyg");
        assertTrue(hasText(collect, "defName", "报销流程"), collect.toString());
        get(c + "cancel?defKey=expense", "liyg");
        // getCollect answers with a bare array, which hasText walks directly because the array has
        // no rows field.
        assertFalse(hasText(get(c + "getCollect", "liyg"), "defKey", "expense"));
        post(c + "collectBatch", "liyg", List.of("hqcs2", "expense"));
        collect = get(c + "getCollect", "liyg");
        assertEquals("hqcs2", collect.at("/0/defKey").asText());
        assertEquals("expense", collect.at("/1/defKey").asText());
    }

    @Test
    void archiveJobIsSavedAndReadBack() throws InterruptedException {
        // Saving succeeds and reads back unchanged; the direct archive() call must then leave a
        // lastResult starting with 已归档.
        assertTrue(post("/ge-archive/v1/saveArchiveJob", "admin", Map.of("beforeDays", 45, "cron", "0 0 3 * * *")).get("state").asBoolean());
        JsonNode archive = get("/ge-archive/v1/getArchive", "admin").get("value");
        assertEquals(45, archive.get("beforeDays").asInt());
        assertEquals("0 0 3 * * *", archive.get("cron").asText());
        archiveService.archive();
        assertTrue(get("/ge-archive/v1/getArchive", "admin").at("/value/lastResult").asText().startsWith("已归档"));
        // An unparsable cron string is refused with state false.
        assertFalse(post("/ge-archive/v1/saveArchiveJob", "admin", Map.of("beforeDays", 1, "cron", "not a cron")).get("state").asBoolean());

        // a run on the cron marks the instances ended before it as archived; their data moves to the archive=true reads
        String ended = leaveAfterJason(), running = leaveAfterJason(), endedLater = leaveAfterJason();
        get("/rt-proc-inst/v1/adminEndProcess?reason=x&instId=" + ended, "admin");
        // Counts archived instances before the scheduled run, so the run's own count can be
        // checked as a difference, independent of rows archived earlier.
        long archived = procinstService.createBpmxBaseQuery().eq("IS_ARCHIVE_", 1).count();
        // The scheduled run is detected by lastTime changing from this snapshot.
        String lastTime = archiveLastTime();
        // beforeDays 0 makes every instance ended before the run eligible, and the cron fires
        // about three seconds later.
        post("/ge-archive/v1/saveArchiveJob", "admin", Map.of("beforeDays", 0, "cron", cronInThreeSeconds()));
        awaitArchiveRunAndDisable(lastTime);
        get("/rt-proc-inst/v1/adminEndProcess?reason=x&instId=" + endedLater, "admin");
        // The reported count must equal the rise in IS_ARCHIVE_ = 1 rows; for example, 5 before
        // and 6 after requires a message starting with 已归档1个.
        String result = get("/ge-archive/v1/getArchive", "admin").at("/value/lastResult").asText();
        assertTrue(result.startsWith("已归档" + (procinstService.createBpmxBaseQuery().eq("IS_ARCHIVE_", 1).count() - archived) + "个"), result);
        // Pairs of live and archived reads of jason's done task: ended appears only in the
        // archive, while running, and endedLater (ended after the run), appear only in the live
        // list.
        assertEquals(List.of(false, true, true, false, true, false), List.of(done(ended, false), done(ended, true),
                done(running, false), done(running, true), done(endedLater, false), done(endedLater, true)));
        // archiveList finds ended but not endedLater, which matches the split in the done lists.
        assertTrue(hasText(post("/rt-proc-inst/v1/archiveList", "admin", eq("ID_", ended)), "id", ended));
        assertFalse(hasText(post("/rt-proc-inst/v1/archiveList", "admin", eq("ID_", endedLater)), "id", endedLater));
    }

    /**
     * Starts a leave instance as zhangsan, takes the first task listed for it, and has jason
     * agree, so the instance waits at its next node; returns the instance id.
     */
    String leaveAfterJason() {
        String id = post("/rt-proc-inst/v1/startProcessInstance", "zhangsan", Map.of("defKey", "leave")).asText();
        String task = get("/rt-task/v1/getTasksWithExecutorByInstId?instId=" + id, "admin").at("/0/id").asText();
        post("/rt-task/v1/complete", "jason", Map.of("taskId", task, "actionName", "agree", "destination", ""));
        return id;
    }

    /**
     * True when jason's done list, live or archived according to the flag, has a task row for
     * instId.
     */
    boolean done(String instId, boolean archive) {
        return hasText(post("/hi-task/v1/doneList?archive=" + archive, "jason", eq("PROC_INST_ID_", instId)), "procInstId", instId);
    }

    /**
     * A second save for the same approval action must fail. path("state").asBoolean(true) treats a
     * reply without state as success, so only an explicit false passes.
     */
    @Test
    void messageTemplateSavedRefusedTwiceAndDeleted() {
        String action = "act-" + UUID.randomUUID();
        Map<String, Object> template = Map.of("approvalAction", action, "msgSubject", "主题", "msgContent", "内容");
        assertTrue(post("/msg-template/v1/save", "admin", template).get("state").asBoolean());
        assertFalse(post("/msg-template/v1/save", "admin", template).path("state").asBoolean(true));
        String id = post("/msg-template/v1/query", "admin", eq("APPROVAL_ACTION_", action)).at("/rows/0/id").asText();
        // Deletion is confirmed by the total dropping to 0 under the same filter.
        call(HttpMethod.DELETE, "/msg-template/v1/delete?ids=" + id, "admin", null);
        assertEquals(0, post("/msg-template/v1/query", "admin", eq("APPROVAL_ACTION_", action)).get("total").asInt());
    }

    /**
     * A phrase tied to agree is returned for agree but not for reject, a phrase without an action
     * is returned for reject, and another account sees neither.
     */
    @Test
    void personalPhrasesByAction() {
        String p = "/personal-common-phrases/v1/";
        String agree = "同意-" + UUID.randomUUID();
        String any = "已阅-" + UUID.randomUUID();
        post(p + "save", "liyg", Map.of("content", agree, "approvalAction", "agree"));
        post(p + "save", "liyg", Map.of("content", any));
        // A page size of 1000 keeps both new phrases on the first page even when liyg already has
        // many.
        JsonNode all = post(p + "query", "liyg", Map.of("pageBean", Map.of("page", 1, "pageSize", 1000)));
        assertTrue(hasText(all, "content", agree) && hasText(all, "content", any));
        assertFalse(hasText(post(p + "query", "jason", Map.of()), "content", agree));
        assertTrue(hasText(get(p + "query/agree", "liyg"), "content", agree));
        JsonNode reject = get(p + "query/reject", "liyg");
        assertTrue(hasText(reject, "content", any) && !hasText(reject, "content", agree));
    }

    /**
     * Dictionaries are served by name and all together by dict-list, keyed by name; an unknown
     * name yields an empty node.
     */
    @Test
    void dictsComeFromTheEnums() {
        JsonNode whether = get("/rt-common/v1/dict/whether", "admin");
        // Each hasText matches any row, so this proves a key 1 and a 否 label exist, not that they
        // belong to the same row.
        assertTrue(hasText(whether, "key", "1") && hasText(whether, "value", "否"));
        JsonNode all = get("/rt-common/v1/dict-list", "admin");
        assertTrue(hasText(all.get("commentStatus"), "key", "agree"));
        assertEquals(0, get("/rt-common/v1/dict/noSuchDict", "admin").size());
    }

    /**
     * Exception logs are created, found by message, purged by age, and refused a purge without
     * beforeDays; test case logs are created and removed by id.
     */
    @Test
    void logsListedAndDeleted() {
        String message = "boom-" + UUID.randomUUID();
        post("/exception-log/v1/create", "admin", Map.of("type", "ProcessEngineException", "message", message));
        assertEquals(1, post("/exception-log/v1/query", "admin", eq("MESSAGE_", message)).get("total").asInt());
        // beforeDays=0 purges everything up to now, including the log just created.
        assertTrue(call(HttpMethod.DELETE, "/exception-log/v1/deleteLog?beforeDays=0", "admin", null).get("state").asBoolean());
        assertEquals(0, post("/exception-log/v1/query", "admin", eq("MESSAGE_", message)).get("total").asInt());
        assertFalse(call(HttpMethod.DELETE, "/exception-log/v1/deleteLog", "admin", null).get("state").asBoolean());
        String caseId = "tc-" + UUID.randomUUID();
        String id = post("/test-case-log/v1/create", "admin", Map.of("testCaseId", caseId, "result", "pass")).get("value").asText();
        assertEquals(1, post("/test-case-log/v1/query", "admin", eq("TEST_CASE_ID_", caseId)).get("total").asInt());
        call(HttpMethod.DELETE, "/test-case-log/v1/remove?ids=" + id, "admin", null);
        assertEquals(0, post("/test-case-log/v1/query", "admin", eq("TEST_CASE_ID_", caseId)).get("total").asInt());
    }

    /**
     * Scripts run for admin only: plain expressions, calls into userScript, parameter binding,
     * syntax errors reported as state false, and listings of implementation classes and their
     * methods.
     */
    @Test
    void scriptsRunWithParameters() {
        String s = "/sysScript/v1/";
        // A String body goes out as text/plain, so the raw script text is what runs.
        assertEquals(3, post(s + "executeScript", "admin", "return 1 + 2").get("value").asInt());
        // Accounts map to user ids returned as strings, here jason to 2 and liyg to 3, and the
        // unknown account adds no entry.
        assertEquals("[\"2\",\"3\"]", post(s + "executeScript", "admin", "userScript.getUserIdsByAccounts('jason,liyg,nobody')").get("value").toString());
        assertEquals(42, post(s + "testScript", "admin", Map.of("script", "a * b", "params", Map.of("a", 6, "b", 7))).get("value").asInt());
        assertFalse(post(s + "executeScript", "admin", "return 1 +* (").get("state").asBoolean());
        // Each script endpoint refuses the non-admin account jason.
        assertFalse(post(s + "executeScript", "jason", "return 1 + 2").get("state").asBoolean());
        assertFalse(post(s + "testScript", "jason", Map.of("script", "1")).get("state").asBoolean());
        assertFalse(post("/commonScript/v1/executeScript", "jason", Map.of("script", "1")).get("state").asBoolean());
        String impl = "com.branovik.bpmx.rt.core.script.UserScript";
        assertTrue(get(s + "getImplClasses", "admin").toString().contains(impl));
        JsonNode methods = get(s + "getMethodsByName?className=" + impl, "admin");
        // The first listed method of UserScript must report its first parameter as accounts.
        assertEquals("accounts", methods.at("/0/params/0/paraName").asText());
        // Variables bind by name, so name.toUpperCase() + n with bpm and 2 yields BPM2.
        JsonNode common = post("/commonScript/v1/executeScript", "admin", Map.of("script", "name.toUpperCase() + n", "variables", Map.of("name", "bpm", "n", 2)));
        assertEquals("BPM2", common.get("value").asText());
        assertFalse(post("/commonScript/v1/executeScript", "admin", Map.of("script", "foo(")).get("state").asBoolean());
    }
}
