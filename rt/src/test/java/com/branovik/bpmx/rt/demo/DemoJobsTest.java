/*
 * Calls each demo job over HTTP as admin through DemoTestSupport and checks the effect in the
 * database with JDBC, not through the endpoints' own reads. Rows carry a mark() value, mostly as
 * user id, so counts cover only the current run. Tests that inspect logs take a CapturedOutput
 * parameter from OutputCaptureExtension.
 */
package com.branovik.bpmx.rt.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.bpmx.rt.BpmxRuntimeApplication;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/** One test per job of demo's DemoController, UrlDemoController and MockController. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class DemoJobsTest extends DemoTestSupport {

    static final String D = "/demo/v1/";

    @Test
    @SuppressWarnings("unchecked")
    void baseCrud() {
        String mark = mark();
        String id = create(mark, "crud", "s1", "t");
        // createdBy comes back as 1 although the request set no creator, so the server fills it in
        // for the admin caller.
        Map<String, Object> row = call(HttpMethod.GET, D + "get?id=" + id, null, Map.class).getBody();
        assertEquals("s1", row.get("sentence"));
        assertEquals("1", row.get("createdBy"));
        // The row read back is sent whole to update, so its id and the other fields go along.
        row.put("sentence", "s2");
        assertEquals(true, call(HttpMethod.PUT, D + "update", row, Map.class).getBody().get("state"));
        assertEquals("s2", sentence(id));
        // One update takes REV_ to 2.
        assertEquals(2, count("select REV_ from bpmx_demo where ID_ = ?", id));
        Map<String, Object> page = post(D + "query", Map.of("querys", List.of(Map.of("property", "userId", "value", mark))));
        assertEquals(1, ((Number) page.get("total")).intValue());
        call(HttpMethod.DELETE, D + "remove?ids=" + id, null, Map.class);
        assertEquals(0, count("select count(*) from bpmx_demo where ID_ = ?", id));
    }

    @Test
    void batchSaves() {
        String mark = mark();
        // saveBatch inserts rows without ids; the id of the row with sentence 1 is then read by
        // JDBC so it can be updated.
        post(D + "saveBatch", List.of(demo(mark, "b", "1", null), demo(mark, "b", "2", null)));
        String id = jdbc.queryForObject("select ID_ from bpmx_demo where USER_ID_ = ? and SENTENCE_ = '1'", String.class, mark);
        Map<String, Object> changed = demo(mark, "b", "1-changed", null);
        changed.put("id", id);
        // A batch with one row carrying an id and one without must update the first and insert the
        // second, leaving three rows for the mark.
        post(D + "batchSaveOrUpate", List.of(changed, demo(mark, "b", "3", null)));
        assertEquals("1-changed", sentence(id));
        assertEquals(3, count("select count(*) from bpmx_demo where USER_ID_ = ?", mark));
        changed.put("sentence", "1-again");
        Map<String, Object> ghost = demo(mark, "b", "ghost", null);
        // The ghost takes the mark as its id, which names no row here; the batch must still update
        // the real row.
        ghost.put("id", mark);
        post(D + "updateBatchById", List.of(changed, ghost));
        assertEquals("1-again", sentence(id));
        post(D + "removeByIds", List.of(id));
        assertEquals(2, count("select count(*) from bpmx_demo where USER_ID_ = ?", mark));

        // sqlSession rows are deleted before and after the call, so the 3000 counted are exactly
        // those the call with an empty body inserts.
        jdbc.update("delete from bpmx_demo where USER_ID_ like 'sqlSession%'");
        assertEquals(200, call(HttpMethod.POST, D + "batchSave", Map.of(), String.class).getStatusCode().value());
        assertEquals(3000, count("select count(*) from bpmx_demo where USER_ID_ like 'sqlSession%'"));
        jdbc.update("delete from bpmx_demo where USER_ID_ like 'sqlSession%'");
    }

    @Test
    void customUpdateAndDelete() {
        String mark = mark();
        String id = create(mark, "c1", "s", "t");
        create(mark, "c2", "s", "t");
        // Both custom updates set the sentence of the row by id. Both custom deletes remove only
        // the row that matches user id and action name, leaving one row and then none.
        call(HttpMethod.PUT, D + "customUpdateDemo?id=" + id + "&sentence=plain", null, String.class);
        assertEquals("plain", sentence(id));
        call(HttpMethod.PUT, D + "customupdatePreserveOerDemo?id=" + id + "&sentence=ordered", null, String.class);
        assertEquals("ordered", sentence(id));
        call(HttpMethod.DELETE, D + "customDeleteDemo?userId=" + mark + "&actionName=c1", null, String.class);
        assertEquals(1, count("select count(*) from bpmx_demo where USER_ID_ = ?", mark));
        call(HttpMethod.DELETE, D + "customDeletePreserveOerDemo?userId=" + mark + "&actionName=c2", null, String.class);
        assertEquals(0, count("select count(*) from bpmx_demo where USER_ID_ = ?", mark));
    }

    @Test
    @SuppressWarnings("unchecked")
    void nestedConditionPageQuery() {
        String mark = mark();
        // Four rows share the mark in TEST_. The endpoint's conditions leave out zhangsan's row,
        // and the other three come back sorted by userId ascending, as the sorter asks.
        create("jason", "action_name_1", "a", mark);
        create("liyg", "action_name_11", "b", mark);
        create("jason", "other", "sentence_1", mark);
        create("zhangsan", "action_name_1", "c", mark);
        Map<String, Object> filter = Map.of("pageBean", Map.of("page", 1, "pageSize", 10, "showTotal", true),
                "querys", List.of(Map.of("property", "TEST_", "value", mark)),
                "sorter", List.of(Map.of("property", "userId", "direction", "ASC")));
        Map<String, Object> page = post(D + "testQuery2", filter);
        assertEquals(3, ((Number) page.get("total")).intValue());
        List<Map<String, Object>> rows = (List<Map<String, Object>>) page.get("rows");
        assertEquals(List.of("jason", "jason", "liyg"), rows.stream().map(r -> r.get("userId")).toList());
    }

    @Test
    void transactions() {
        String mark = mark();
        // The rows with this sentence prefix are counted first, so an equal count afterwards shows
        // the failing calls left none behind.
        int broken = count("select count(*) from bpmx_demo where SENTENCE_ like '我是异常数据%'");
        assertEquals("测试事务", post(D + "testTransaction1", demo(mark + "1", "tx", null, null)).get("message"));
        // The saved sentence, null in the request, must end in 001002.
        assertTrue(jdbc.queryForObject("select SENTENCE_ from bpmx_demo where USER_ID_ = ?", String.class, mark + "1").endsWith("001002"));
        call(HttpMethod.POST, D + "testTransaction2", demo(mark + "2", "tx", null, null), String.class);
        call(HttpMethod.POST, D + "testTransaction3", demo(mark + "3", "tx", null, null), String.class);
        // No row of the second or third call may remain, because their work is rolled back.
        assertEquals(0, count("select count(*) from bpmx_demo where USER_ID_ in (?, ?)", mark + "2", mark + "3"));
        assertEquals(broken, count("select count(*) from bpmx_demo where SENTENCE_ like '我是异常数据%'"));
    }

    @Test
    void afterCommitRunsAfterTheBusinessLogic(CapturedOutput output) {
        String id = create(mark(), "ac", "s", "t");
        Map<String, Object> row = demo("u", "ac", "after", "t");
        row.put("id", id);
        post(D + "updateDemoEntity", row);
        String log = output.getOut();
        // lastIndexOf picks the latest business line, and the after-commit line must appear after
        // it; business > 0 also rules out -1 for a missing line.
        int business = log.lastIndexOf("已执行业务逻辑");
        assertTrue(business > 0 && log.indexOf("事务提交后才执行", business) > business);
        assertEquals("after", sentence(id));
    }

    @Test
    @SuppressWarnings("unchecked")
    void cachedGet() {
        String id = create(mark(), "cache", "first", "t");
        // The first read fills the cache.
        assertEquals("first", call(HttpMethod.GET, D + "getDemoEntityById?id=" + id, null, Map.class).getBody().get("sentence"));
        // customUpdateDemo changes the row, but the next read still returns first, so it is served
        // from the cache.
        call(HttpMethod.PUT, D + "customUpdateDemo?id=" + id + "&sentence=bypass", null, String.class);
        assertEquals("first", call(HttpMethod.GET, D + "getDemoEntityById?id=" + id, null, Map.class).getBody().get("sentence"));
        Map<String, Object> row = call(HttpMethod.GET, D + "get?id=" + id, null, Map.class).getBody();
        row.put("sentence", "updated");
        // Updating through updateDemoEntity makes the next read return the new sentence, and
        // deleting makes it return no body.
        post(D + "updateDemoEntity", row);
        assertEquals("updated", call(HttpMethod.GET, D + "getDemoEntityById?id=" + id, null, Map.class).getBody().get("sentence"));
        call(HttpMethod.GET, D + "deleteDemoEntity?id=" + id, null, String.class);
        assertNull(call(HttpMethod.GET, D + "getDemoEntityById?id=" + id, null, Map.class).getBody());
        // getMapDemoEntitys leaves an entry for id 999 that has no sentence.
        call(HttpMethod.GET, D + "app/getMapDemoEntitys", null, String.class);
        Map<String, Object> fromMap = call(HttpMethod.GET, D + "getDemoEntityById?id=999", null, Map.class).getBody();
        assertEquals("999", fromMap.get("id"));
        assertNull(fromMap.get("sentence"));
    }

    @Test
    void dataSourceSwitch() {
        // Schema-qualified names let one JDBC template count rows in bpmx, bpmx_db2 and bpmx_db3.
        String db = "select count(*) from %s.bpmx_demo where ACTION_NAME_ in (%s)";
        int master = count(String.format(db, "bpmx", "'master1','master11'"));
        int db2 = count(String.format(db, "bpmx_db2", "'db2','db21'"));
        int db3 = count(String.format(db, "bpmx_db3", "'db3'"));
        // The call with 7 must add two master rows, two db2 rows and one db3 row, and must put
        // none of the db2 or db3 action names into bpmx.
        assertEquals(200, call(HttpMethod.GET, D + "app/dsTranstion/7", null, String.class).getStatusCode().value());
        assertEquals(master + 2, count(String.format(db, "bpmx", "'master1','master11'")));
        assertEquals(db2 + 2, count(String.format(db, "bpmx_db2", "'db2','db21'")));
        assertEquals(db3 + 1, count(String.format(db, "bpmx_db3", "'db3'")));
        assertEquals(0, count(String.format(db, "bpmx", "'db2','db21','db3'")));
        // The second form of the path, with 123 and a query id, need only answer 200.
        assertEquals(200, call(HttpMethod.GET, D + "app/dsTranstion/123?id=8", null, String.class).getStatusCode().value());
    }

    @Test
    void expressionAndSaveWithMessage(CapturedOutput output) {
        String script = "${age > 10 && demoEntity.actionName == 'test'}";
        // The script is passed as a URI variable, so its braces, quotes and && are encoded instead
        // of being read as template parts.
        assertEquals(200, call(HttpMethod.GET, D + "testExepress?script={s}", null, String.class, script).getStatusCode().value());
        // The endpoint prints the expression's result, so a line that is exactly true must appear.
        assertTrue(output.getOut().lines().anyMatch("true"::equals));
        HttpHeaders jason = new HttpHeaders();
        jason.set("X-User-Account", "jason");
        rest.exchange(D + "testExepress?script={s}", HttpMethod.GET, new HttpEntity<>(jason), String.class, "${'by jason'}");
        // Called as jason, the endpoint must not print the value of the literal.
        assertTrue(output.getOut().lines().noneMatch("by jason"::equals));
        String mark = mark();
        assertEquals(200, call(HttpMethod.POST, D + "testSave", demo(mark, "save", "abc", "x"), String.class).getStatusCode().value());
        // The stored sentence is the sent abc followed by 001002.
        assertEquals("abc001002", jdbc.queryForObject("select SENTENCE_ from bpmx_demo where USER_ID_ = ?", String.class, mark));
        // The same row with test null is refused with 400.
        assertEquals(400, call(HttpMethod.POST, D + "testSave", demo(mark, "save", "abc", null), String.class).getStatusCode().value());
        String id = create(mark, "save2", "x", "t");
        call(HttpMethod.POST, D + "testSave2?id=" + id, null, String.class);
        // testSave2 leaves x followed by testSave2 and testSave3.
        assertEquals("xtestSave2testSave3", sentence(id));
        assertEquals(200, call(HttpMethod.POST, D + "testLanbdaQuery3", null, String.class).getStatusCode().value());
        assertEquals("操作成功", call(HttpMethod.GET, D + "testResponseInfo2", null, String.class).getBody());
    }

    @Test
    void userCentreCallAndBusData() {
        Map<String, Object> result = post(D + "testOpenApi", Map.of("qjr", "jason"));
        // The call to the user centre must succeed and return a value.
        assertEquals(true, result.get("state"));
        assertNotNull(result.get("value"));
        assertEquals(true, post(D + "testSaveBusData", Map.of("a", 1)).get("state"));
    }

    @Test
    void urlDemoSavesAndUpdates() {
        // The form is copied into a HashMap because Map.of is immutable and id and ym are put in
        // later.
        Map<String, Object> form = new java.util.HashMap<>(Map.of("qjr", "zhangsan", "kssj", "2026-01-02T08:30:00", "sc", 8, "ym", "rest"));
        String id = (String) post("/url-demo/v1/testSaveBusData", form).get("value");
        form.put("id", id);
        form.put("ym", "changed");
        // Sending the form again with the id updates that row: YM_ changes while SC_ keeps 8.
        post("/url-demo/v1/testSaveBusData", form);
        assertEquals("changed", jdbc.queryForObject("select YM_ from bpmx_url_demo where ID_ = ?", String.class, id));
        assertEquals(8, count("select SC_ from bpmx_url_demo where ID_ = ?", id));
    }

    @Test
    @SuppressWarnings("unchecked")
    void menuAndUrls() {
        List<Map<String, Object>> menu = call(HttpMethod.GET, "/getAsyncRoutes2", null, List.class).getBody();
        // The menu has three top-level paths in this order, and the third has four children.
        assertEquals(List.of("/permission", "/admin/page", "/bpmx"), menu.stream().map(m -> m.get("path")).toList());
        assertEquals(4, ((List<?>) menu.get(2).get("children")).size());
        List<Map<String, String>> urls = call(HttpMethod.GET, "/getAllUrl", null, List.class).getBody();
        // The URL list names testQuery2 with POST and also lists /error.
        assertTrue(urls.stream().anyMatch(u -> "/demo/v1/testQuery2".equals(u.get("url")) && "POST".equals(u.get("requestMethod"))));
        assertTrue(urls.stream().anyMatch(u -> "/error".equals(u.get("url"))));
    }
}
