/*
 * Demo service for DemoEntity that runs on the inherited base service and the DemoManager it is
 * typed with. Plain CRUD delegates to the inherited get, update and remove, while custom manager
 * calls are passed as lambdas to executeConsumer. The test methods run inserts, reads and updates
 * inside executeBiConsumer or executeBiFuntion lambdas, which receive a command context and the
 * manager. Some of these throw from a later block, with or without @Transactional on the method.
 * Other methods build a nested query, batch-insert 3000 rows with a timer, and create rows while
 * DatabaseContext.switchDS swaps data sources, calling create through the Spring bean each time.
 */
package com.branovik.bpmx.demo.service.impl;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.utils.TransactionUtil;
import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.branovik.bpmx.core.persistence.manager.BpmApprovalSentenceManager;
import com.branovik.bpmx.core.service.BpmApprovalSentenceService;
import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.demo.persistence.entity.DemoEntity;
import com.branovik.bpmx.demo.persistence.manager.DemoManager;
import com.branovik.bpmx.demo.service.DemoBpmxQuery;
import com.branovik.bpmx.demo.service.DemoService;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

/**
 * The generic arguments tie the inherited helpers to DemoManager and DemoEntity, so every manager
 * handed to the execute lambdas below can call DemoManager methods such as customUpdateDemo and
 * saveBatch.
 */
@Service
public class DemoServiceImpl extends BpmxBaseServiceImpl<DemoManager, DemoEntity> implements DemoService {

    private static final Logger logger = LoggerFactory.getLogger(DemoServiceImpl.class);

    /**
     * Called only from callManageDemo, once in each of its two command blocks.
     */
    @Resource
    BpmApprovalSentenceService bpmApprovalSentenceService;

    @Resource
    IdGenerator idGenerator2;

    @Override
    @Transactional
    public void create(DemoEntity demoEntity) {
        super.create(demoEntity);
    }

    @Override
    public DemoEntity getDemoEntityById(String id) {
        return get(id);
    }

    @Override
    public Map<String, DemoEntity> getMapDemoEntitys(String id) {
        // The id argument is not read; keys are "1" to "1000", each mapping to an entity with only
        // its id set.
        Map<String, DemoEntity> map = new HashMap<>();
        for (int i = 0; i < 1000; i++) {
            DemoEntity demoEntity = new DemoEntity();
            demoEntity.setId(""+(i+1));
            map.put(demoEntity.getId(),demoEntity);
        }

        return map;
    }


    @Override
    @Transactional
    public void updateDemoEntity(DemoEntity demoEntity) {
        // Registered before the update, yet only meant to run once the surrounding transaction
        // commits, so its message logs after the one below.
        TransactionUtil.afterCommit(() -> logger.info("事务提交后才执行"));
        // A runtime exception from update leaves this @Transactional method, and Spring's default
        // rule then rolls the transaction back.
        update(demoEntity);

        logger.info("已执行业务逻辑");
    }

    @Override
    public void deleteDemoEntity(String id) {
        // Unlike create and updateDemoEntity, this carries no @Transactional of its own.
        remove(id);
    }

    @Override
    public void customUpdateDemo(String id, String sentence) {
        // The id and sentence are captured by the lambda, and executeConsumer supplies the
        // DemoManager that runs the custom statement.
        executeConsumer(demoManager -> demoManager.customUpdateDemo(id, sentence));
    }

    @Override
    public void customupdatePreserveOerDemo(String id, String sentence) {
        executeConsumer(demoManager -> demoManager.customupdatePreserveOerDemo(id, sentence));
    }

    @Override
    public void customDeleteDemo(String userId, String actionName) {
        executeConsumer(demoManager -> demoManager.customDeleteDemo(userId, actionName));
    }

    @Override
    public void customDeletePreserveOerDemo(String userId, String actionName) {
        executeConsumer(demoManager -> demoManager.customDeletePreserveOerDemo(userId, actionName));
    }

    @Override
    public void callManageDemo(DemoEntity demoEntity) {
        // Runs the same manager through consumer, function, bi-consumer and bi-function forms in
        // turn.
        executeConsumer(demoManager -> demoManager.insert(demoEntity));

        // Removes the row whose id is "1"; the value the function returns is not kept.
        executeFuntion(demoManager -> demoManager.remove("1"));


        executeBiConsumer((commandContext, demoManager) -> {
            // Other managers come from the command context's session, not from injection.
            BpmApprovalSentenceManager bpmApprovalSentenceManager = commandContext.getSession(BpmApprovalSentenceManager.class);
            // A new id each time, so every form inserts a row of its own.
            demoEntity.setId(null);
            demoManager.insert(demoEntity);
            bpmApprovalSentenceManager.remove("1");
            // The query this builds is not listed or returned.
            bpmApprovalSentenceService.createBpmxBaseQuery();
            createDemoBpmxQuery().list();
        });


        // Same work as the block above, but returns the listed entities to the caller.
        List<DemoEntity> demoEntities = executeBiFuntion((commandContext, demoManager) -> {
            BpmApprovalSentenceManager bpmApprovalSentenceManager = commandContext.getSession(BpmApprovalSentenceManager.class);
            demoEntity.setId(null);
            demoManager.insert(demoEntity);
            bpmApprovalSentenceManager.remove("1");
            bpmApprovalSentenceService.createBpmxBaseQuery();
            return createDemoBpmxQuery().list();
        });
        // Prints the list returned by the bi-function block to standard output.
        System.out.println(demoEntities.toString());


    }

    @Override
    public PageList<DemoEntity> queryManageDemo(QueryFilter<?> queryFilter) {
        // A fresh query per call keeps the conditions added below from carrying over between
        // requests.
        DemoBpmxQuery demoBpmxQuery = createDemoBpmxQuery();
        // The user group must match; then either the action-name pair or the sentence group must
        // match.
        demoBpmxQuery.nested(e -> e.eq("USER_ID_", "jason").or().eq("USER_ID_", "liyg"))
                .nested(e -> e.nested(g -> g.eq("action_name_", "action_name_1").or().eq("action_name_", "action_name_11"))
                        .or().nested(h -> h.eq("sentence_", "sentence_1").or().eq("sentence_", "sentence_2"))
                );
        // Page number and size come from the filter's page bean before listing.
        demoBpmxQuery.listPage(queryFilter.getPageBean().getPage(), queryFilter.getPageBean().getPageSize());

        // The returned page comes from listByQueryFilter, run on the query built above together
        // with the caller's filter.
        return demoBpmxQuery.listByQueryFilter(queryFilter);
    }

    @Override
    public DemoBpmxQuery createDemoBpmxQuery() {
        // A new query per call, bound to this service's entity class.
        return new DemoBpmxQueryImpl(getEntityClass());
    }


    @Override
    public void testSave(DemoEntity demoEntity) {
        // Prints one id from the inherited generator and one from idGenerator2.
        String nextId = idGenerator.getNextId();
        System.out.println(nextId);
        nextId = idGenerator2.getNextId();
        System.out.println(nextId);
        executeBiConsumer((commandContext, demoManager) -> {
            demoManager.insert(demoEntity);
            // selectById looks up the row by the id that insert left on demoEntity.
            DemoEntity demoEntity11 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            // Sentence "abc" gives "abc001" here and "abc001002" below.
            demoEntity11.setSentence(demoEntity.getSentence() + "001");
            DemoEntity demoEntity2 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            demoEntity2.setSentence(demoEntity11.getSentence() + "002");
            System.out.println("测试");
        });
    }

    @Override
    public void testSave2(String id) {
        executeBiConsumer((commandContext, demoManager) -> {
            DemoEntity demoEntity1 = commandContext.getDbEntityManager().selectById(DemoEntity.class, id);
            // Sentence "x" becomes "xtestSave2", and the second update writes
            // "xtestSave2testSave3", built from demoEntity1 rather than the reread row.
            demoEntity1.setSentence(demoEntity1.getSentence() + "testSave2");
            // The update is made through the entity itself rather than through demoManager.
            demoEntity1.update();
            DemoEntity demoEntity2 = commandContext.getDbEntityManager().selectById(DemoEntity.class, id);
            demoEntity2.setSentence(demoEntity1.getSentence() + "testSave3");
            demoEntity2.update();
            System.out.println("测试插入数据，查询数据、更新数据，查询数据，更新数据5个动作");
        });
    }




    @Override
    public void testTransaction1(DemoEntity demoEntity) {
        // The method has no @Transactional, and this first block contains no throw;
        // testTransaction2 runs the same two blocks with the annotation added.
        executeBiConsumer((commandContext, demoManager) -> {
            demoEntity.setSentence("我应该被回滚,但是没有回滚，一个服务方法只能调用一次commandExecutor.execute(cmd)");
            demoManager.insert(demoEntity);
            DemoEntity demoEntity11 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            // A sentence S becomes S + "001" here and is written by the update that follows.
            demoEntity11.setSentence(demoEntity.getSentence() + "001");
            demoManager.update(demoEntity11);
            DemoEntity demoEntity2 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            demoEntity2.setSentence(demoEntity11.getSentence() + "002");
            demoManager.update(demoEntity11);
            System.out.println("测试");
        });

        // This block always throws after its writes.
        executeBiConsumer((commandContext, demoManager) -> {
            DemoEntity demoEntity3 = new DemoEntity();
            demoEntity3.setSentence("我是异常数据");
            // demoEntity3 starts without an id, and the id set during insert is the one selectById
            // uses next.
            demoManager.insert(demoEntity3);
            DemoEntity demoEntity1 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity3.getId());
            demoEntity1.setSentence(demoEntity3.getSentence() + "001");
            demoManager.update(demoEntity1);
            DemoEntity demoEntity4 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity3.getId());
            demoEntity4.setSentence(demoEntity1.getSentence() + "002");
            demoManager.update(demoEntity1);
            System.out.println("测试事务1");
            // Thrown after this block's insert and updates, so all of those writes have been
            // issued before the exception leaves the lambda.
            throw new BaseException("测试事务");
        });
    }


    /**
     * Apart from the first sentence text, the body matches testTransaction1; here both blocks run
     * inside a method-level Spring transaction when the second block throws.
     */
    @Transactional
    @Override
    public void testTransaction2(DemoEntity demoEntity) {
        executeBiConsumer((commandContext, demoManager) -> {
            demoEntity.setSentence("我应该被回滚");
            demoManager.insert(demoEntity);
            DemoEntity demoEntity11 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            demoEntity11.setSentence(demoEntity.getSentence() + "001");
            demoManager.update(demoEntity11);
            DemoEntity demoEntity2 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            demoEntity2.setSentence(demoEntity11.getSentence() + "002");
            demoManager.update(demoEntity11);
            System.out.println("测试");
        });

        executeBiConsumer((commandContext, demoManager) -> {
            DemoEntity demoEntity3 = new DemoEntity();
            demoEntity3.setSentence("我是异常数据");
            // A separate row from demoEntity, inserted in the second block, after the first block
            // has already finished.
            demoManager.insert(demoEntity3);
            DemoEntity demoEntity1 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity3.getId());
            demoEntity1.setSentence(demoEntity3.getSentence() + "001");
            demoManager.update(demoEntity1);
            DemoEntity demoEntity4 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity3.getId());
            demoEntity4.setSentence(demoEntity1.getSentence() + "002");
            demoManager.update(demoEntity1);
            System.out.println("测试事务1");
            throw new BaseException("测试事务");
        });
    }

    @Override
    public void testTransaction3(DemoEntity demoEntity) {
        // Unlike testTransaction1 and 2, every write and the throw share one block.
        executeBiConsumer((commandContext, demoManager) -> {
            demoEntity.setSentence("我应该被回滚");
            demoManager.insert(demoEntity);
            DemoEntity demoEntity11 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            demoEntity11.setSentence(demoEntity.getSentence() + "001");
            demoManager.update(demoEntity11);
            DemoEntity demoEntity2 = commandContext.getDbEntityManager().selectById(DemoEntity.class, demoEntity.getId());
            demoEntity2.setSentence(demoEntity11.getSentence() + "002");
            demoManager.update(demoEntity11);
            System.out.println("测试");

            DemoEntity demoEntity3 = new DemoEntity();
            demoEntity3.setSentence("我是异常数据");
            // This second insert comes just before the throw, with nothing run between them.
            demoManager.insert(demoEntity3);

            throw new BaseException("测试事务");
        });
    }

    @Override
    @Transactional
    public void batchSave(DemoEntity test) {
        // Number of entities built and passed to one saveBatch call.
        int testSize = 3000;

        StopWatch stopWatch = new StopWatch("批量插入耗时统计");
        // This is the only task on the watch, so the loop below logs exactly one name and time.
        stopWatch.start("批量插入方式三");
        List<DemoEntity> demoEntities = new ArrayList<>();
        // Builds 3000 entities with user ids "sqlSession0" to "sqlSession2999".
        for (int i =0;i<testSize;i++){
            DemoEntity demoEntity = new DemoEntity();
            demoEntity.setUserId("sqlSession" + i);
            demoEntities.add(demoEntity);
        }

        executeBiConsumer((commandContext, demoManager) -> {
            // Any Throwable, checked ones included, leaves the lambda as an unchecked
            // RuntimeException.
            try {
                demoManager.saveBatch(demoEntities);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        });

        // The timing covers both building the list and the batch save.
        stopWatch.stop();
        // prettyPrint gives each task's time and share of the total. With one task, that share is
        // the whole run.
        logger.info(stopWatch.prettyPrint());
        StopWatch.TaskInfo[] taskInfo = stopWatch.getTaskInfo();
        for (StopWatch.TaskInfo info : taskInfo) {
            logger.info(info.getTaskName() + " ，耗时：  " + info.getTimeSeconds());
        }
    }

    @Override
    @Transactional
    public void dsTranstion(String id) throws Exception  {
        DemoEntity master = new DemoEntity();
        master.setActionName("master1");
        // Fetched from the Spring context, like the service below; switchDS is called on it to run
        // code against a named data source.
        DatabaseContext databaseContext = SpringUtil.getBean(DatabaseContext.class);
        // Fetched from the Spring context rather than called on this, so each create goes through
        // the proxy and its @Transactional applies; a self-call would skip it.
        DemoService demoService = SpringUtil.getBean(DemoService.class);
        // The first create runs before any switch, on whichever data source is current when the
        // method starts.
        demoService.create(master);
        // The steps run in a fixed order: master, then db2, db3 nested inside it, back to db21,
        // and finally master11 after the outer block returns.
        databaseContext.switchDS(
                "db2",
                () -> {
                    DemoEntity db2 = new DemoEntity();
                    db2.setActionName("db2");
                    demoService.create(db2);
                    databaseContext.switchDS(
                            "db3",
                            () -> {
                                DemoEntity db3 = new DemoEntity();
                                db3.setActionName("db3");
                                demoService.create(db3);

                            },
                            (e) ->
                            {
                                // The handler wraps whatever it receives in a RuntimeException, so
                                // the failure leaves the nested block unchecked.
                                throw new RuntimeException(e);
                            });

                    // Created after the nested db3 switch has returned, still inside the db2
                    // block.
                    DemoEntity db21 = new DemoEntity();
                    db21.setActionName("db21");
                    demoService.create(db21);
                });
        // master11 is created after both switchDS calls have returned, outside either block, like
        // master at the start.
        DemoEntity master11 = new DemoEntity();
        master11.setActionName("master11");
        demoService.create(master11);

    }
}
