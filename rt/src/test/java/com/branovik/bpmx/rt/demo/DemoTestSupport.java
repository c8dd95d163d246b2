/*
 * Base for the demo tests: it sends every request as account admin with a JSON body and reads
 * bpmx_demo directly through JDBC.
 */
package com.branovik.bpmx.rt.demo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/** Calls the demo endpoints as user admin and reads rows of bpmx_demo. */
abstract class DemoTestSupport {

    @Autowired
    TestRestTemplate rest;
    @Autowired
    JdbcTemplate jdbc;

    <T> ResponseEntity<T> call(HttpMethod method, String url, Object body, Class<T> type, Object... uriVariables) {
        // uriVariables fill {name} placeholders in url, so text containing braces can be passed
        // without being taken as a template.
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-User-Account", "admin");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), type, uriVariables);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> post(String url, Object body) {
        return call(HttpMethod.POST, url, body, Map.class).getBody();
    }

    static String mark() {
        // A run-specific value from System.nanoTime, used as user id or TEST_ to keep a test's
        // rows apart from earlier ones.
        return "m" + System.nanoTime();
    }

    static Map<String, Object> demo(String userId, String actionName, String sentence, String test) {
        // A HashMap, not Map.of, so null fields are allowed and callers can put an id or change a
        // field afterwards.
        Map<String, Object> demo = new HashMap<>();
        demo.put("userId", userId);
        demo.put("actionName", actionName);
        demo.put("sentence", sentence);
        demo.put("test", test);
        return demo;
    }

    /** Creates a row through the base create endpoint and returns its id. */
    String create(String userId, String actionName, String sentence, String test) {
        return (String) post("/demo/v1/create", demo(userId, actionName, sentence, test)).get("value");
    }

    String sentence(String id) {
        // Throws EmptyResultDataAccessException when no row has the id.
        return jdbc.queryForObject("select SENTENCE_ from bpmx_demo where ID_ = ?", String.class, id);
    }

    int count(String sql, Object... args) {
        // The Integer is unboxed, so a query that yields null throws NullPointerException.
        return jdbc.queryForObject(sql, Integer.class, args);
    }
}
