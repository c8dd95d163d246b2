/*
 * Boots the runtime application together with a small probe controller on a random port and checks
 * three paths end to end: request authentication by user header or bearer token, identity lookups
 * made by the engine, and message delivery through the message handler to the recording message
 * client. The probe reports, for the current request, what the engine's IdentityService and
 * ContextUtil see, and probe() and header() build the calls to it. The message test calls
 * processMessage and then polls the in-memory status updater through await() until a status for
 * the message id appears.
 */
package com.branovik.uc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.message.data.IMessage;
import com.branovik.bpmx.message.handler.BaseMessageHandler;
import com.branovik.bpmx.message.handler.impl.MemoryMessageStatusUpdater;
import com.branovik.bpmx.rt.BpmxRuntimeApplication;
import com.branovik.tenant.feign.client.dto.CustomMsgRequestDTO;
import com.branovik.tenant.feign.client.restful.RecordingSystemFeignClient;
import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.service.UserRestService;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

import org.camunda.bpm.engine.IdentityService;
import org.camunda.bpm.engine.ProcessEngineConfiguration;
import org.camunda.bpm.engine.identity.User;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.identity.Authentication;
import org.camunda.bpm.engine.impl.identity.ReadOnlyIdentityProvider;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * EngineUserProbe is listed among the classes so that its controller is registered. RANDOM_PORT
 * starts a real server, which the injected TestRestTemplate targets with relative paths.
 */
@SpringBootTest(classes = {BpmxRuntimeApplication.class, UcStubsServerTest.EngineUserProbe.class},
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UcStubsServerTest {

    @Autowired
    TestRestTemplate rest;
    @Autowired
    ProcessEngineConfiguration engineConfiguration;
    @Autowired
    BaseMessageHandler defaultMessageHandler;
    @Autowired
    MemoryMessageStatusUpdater statusUpdater;
    @Autowired
    RecordingSystemFeignClient systemFeignClient;

    @Test
    void requestRunsAsHeaderOrTokenUser() {
        // The header account "jason" is expected to resolve to user id "2" with groups g1 and g2,
        // and the engine authentication and ContextUtil must agree on that id.
        Map<?, ?> jason = probe(header("X-User-Account", "jason")).getBody();
        assertEquals("2", jason.get("engineUser"));
        assertEquals(List.of("g1", "g2"), jason.get("groups"));
        assertEquals("2", jason.get("principal"));

        // The two failures are told apart: a request with no user header gives 403, while an
        // unknown account gives 401 with a body whose state is false.
        assertEquals(403, probe(new HttpHeaders()).getStatusCode().value());
        ResponseEntity<Map> unknown = probe(header("X-User-Account", "nobody"));
        assertEquals(401, unknown.getStatusCode().value());
        assertEquals(false, unknown.getBody().get("state"));

        // A wrong secret comes back as a body with state false. The right key and secret pair
        // gives state true, with the token under value.accessToken.
        Map<?, ?> wrong = rest.postForObject("/uc/auth/token", Map.of("appKey", "bpmx-sdk", "appSecret", "x"), Map.class);
        assertEquals(false, wrong.get("state"));
        Map<?, ?> token = rest.postForObject("/uc/auth/token",
                Map.of("appKey", "bpmx-sdk", "appSecret", "bpmx-sdk-secret"), Map.class);
        assertEquals(true, token.get("state"));
        String accessToken = (String) ((Map<?, ?>) token.get("value")).get("accessToken");
        // The token issued to app key bpmx-sdk is expected to run as engine user "1", and a
        // malformed bearer value gives 401.
        assertEquals("1", probe(header("Authorization", "Bearer " + accessToken)).getBody().get("engineUser"));
        assertEquals(401, probe(header("Authorization", "Bearer bad")).getStatusCode().value());
    }

    @Test
    void engineLooksUpIdentitiesInUserCentre() {
        // The cast reaches the command executor. The read-only identity provider is taken from the
        // command context, so the lookups must run inside execute().
        ProcessEngineConfigurationImpl conf = (ProcessEngineConfigurationImpl) engineConfiguration;
        Object[] found = conf.getCommandExecutorTxRequired().execute(ctx -> {
            ReadOnlyIdentityProvider provider = ctx.getReadOnlyIdentityProvider();
            // The last lookup uses an id that is expected not to exist, and the test asserts that
            // it gives null rather than throwing.
            return new Object[] {provider.findUserById("3"), provider.findGroupById("g1"),
                    provider.findTenantById("t1"), provider.findUserById("404")};
        });
        User liyg = (User) found[0];
        assertEquals("李永刚", liyg.getFirstName());
        assertEquals("liyg", liyg.getLastName());
        assertEquals("研发部", ((org.camunda.bpm.engine.identity.Group) found[1]).getName());
        assertEquals("默认租户", ((org.camunda.bpm.engine.identity.Tenant) found[2]).getName());
        assertNull(found[3]);
        assertFalse(conf.getIdentityService().checkPassword("3", "x"));
    }

    @Test
    void messageGoesThroughQueueToMessageCentre() throws Exception {
        // The receiver is loaded through a new UserRestService instance, not through the Spring
        // bean.
        BaseUser jason = new UserRestService().getUserByAccount("jason");
        // The nanoTime suffix keeps ids distinct between messages, so a status left by another
        // message cannot match. Of "sms,mail,unknown", only the two known types are expected to
        // reach the client as channel types 2 and 3, while "unknown" on its own leaves no valid
        // type and the message fails.
        TestMessage ok = new TestMessage("m-ok-" + System.nanoTime(), "sms,mail,unknown", List.of(jason));
        TestMessage bad = new TestMessage("m-bad-" + System.nanoTime(), "unknown", List.of(jason));
        defaultMessageHandler.processMessage(ok);
        defaultMessageHandler.processMessage(bad);
        MemoryMessageStatusUpdater.MessageStatus okStatus = await(ok.getId());
        assertTrue(okStatus.isOk());
        // The sent request is matched through the msgId variable that TestMessage.getVariables
        // supplies. orElseThrow fails the test when nothing was sent for this id.
        CustomMsgRequestDTO sent = systemFeignClient.getSent().stream()
                .filter(s -> ok.getId().equals(s.getVars().get("msgId"))).findFirst().orElseThrow();
        assertEquals(List.of(2, 3), sent.getChannelTypes());
        assertEquals(List.of("jason"), sent.getUsers());
        assertEquals("标题", sent.getCustomTemplateDTO().getSubject());
        MemoryMessageStatusUpdater.MessageStatus badStatus = await(bad.getId());
        assertFalse(badStatus.isOk());
        assertEquals("没有有效的消息类型", badStatus.getBody());
    }

    // Polls at most 100 times with 100 ms sleeps (about 10 seconds) and stops early once a status
    // exists. The assertion then fails with the id if none arrived.
    private MemoryMessageStatusUpdater.MessageStatus await(String id) throws InterruptedException {
        for (int i = 0; i < 100 && statusUpdater.getStatus(id) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(statusUpdater.getStatus(id), "no status for " + id);
        return statusUpdater.getStatus(id);
    }

    private static HttpHeaders header(String name, String value) {
        HttpHeaders headers = new HttpHeaders();
        headers.add(name, value);
        return headers;
    }

    // TestRestTemplate returns 4xx responses as a ResponseEntity instead of throwing, which the
    // 401 and 403 checks depend on. The raw Map type lets both the probe body and an error body be
    // read.
    private ResponseEntity<Map> probe(HttpHeaders headers) {
        return rest.exchange("/test-probe/engine-user", HttpMethod.GET, new HttpEntity<>(headers), Map.class);
    }

    // Reports the engine's current authentication user and groups, or null for each when there is
    // none, plus ContextUtil's current user id.
    @RestController
    static class EngineUserProbe {
        @Resource
        IdentityService identityService;

        @GetMapping("/test-probe/engine-user")
        public Map<String, Object> who() {
            Authentication auth = identityService.getCurrentAuthentication();
            Map<String, Object> body = new HashMap<>();
            body.put("engineUser", auth == null ? null : auth.getUserId());
            body.put("groups", auth == null ? null : auth.getGroupIds());
            body.put("principal", ContextUtil.getCurrentUserId());
            return body;
        }
    }

    // Lombok @Data builds a constructor for the three final fields without an initializer (id,
    // msgTypes, receivers). Action, title and content are fixed, and title is the subject the
    // message test expects.
    @Data
    static class TestMessage implements IMessage {
        private final String id;
        private final String msgTypes;
        private final List<BaseUser> receivers;
        private final String action = "test";
        private final String title = "标题";
        private final String content = "内容";

        @Override
        public Map<String, Object> getVariables() {
            // Returns a new mutable map on each call, holding only msgId, which is the key the
            // test uses to find the sent request.
            return new HashMap<>(Map.of("msgId", id));
        }
    }
}
