/*
 * Serves two diagnostic endpoints at the application root. One delegates to AuthenticationService
 * for a JSON route tree. The other walks every handler method registered with Spring MVC's
 * RequestMappingHandlerMapping and flattens each one into string maps. Each map records the
 * application name, the handler's class and method, an optional description, the URL pattern and
 * the HTTP method.
 */
package com.branovik.bpmx.demo.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.fasterxml.jackson.databind.JsonNode;
import com.branovik.bpmx.demo.service.AuthenticationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.condition.RequestMethodsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@Tag(name="MockController")
@RestController
@RequestMapping("/")
public class MockController {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Read from spring.application.name and copied into every row built by getAllUrl, so rows from
     * different services can be told apart.
     */
    @Value("${spring.application.name}")
    private String applicationName;
    @Resource
    AuthenticationService authenticationService;


    @GetMapping("/getAsyncRoutes2")
    @Operation(summary = "getAsyncRoutes2")
    public JsonNode getAsyncRoutes() throws IOException {
        return authenticationService.getAsyncRoutes();
    }

    @GetMapping("/getAllUrl")
    @Operation(summary = "getAllUrl")
    public List<Map<String,String>> getAllUrl() {
        List<Map<String,String>> list = new ArrayList<>();
        // The mapping bean is fetched when the request arrives, so the result reflects every
        // handler method registered at that moment.
        RequestMappingHandlerMapping mapping = SpringUtil.getBean(RequestMappingHandlerMapping.class);
        Map<RequestMappingInfo, HandlerMethod> handlerMethods = mapping.getHandlerMethods();

        // The shared fields go into one base map per handler, which is then copied for each
        // pattern and again for each HTTP method, so no two rows share a map instance.
        BiConsumer<RequestMappingInfo, HandlerMethod> handlerMethodConsumer = (requestMappingInfo, handlerMethod)->{
            Map<String, String> map = new HashMap<>();
            Set<String> patterns = requestMappingInfo.getPatternValues();
            map.put("applicationName",applicationName);
            map.put("className", handlerMethod.getMethod().getDeclaringClass().getName());
            map.put("methodName", handlerMethod.getMethod().getName());

            io.swagger.v3.oas.annotations.Operation annotation = handlerMethod.getMethod().getAnnotation(io.swagger.v3.oas.annotations.Operation.class);
            // desc uses the annotation's description when it is non-empty and falls back to
            // summary otherwise; handlers without @Operation get no desc key.
            if(annotation!=null){
                String description = annotation.description();
                String desc = annotation.summary();
                if(StrUtil.isNotEmpty(description)){
                    desc= description;
                }
                map.put("desc",desc);
            }

            RequestMethodsRequestCondition methodsCondition = requestMappingInfo.getMethodsCondition();
            Set<RequestMethod> methods = methodsCondition.getMethods();
            for (String pattern : patterns) {
                Map<String, String> urlMap = new HashMap<>(map);
                urlMap.put("url",pattern);
                // A mapping with no method restriction yields one row with no requestMethod key.
                // Otherwise there is one row per pattern and method, so patterns {/a,/b} with
                // methods {GET,POST} give four rows.
                if (methods.isEmpty()) {
                    list.add(urlMap);
                }
                for (RequestMethod method : methods) {
                    Map<String, String> methodMap = new HashMap<>(urlMap);
                    methodMap.put("requestMethod",method.name());
                    list.add(methodMap);
                }
            }
        };
        handlerMethods.forEach(handlerMethodConsumer);
        return list;
    }


}
