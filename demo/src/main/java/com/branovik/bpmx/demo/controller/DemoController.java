/*
 * Exposes the demo REST endpoints under /demo/v1/ that exercise the BPMX base service, the Camunda
 * expression engine, Spring Security request matchers and a remote user client. Most handlers pass
 * their request data straight to the DemoService held by the BpmxController base class and return
 * its result, or nothing. The engine configuration field is used only by testExepress, which
 * evaluates a caller-supplied expression inside an engine command. The path matchers and
 * AsyncContext are used only in the dsTranstion handlers, and the user client only in testOpenApi.
 */
package com.branovik.bpmx.demo.controller;

import camundajar.impl.com.google.gson.JsonObject;

import cn.hutool.extra.spring.SpringUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.utils.IdUtil;
import com.branovik.bpmx.core.conf.BpmxSpringProcessEngineConfiguration;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.enums.exception.BpmxResponseInfoEnums;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.demo.mapstruct.DemoEntityConvert;
import com.branovik.bpmx.demo.persistence.entity.DemoEntity;
import com.branovik.bpmx.demo.service.DemoBpmxQuery;
import com.branovik.bpmx.demo.service.DemoService;
import com.branovik.bpmx.demo.vo.DemoEntityVO;
import com.branovik.bpmx.demo.vo.UrlDemoVO;
import com.branovik.uc.feign.client.dto.UserDTO;
import com.branovik.uc.feign.client.restful.UserFeignClient;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.servlet.AsyncContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;

import java.time.LocalDateTime;
import java.util.List;

import org.camunda.bpm.engine.delegate.VariableScope;
import org.camunda.bpm.engine.impl.el.Expression;
import org.camunda.bpm.engine.impl.el.ExpressionManager;
import org.camunda.bpm.engine.impl.pvm.runtime.ExecutionImpl;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.web.servlet.util.matcher.MvcRequestMatcher;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.handler.HandlerMappingIntrospector;

/**
 * The base class is parameterised with DemoService and DemoEntity, so every bpmxBaseService call
 * below goes to a DemoService instance; that field is not declared here, so it comes from
 * BpmxController.
 */
@Tag(name = "测试demo")
@RestController
@RequestMapping("/demo/v1/")
public class DemoController extends BpmxController<DemoService, DemoEntity> {

    private static final Log log = LogFactory.get();

    /**
     * Maps the validated DemoEntityVO to a DemoEntity in testSave; no other handler converts its
     * input.
     */
    @Resource
    DemoEntityConvert demoEntityConvert;
    /**
     * Supplies both the expression manager that parses scripts and the transaction-required
     * command executor that evaluates them in testExepress.
     */
    @Resource
    BpmxSpringProcessEngineConfiguration bpmxSpringProcessEngineConfiguration;
    @Resource
    UserFeignClient userFeignClient;

    /**
     * Parses the script parameter as an engine expression, evaluates it against two fixed
     * variables and prints the result to standard output; the HTTP caller gets an empty response
     * whatever the value is.
     */
    @GetMapping("testExepress")
    @Operation(summary = "添加实体的接口2")
    public void testExepress(@RequestParam("script") String script) {
        // The admin check runs before the script is parsed, so a non-admin request fails with
        // BaseException and nothing is evaluated.
        if (!ContextUtil.getCurrUser().isAdmin()) {
            throw new BaseException("只有管理员可以执行表达式");
        }
        ExpressionManager expressionManager = bpmxSpringProcessEngineConfiguration.getExpressionManager();
        Expression expression = expressionManager.createExpression(script);
        // A bare ExecutionImpl acts as the variable scope, so the script can read age and
        // demoEntity without any deployed or running process; for example, the script ${age + 1}
        // yields 19 and ${age >= 18} yields true.
        VariableScope variableScope = new ExecutionImpl();
        variableScope.setVariable("age",18);
        DemoEntity demoEntity = new DemoEntity();
        demoEntity.setId("1111");
        demoEntity.setActionName("test");
        demoEntity.setUserId("1");
        variableScope.setVariable("demoEntity",demoEntity);
        // Evaluation runs inside a command passed to the executor, so a command context is open
        // while the expression is resolved; an exception from evaluation propagates out of execute
        // and out of this handler.
        Object value = bpmxSpringProcessEngineConfiguration.getCommandExecutorTxRequired().execute(commandContext -> expression.getValue(variableScope));
        System.out.println(value);

    }
    @PostMapping("testSave")
    @Operation(summary = "添加实体的接口2")
    public void testSave(@RequestBody @Valid DemoEntityVO t) {
                   // 获取消息
        String message = SpringUtil.getApplicationContext().getMessage("return.failed", null, LocaleContextHolder.getLocale());
        DemoEntity demoEntity = demoEntityConvert.vo2dto(t);
        bpmxBaseService.testSave(demoEntity);
    }


    /**
     * Looks up a single entity by its query-parameter id; whatever the service returns, including
     * null, is written as the response body.
     */
    @GetMapping("getDemoEntityById")
    @Parameters(value = {@Parameter(name = "id", description = "实体id", in = ParameterIn.QUERY)})
    @Operation(summary = "getDemoEntityById")
    public DemoEntity getDemoEntityById(@RequestParam String id) {
        return bpmxBaseService.getDemoEntityById(id);
    }


    @PostMapping("updateDemoEntity")
    @Operation(summary = "updateDemoEntity")
    public void updateDemoEntity(@RequestBody DemoEntity t) {
        bpmxBaseService.updateDemoEntity(t);
    }



    /**
     * Deletion is bound to GET here, with the id taken from the query string rather than from the
     * path.
     */
    @GetMapping("deleteDemoEntity")
    @Parameters(value = {@Parameter(name = "id", description = "实体id", in = ParameterIn.QUERY)})
    @Operation(summary = "deleteDemoEntity")
    public void deleteDemoEntity(@RequestParam String id) {
        bpmxBaseService.deleteDemoEntity(id);
    }

    /**
     * Expects a JSON array of id strings in the body, for example ["a","b"], and passes the whole
     * list to the base service in one call.
     */
    @PostMapping("removeByIds")
    @Operation(summary = "removeByIds")
    public void removeByIds(@RequestBody List<String> ids) {
        bpmxBaseService.removeByIds(ids);
    }


    @PostMapping("testSave2")
    @Operation(summary = "查询1更新1查询2更新2测试")
    @Parameters(value = {@Parameter(name = "id", description = "实体id", in = ParameterIn.QUERY)})

    public void testSave2(@RequestParam String id) {
        bpmxBaseService.testSave2(id);
    }

    /**
     * Takes one entity, unlike saveBatch below, which takes a list; what the single entity turns
     * into is decided by the service.
     */
    @PostMapping("batchSave")
    @Operation(summary = "批量插入")
    public void batchSave(@RequestBody DemoEntity t) {
        bpmxBaseService.batchSave(t);
    }


    /**
     * 基础服务测试
     * @param entities
     */
    @PostMapping("saveBatch")
    @Operation(summary = "基础服务方法-批量插入")
    public void saveBatch(@RequestBody List<DemoEntity> entities) {
        // Calls the inherited saveBatch directly with the list as received from the request body.
        bpmxBaseService.saveBatch(entities);
    }
    /**
     * 基础服务测试
     * @param entities
     */
    @PostMapping("batchSaveOrUpate")
    @Operation(summary = "基础服务方法-批量插入或更新")
    public void batchSaveOrUpate(@RequestBody List<DemoEntity> entities) {
        bpmxBaseService.saveOrUpdateBatch(entities);
    }
    /**
     * 基础服务测试
     * @param entities
     */
    @PostMapping("updateBatchById")
    @Operation(summary = "基础服务方法-批量更新通过ID")
    public void updateBatchById(@RequestBody List<DemoEntity> entities) {
        // Each entity is updated only when manager.get finds its id, so ids with no stored record
        // are skipped without an error; with an empty list the consumer does nothing.
        bpmxBaseService.executeConsumer(manager -> entities.forEach(entity -> {
            if (manager.get(entity.getId()) != null) {
                manager.update(entity);
            }
        }));
    }



    /**
     * The QueryFilter comes from the request body, and the service returns a PageList rather than
     * a plain list.
     */
    @PostMapping("testQuery2")
    @Operation(summary = "测试自定义查询")
    public PageList<DemoEntity> testQuery2(@RequestBody QueryFilter queryFilter) {
        return this.bpmxBaseService.queryManageDemo(queryFilter);
    }


    @PutMapping("/customUpdateDemo")
    @Operation(summary = "customUpdateDemo")
    @Parameters(value = {
            @Parameter(name = "id", description = "实体id", in = ParameterIn.QUERY),
            @Parameter(name = "sentence", description = "常用语", in = ParameterIn.QUERY)
    })
    public void customUpdateDemo(@RequestParam String id, @RequestParam String sentence) {
        bpmxBaseService.customUpdateDemo(id, sentence);
    }




    /**
     * Takes the same id and sentence inputs as customUpdateDemo; only the service method that is
     * called differs.
     */
    @PutMapping("/customupdatePreserveOerDemo")
    @Operation(summary = "customupdatePreserveOerDemo")
    @Parameters(value = {
            @Parameter(name = "id", description = "实体id", in = ParameterIn.QUERY),
            @Parameter(name = "sentence", description = "常用语", in = ParameterIn.QUERY)
    })
    public void customupdatePreserveOerDemo(@RequestParam String id, @RequestParam String sentence) {
        bpmxBaseService.customupdatePreserveOerDemo(id, sentence);
    }

    @DeleteMapping("/customDeleteDemo")
    @Operation(summary = "customDeleteDemo")
    @Parameters(value = {
            @Parameter(name = "userId", description = "用户id", in = ParameterIn.QUERY),
            @Parameter(name = "actionName", description = "动作", in = ParameterIn.QUERY)
    })
    public void customDeleteDemo(@RequestParam String userId, @RequestParam String actionName) {
        bpmxBaseService.customDeleteDemo(userId, actionName);
    }



    /**
     * Takes the same userId and actionName inputs as customDeleteDemo; only the service method
     * that is called differs.
     */
    @DeleteMapping("/customDeletePreserveOerDemo")
    @Operation(summary = "customDeletePreserveOerDemo")
    @Parameters(value = {
            @Parameter(name = "userId", description = "用户id", in = ParameterIn.QUERY),
            @Parameter(name = "actionName", description = "动作", in = ParameterIn.QUERY)
    })
    public void customDeletePreserveOerDemo(@RequestParam String userId, @RequestParam String actionName) {
        bpmxBaseService.customDeletePreserveOerDemo(userId, actionName);
    }




    /**
     * The three testTransaction handlers each forward the body entity to the service method with
     * the matching number; any transaction behaviour is defined there.
     */
    @PostMapping("testTransaction1")
    @Operation(summary = "testTransaction1")
    public void testTransaction1(@RequestBody DemoEntity t) {
        bpmxBaseService.testTransaction1(t);
    }


    @PostMapping("testTransaction2")
    @Operation(summary = "testTransaction2")
    public void testTransaction2(@RequestBody DemoEntity t) {
        bpmxBaseService.testTransaction2(t);
    }



    @PostMapping("testTransaction3")
    @Operation(summary = "testTransaction3")
    public void testTransaction3(@RequestBody DemoEntity t) {
        bpmxBaseService.testTransaction3(t);
    }


    /**
     * These three handlers return the same outcome in three forms: the enum constant itself, that
     * constant's message string, and a fixed literal string.
     */
    @GetMapping("testResponseInfo")
    @Operation(summary = "testResponseInfo")
    public BpmxResponseInfoEnums testResponseInfo() {
        return BpmxResponseInfoEnums.SUCCESS_OPTION;
    }


    @GetMapping("testResponseInfo2")
    @Operation(summary = "testResponseInfo2")
    public String testResponseInfo2() {
        return BpmxResponseInfoEnums.SUCCESS_OPTION.getMessage();
    }


    @GetMapping("testResponseInfo3")
    @Operation(summary = "testResponseInfo3")
    public String testResponseInfo3() {
        return "操作成功";
    }




    /**
     * Builds a DemoBpmxQuery and calls each condition method in turn, with clear() between most
     * groups; list() runs right after the final le and lt pair, with no clear() between them.
     */
    @PostMapping("testLanbdaQuery3")
    @Operation(summary = "testLanbdaQuery3")
    public List<DemoEntity> testLanbdaQuery3() {
        DemoBpmxQuery demoBpmxQuery = bpmxBaseService.createDemoBpmxQuery();
        demoBpmxQuery.between("age_",1,3);
        demoBpmxQuery.clear();
        LocalDateTime now = LocalDateTime.now();
        demoBpmxQuery.between("createdTime",now.minusDays(1),now.plusDays(1));
        demoBpmxQuery.clear();
        demoBpmxQuery.in("age",1,2,3);
        demoBpmxQuery.clear();
        demoBpmxQuery.eq("userId","1");
        demoBpmxQuery.clear();
        demoBpmxQuery.ne("userId","1");
        demoBpmxQuery.clear();
        demoBpmxQuery.like("userId","1");
        demoBpmxQuery.clear();
        demoBpmxQuery.notLike("userId","1");
        demoBpmxQuery.clear();
        demoBpmxQuery.likeLeft("userId","1");
        demoBpmxQuery.clear();
        demoBpmxQuery.likeRight("userId","1");
        demoBpmxQuery.clear();
        demoBpmxQuery.ge("age",1);
        demoBpmxQuery.gt("age",1);
        demoBpmxQuery.clear();
        demoBpmxQuery.le("age",1);
        demoBpmxQuery.lt("age",1);

        return demoBpmxQuery.list();
    }



    /**
     * The id is taken from the last path segment, so a request to /demo/v1/app/dsTranstion/42
     * calls the service with "42".
     */
    @GetMapping("/app/dsTranstion/{id}")
    @Operation(summary = "事务测试", description = "事务测试")
    @Parameters(value = {
            @Parameter(name = "id", description = "事务测试", required = true, in = ParameterIn.QUERY)
    })
    public void dsTranstion( @PathVariable String id, HttpServletRequest request) throws Exception{
        // The Ant matcher and both MVC matchers are tested against the live request.
        AntPathRequestMatcher antPathMatcher = new AntPathRequestMatcher("/demo/v1/app/dsTranstion/{id}");
        boolean matches = antPathMatcher.matches(request);

        MvcRequestMatcher mvcRequestMatcher = new MvcRequestMatcher(SpringUtil.getBean("mvcHandlerMappingIntrospector", HandlerMappingIntrospector.class), "/demo/v1/app/dsTranstion/*");
        boolean matches2 = mvcRequestMatcher.matches(request);
        MvcRequestMatcher mvcRequestMatcher4 = new MvcRequestMatcher(SpringUtil.getBean("mvcHandlerMappingIntrospector", HandlerMappingIntrospector.class), "/demo/v1/app/dsTranstion/123");
        boolean matches4 = mvcRequestMatcher4.matches(request);


        bpmxBaseService.dsTranstion(id);
    }


    /**
     * Spring MVC prefers this literal path over the {id} pattern above, so
     * /demo/v1/app/dsTranstion/123 lands here and still needs an id query parameter, for example
     * ?id=5.
     */
    @GetMapping("/app/dsTranstion/123")
    @Operation(summary = "事务测试3", description = "事务测试3")
    @Parameters(value = {
            @Parameter(name = "id", description = "事务测试", required = true, in = ParameterIn.QUERY)
    })
    public void dsTranstion3(@RequestParam String id, HttpServletRequest request) throws Exception{
        // startAsync switches the request into async mode before the service call, and complete()
        // ends it afterwards; if dsTranstion throws, complete() is not reached.
        AsyncContext asyncContext = request.startAsync();

        AntPathRequestMatcher antPathMatcher = new AntPathRequestMatcher("/demo/v1/app/dsTranstion/{id}");
        boolean matches = antPathMatcher.matches(request);
        AntPathRequestMatcher antPathMatcher2 = new AntPathRequestMatcher("/demo/v1/app/dsTranstion/123");
        boolean matches2 = antPathMatcher2.matches(request);

        MvcRequestMatcher mvcRequestMatcher = new MvcRequestMatcher(SpringUtil.getBean("mvcHandlerMappingIntrospector", HandlerMappingIntrospector.class), "/demo/v1/app/dsTranstion/*");
        boolean matches3 = mvcRequestMatcher.matches(request);
        MvcRequestMatcher mvcRequestMatcher4 = new MvcRequestMatcher(SpringUtil.getBean("mvcHandlerMappingIntrospector", HandlerMappingIntrospector.class), "/demo/v1/app/dsTranstion/123");
        boolean matches4 = mvcRequestMatcher4.matches(request);


        bpmxBaseService.dsTranstion(id);
        asyncContext.complete();
    }

    /**
     * Has no path segment after dsTranstion, so the id must come from the query string, for
     * example /demo/v1/app/dsTranstion?id=7.
     */
    @GetMapping("/app/dsTranstion")
    @Operation(summary = "事务测试2", description = "事务测试2")
    @Parameters(value = {
            @Parameter(name = "id", description = "事务测试2", required = true, in = ParameterIn.QUERY)
    })
    public void dsTranstion2(@RequestParam String id, HttpServletRequest request) throws Exception{

        AntPathRequestMatcher antPathMatcher = new AntPathRequestMatcher("/demo/v1/app/dsTranstion");
        boolean matches = antPathMatcher.matches(request);


        bpmxBaseService.dsTranstion(id);
    }

    @GetMapping("/app/getMapDemoEntitys")
    @Operation(summary = "测试getMapDemoEntitys", description = "getMapDemoEntitys")
    public void getMapDemoEntitys() throws Exception{


        // The literal "id" is passed to the service, and whatever it returns is not sent back to
        // the caller.
        bpmxBaseService.getMapDemoEntitys("id");
    }



    /**
     * 添加实体
     * @return
     */
    @PostMapping("testSaveBusData")
    @Operation(summary = "添加实体的接口2")
    public CommonResult<String> testSaveBusData(@RequestBody JsonObject busData) {
       // Only logs the posted JSON and replies with a newly generated id; nothing from the body is
       // stored.
       log.info("业务表单数据{}",busData.toString());
       return CommonResult.ok().value(IdUtil.nextId());
    }


    /**
     * 添加实体
     * @return
     */
    @PostMapping("testOpenApi")
    @Operation(summary = "模拟外部系统调用")
    public CommonResult<String> testOpenApi(@RequestBody UrlDemoVO urlDemoVO) {
        log.info("业务表单数据{}",urlDemoVO.toString());
        // The authentication is switched to the value from getQjr before the remote lookup, so
        // that lookup runs under whatever context this call sets up.
        AuthenticationContextUtil.switchAuthentication(urlDemoVO.getQjr());

        // The user id "1" is fixed, and the fetched user is only logged; the response carries a
        // new generated id instead.
        UserDTO byId = userFeignClient.getById("1");
        log.info("业务表单数据{}",byId);
        return CommonResult.ok().value(IdUtil.nextId());
    }
}
