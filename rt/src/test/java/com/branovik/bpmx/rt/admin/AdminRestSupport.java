/*
 * Sends every admin test request through TestRestTemplate with the X-User-Account header, and
 * parses each reply into a JsonNode so assertions can read wrapped results, paged rows and bare
 * arrays alike. The archive helpers build a cron a few seconds ahead, poll the job's lastTime to
 * see its run, and then disable it.
 */
package com.branovik.bpmx.rt.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalTime;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.JdkClientHttpRequestFactory;

/** HTTP calls as a user of the user-centre stand-in; the JDK client also sends GET bodies. */
abstract class AdminRestSupport {

    @Autowired
    TestRestTemplate rest;

    final ObjectMapper json = new ObjectMapper();

    JsonNode call(HttpMethod method, String path, String account, Object body) {
        // Set on every call, so each request uses the JDK client whichever test runs first.
        rest.getRestTemplate().setRequestFactory(new JdkClientHttpRequestFactory());
        HttpHeaders headers = new HttpHeaders();
        // A String body is sent as text/plain so a raw script reaches the server unquoted;
        // anything else is sent as JSON.
        headers.setContentType(body instanceof String ? MediaType.TEXT_PLAIN : MediaType.APPLICATION_JSON);
        headers.set("X-User-Account", account);
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            // An empty body becomes a null node, and a reply that is not JSON, such as a plain id,
            // is wrapped as a text node so callers can still use asText.
            return answer == null ? json.nullNode() : json.readTree(answer);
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

    /** A cron that fires once, 3 s from now. */
    static String cronInThreeSeconds() {
        LocalTime at = LocalTime.now().plusSeconds(3);
        // Second, minute and hour of now plus 3 s, with every day, month and weekday; for example,
        // 23:59:58 becomes 00:00:01, giving "1 0 0 * * *".
        return at.getSecond() + " " + at.getMinute() + " " + at.getHour() + " * * *";
    }

    String archiveLastTime() {
        return get("/ge-archive/v1/getArchive", "admin").at("/value/lastTime").asText();
    }

    /** Waits up to 15 s for the archive job's run after lastTime, then switches the job off. */
    void awaitArchiveRunAndDisable(String lastTime) throws InterruptedException {
        // Polls every 100 ms, at most 150 times, until lastTime differs from the snapshot; a
        // timeout passes silently, so the caller's assertions are what fail.
        for (int i = 0; i < 150 && lastTime.equals(archiveLastTime()); i++) {
            Thread.sleep(100);
        }
        // Runs whether or not the run was seen, setting enabled 0 so the near cron does not fire
        // again during later tests.
        post("/ge-archive/v1/saveArchiveJob", "admin", Map.of("beforeDays", 0, "cron", "0 0 3 * * *", "enabled", "0"));
    }

    static boolean hasText(JsonNode node, String field, String value) {
        // A paged reply is searched in its rows, and any other node element by element; path gives
        // a missing node rather than null for absent fields, and asText lets numbers compare as
        // text.
        for (JsonNode row : node.has("rows") ? node.get("rows") : node) {
            if (value.equals(row.path(field).asText())) {
                return true;
            }
        }
        return false;
    }
}
