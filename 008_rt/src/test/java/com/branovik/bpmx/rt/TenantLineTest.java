package com.branovik.bpmx.rt;

import static org.assertj.core.api.Assertions.assertThat;

import com.branovik.bpmx.core.persistence.entity.BpmApprovalSentenceEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.service.BpmApprovalSentenceService;
import com.branovik.bpmx.mybatisplus.plugins.IgnoreStrategy;
import com.branovik.bpmx.mybatisplus.plugins.InterceptorIgnoreHelper;
import com.branovik.uc.feign.client.model.BaseUser;

import java.util.List;

import org.camunda.bpm.engine.RepositoryService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/** With bpmx.tenant.enabled the project's own and the engine's statements run under the current user's tenant line. */
// No auto-deployment: under a null tenant line the duplicate check would find nothing and deploy the shared processes again.
@SpringBootTest(classes = BpmxRuntimeApplication.class, properties = {"bpmx.tenant.enabled=true", "camunda.bpm.auto-deployment-enabled=false"})
class TenantLineTest {

    @Autowired
    BpmApprovalSentenceService service;
    @Autowired
    RepositoryService repositoryService;
    @Autowired
    JdbcTemplate jdbc;

    @AfterEach
    void clear() {
        InterceptorIgnoreHelper.clearIgnoreStrategy();
        SecurityContextHolder.clearContext();
    }

    private void as(String tenantId) {
        BaseUser user = new BaseUser();
        user.setUserId("2");
        user.setAccount("jason");
        user.setTenantId(tenantId);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
    }

    private void create(String tenantId, String mark) {
        as(tenantId);
        BpmApprovalSentenceEntity entity = new BpmApprovalSentenceEntity();
        entity.setUserId(mark);
        entity.setSentence("同意");
        service.create(entity);
    }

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

        assertThat(visibleTenants(mark)).containsExactly("tB");
        as("tA");
        assertThat(visibleTenants(mark)).containsExactly("tA");
        assertThat(repositoryService.createProcessDefinitionQuery().list()).allMatch(d -> "tA".equals(d.getTenantId()));

        InterceptorIgnoreHelper.handle(IgnoreStrategy.builder().tenantLine(true).build());
        assertThat(visibleTenants(mark)).containsExactlyInAnyOrder("tA", "tB");
    }
}
