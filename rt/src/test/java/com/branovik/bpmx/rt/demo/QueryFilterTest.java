/*
 * Checks how the query endpoint turns filter conditions, a sorter and a page bean into rows, using
 * five rows made before each test. Each test builds conditions with field and sends them through
 * query. query always adds an EQUAL condition on this run's mark in its own group, so rows left by
 * other runs never match. users then reads back the user ids. Conditions in one group join by
 * their relation, and separate groups are combined with AND.
 */
package com.branovik.bpmx.rt.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.branovik.bpmx.rt.BpmxRuntimeApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

/** QueryFilter rules on real rows, through the base query endpoint (BpmxQueryImpl). */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class QueryFilterTest extends DemoTestSupport {

    String mark;

    @BeforeEach
    void rows() {
        // A fresh mark for each test keeps its five rows apart from rows that earlier tests or
        // runs created.
        mark = mark();
        for (int i = 1; i <= 5; i++) {
            // Row i gets user id u<i>, action even or odd by the parity of i, and sentence s<i>.
            // So u1, u3 and u5 are odd, which the LIKE and group cases below rely on.
            create("u" + i, i % 2 == 0 ? "even" : "odd", "s" + i, mark);
        }
    }

    static Map<String, Object> field(String property, Object value, String op, String relation, String group) {
        Map<String, Object> field = new HashMap<>();
        field.put("property", property);
        field.put("value", value);
        field.put("operation", op);
        field.put("relation", relation);
        field.put("group", group);
        return field;
    }

    @SuppressWarnings("unchecked")
    List<String> users(Map<String, Object> page) {
        // Keeps the server's row order, so the assertions also check the sorting.
        return ((List<Map<String, Object>>) page.get("rows")).stream().map(r -> (String) r.get("userId")).toList();
    }

    @SafeVarargs
    private Map<String, Object> query(Object pageBean, List<Map<String, Object>> sorter, Map<String, Object>... fields) {
        Map<String, Object> filter = new HashMap<>();
        List<Map<String, Object>> querys = new java.util.ArrayList<>(List.of(fields));
        // Without this condition the results would also include rows from every earlier run that
        // uses the same table.
        querys.add(field("test", mark, "EQUAL", "AND", "mark"));
        filter.put("querys", querys);
        filter.put("sorter", sorter);
        filter.put("pageBean", pageBean);
        return post("/demo/v1/query", filter);
    }

    static final List<Map<String, Object>> BY_USER = List.of(Map.of("property", "USER_ID_", "direction", "ASC"));

    @Test
    @SuppressWarnings("unchecked")
    void conditionsGroupsAndValuesAsParameters() {
        assertEquals(List.of("u2"), users(query(null, BY_USER, field("userId", "u2", "EQUAL", "AND", "main"))));
        assertEquals(List.of("u1", "u3"), users(query(null, BY_USER,
                field("USER_ID_", "u1", "EQUAL", "AND", "main"), field("USER_ID_", "u3", "EQUAL", "OR", "main"))));
        // (action = odd) AND (user = u1 OR user = u2)
        assertEquals(List.of("u1"), users(query(null, BY_USER, field("actionName", "odd", "EQUAL", "AND", "a"),
                field("userId", "u1", "EQUAL", "AND", "b"), field("userId", "u2", "EQUAL", "OR", "b"))));
        // IN takes a list value and matches a row equal to any of its members.
        assertEquals(List.of("u2", "u4", "u5"), users(query(null, BY_USER, field("userId", List.of("u2", "u4", "u5"), "IN", "AND", "main"))));
        // LIKE with "dd" matches inside "odd" but not "even", so it finds u1, u3 and u5.
        assertEquals(List.of("u1", "u3", "u5"), users(query(null, BY_USER, field("actionName", "dd", "LIKE", "AND", "main"))));
        // NOT_EQUAL on s3 drops only u3, leaving 4 of the 5 rows.
        assertEquals(4, users(query(null, BY_USER, field("sentence", "s3", "NOT_EQUAL", "AND", "main"))).size());
        // The quoted text is compared as one literal value, so no row matches and the list is
        // empty.
        assertEquals(List.of(), users(query(null, BY_USER, field("userId", "u1' OR '1'='1", "EQUAL", "AND", "main"))));
        // A property that is not a bare column name makes the request fail with state false. No
        // mark condition is needed here, since no rows come back.
        Map<String, Object> bad = new HashMap<>(Map.of("querys", List.of(field("USER_ID_ = 1 OR 1", "x", "EQUAL", "AND", "main"))));
        assertEquals(false, post("/demo/v1/query", bad).get("state"));
    }

    @Test
    void sortAndPage() {
        List<Map<String, Object>> desc = List.of(Map.of("property", "userId", "direction", "DESC"));
        assertEquals(List.of("u5", "u4", "u3", "u2", "u1"), users(query(null, desc)));
        // Page 2 of size 2 skips u1 and u2 and returns u3 and u4. showTotal adds the total of all
        // 5 matching rows.
        Map<String, Object> page = query(Map.of("page", 2, "pageSize", 2, "showTotal", true), BY_USER);
        assertEquals(List.of("u3", "u4"), users(page));
        assertEquals(5, ((Number) page.get("total")).intValue());
        assertEquals(2, page.get("page"));
        // Page 3 of size 2 holds only the fifth row, u5, so a short last page is returned as it
        // is.
        assertEquals(List.of("u5"), users(query(Map.of("page", 3, "pageSize", 2, "showTotal", false), BY_USER)));
    }
}
