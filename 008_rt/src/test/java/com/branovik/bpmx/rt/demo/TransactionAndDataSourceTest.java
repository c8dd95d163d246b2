package com.branovik.bpmx.rt.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.branovik.base.core.utils.TransactionUtil;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.bpmx.rt.BpmxRuntimeApplication;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** TransactionUtil.afterCommit ordering and DatabaseContext.switchDS on the server's data sources. */
@SpringBootTest(classes = BpmxRuntimeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TransactionAndDataSourceTest extends DemoTestSupport {

    @Resource
    PlatformTransactionManager transactionManager;
    @Resource
    DatabaseContext databaseContext;

    @Test
    void afterCommitRunsOnlyAfterCommit() {
        List<String> steps = new ArrayList<>();
        TransactionTemplate tx = new TransactionTemplate(transactionManager);
        tx.executeWithoutResult(status -> {
            TransactionUtil.afterCommit(() -> steps.add("after commit"));
            steps.add("work");
        });
        assertEquals(List.of("work", "after commit"), steps);
        tx.executeWithoutResult(status -> {
            TransactionUtil.afterCommit(() -> steps.add("never"));
            status.setRollbackOnly();
        });
        TransactionUtil.afterCommit(() -> steps.add("no transaction"));
        assertEquals(List.of("work", "after commit", "no transaction"), steps);
    }

    @Test
    void switchDsRoutesAndReturns() {
        List<String> seen = new ArrayList<>();
        String database = "select DATABASE()";
        databaseContext.switchDS("db2", () -> {
            seen.add(jdbc.queryForObject(database, String.class));
            databaseContext.switchDS("db3", () -> seen.add(jdbc.queryForObject(database, String.class)));
            seen.add(jdbc.queryForObject(database, String.class));
        });
        seen.add(jdbc.queryForObject(database, String.class));
        assertEquals(List.of("bpmx_db2", "bpmx_db3", "bpmx_db2", "bpmx"), seen);
        List<Exception> errors = new ArrayList<>();
        databaseContext.switchDS("db3", () -> {
            throw new IllegalStateException("boom");
        }, errors::add);
        assertEquals("boom", errors.get(0).getMessage());
        assertThrows(IllegalStateException.class, () -> databaseContext.switchDS("db2", () -> {
            throw new IllegalStateException("up");
        }));
    }
}
