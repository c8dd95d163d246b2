/*
 * Exercises the client library and the SDK over real HTTP against this same application. A
 * test-only Feign interceptor stamps every client request with the admin account header. The tests
 * depend on seeded data: a leave definition whose first node is 部门审批 and second is 人事审批, and the
 * accounts jason and liyg. One test changes the shared SDK properties and restores them, so the
 * other tests keep working tokens.
 */
package com.branovik.bpmx.rt;

import static org.junit.jupiter.api.Assertions.*;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.tenant.model.TenantSqlResource;
import com.branovik.bpmx.core.persistence.entity.FlowFormRelationEntity;
import com.branovik.bpmx.core.service.FlowFormRelationService;
import com.branovik.bpmx.feign.client.restful.BpmxFeignClient;
import com.branovik.bpmx.feign.client.service.BpmxTenantSqlResourceContext;
import com.branovik.bpmx.sdk.dto.ProcinstDto;
import com.branovik.bpmx.sdk.dto.StartProcessParamDto;
import com.branovik.bpmx.sdk.dto.TaskCompleteDto;
import com.branovik.bpmx.sdk.dto.TaskDto;
import com.branovik.bpmx.sdk.dto.UrlDemoDto;
import com.branovik.bpmx.sdk.model.SdkResult;
import com.branovik.bpmx.sdk.model.query.PageList;
import com.branovik.bpmx.sdk.model.query.QueryFilter;
import com.branovik.bpmx.sdk.properties.BpmxSdkProperties;
import com.branovik.bpmx.sdk.service.BpmxSdkService;
import com.branovik.bpmx.sdk.service.TokenService;

import java.util.UUID;

import feign.RequestInterceptor;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.TestSocketUtils;

/**
 * client and sdk against the running server. The port is fixed before start, so the
 * libraries' Feign clients in this context call the server itself.
 */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class ClientLibrariesTest {

    /**
     * Chosen when the class is loaded, before the Spring context reads server.port, so
     * DEFINED_PORT binds exactly this value.
     */
    static final int PORT = TestSocketUtils.findAvailableTcpPort();

    /**
     * Registers PORT as server.port before the context starts.
     */
    @DynamicPropertySource
    static void port(DynamicPropertyRegistry registry) {
        registry.add("server.port", () -> PORT);
    }

    @TestConfiguration
    static class UserHeader {
        @Bean
        RequestInterceptor userHeader() {
            return template -> template.header("X-User-Account", "admin");
        }
    }

    @Autowired BpmxTenantSqlResourceContext sqlResourceContext;
    @Autowired BpmxFeignClient bpmxFeignClient;
    @Autowired FlowFormRelationService flowFormRelationService;
    @Autowired BpmxSdkService sdk;
    @Autowired TokenService tokenService;
    @Autowired BpmxSdkProperties sdkProperties;

    /**
     * Reads the MySQL init SQL through the client library, then checks that a fresh form key is
     * reported unbound until a relation to the leave definition exists, after which the check
     * fails and names that definition.
     */
    @Test
    void clientFetchesInitSqlAndChecksFormBinding() {
        TenantSqlResource sql = sqlResourceContext.getServiceInitSqlResource("MySQL");
        assertEquals("流程中心服务", sql.getServiceName());
        assertTrue(sql.getDdl().get("flow_form_relation.sql").contains("bpmx_flow_form_relation"));

        // A random key cannot already be bound, so the first check must report true.
        String formKey = "form-" + UUID.randomUUID();
        assertTrue(bpmxFeignClient.validBindByFormKey(formKey).getState());
        FlowFormRelationEntity relation = new FlowFormRelationEntity();
        relation.setFormKey(formKey);
        relation.setDefKey("leave");
        relation.setDefName("请假流程");
        flowFormRelationService.create(relation);
        CommonResult<String> bound = bpmxFeignClient.validBindByFormKey(formKey);
        assertFalse(bound.getState());
        assertEquals("请假流程", bound.getValue());
    }

    /**
     * Runs the SDK through the open API probe, a start of leave, the requester and draft lists,
     * and one approval, which must move the instance from jason's node to liyg's.
     */
    @Test
    void sdkStartsListsAndCompletes() {
        UrlDemoDto demo = new UrlDemoDto();
        demo.setQjr("jason");
        SdkResult<String> openApi = sdk.testOpenApi(demo);
        assertTrue(openApi.getState());
        assertFalse(openApi.getValue().isEmpty());
        StartProcessParamDto start = new StartProcessParamDto();
        start.setDefKey("leave");
        // Only defKey is set; the returned value is used as the instance id in every later check.
        SdkResult<String> started = sdk.startProcessInstance(start);
        assertTrue(started.getState(), started.getMessage());
        PageList<ProcinstDto> requests = sdk.myRequest(new QueryFilter<>(), "admin");
        assertTrue(requests.getRows().stream().anyMatch(p -> started.getValue().equals(p.getId())));
        assertNotNull(sdk.myDraft(new QueryFilter<>(), "admin").getRows());
        // An empty local PageList must still yield a non-null row list after transRowsType.
        assertNotNull(new PageList<ProcinstDto>().transRowsType(ProcinstDto::getId).getRows());

        QueryFilter<TaskDto> filter = new QueryFilter<TaskDto>().addFilter("PROC_INST_ID_", started.getValue(), "EQUAL", "AND");
        TaskDto task = sdk.todoList(filter, "jason").getValue().getRows().get(0);
        assertEquals("部门审批", task.getName());
        TaskCompleteDto complete = new TaskCompleteDto();
        complete.setTaskId(task.getId());
        complete.setAccount("jason");
        complete.setActionName("agree");
        // After agree, jason's list for the instance is empty and liyg's first task is the next
        // node.
        assertTrue(sdk.taskComplete(complete).getState());
        assertTrue(sdk.todoList(filter, "jason").getValue().getRows().isEmpty());
        assertEquals("人事审批", sdk.todoList(filter, "liyg").getValue().getRows().get(0).getName());
    }

    /**
     * Forces a failed token fetch with a wrong secret, and restores the secret in finally so later
     * tests in the same context still obtain tokens.
     */
    @Test
    void wrongAppSecretFailsTheTokenFetch() {
        String secret = sdkProperties.getAppSecret();
        sdkProperties.setAppSecret("wrong");
        try {
            assertEquals("获取 Token 失败", assertThrows(RuntimeException.class, tokenService::getToken).getMessage());
        } finally {
            sdkProperties.setAppSecret(secret);
        }
        // Proves that the restored secret yields a token again.
        assertFalse(tokenService.getToken().isEmpty());
    }
}
