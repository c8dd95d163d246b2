/*
 * Builds a fixed menu tree as a Jackson array for getAsyncRoutes. Three top-level routes are added
 * in order: permission, example pages and process center. Each has a path, a meta object with
 * title, icon and rank, and a children array whose entries come from createMenu. Nothing is read
 * from storage or from the current user, so every call returns the same content. A private helper
 * passes credentials to Spring Security's AuthenticationManager.
 */
package com.branovik.bpmx.demo.service.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.bpmx.demo.service.AuthenticationService;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.Objects;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.stereotype.Service;

@Service
public class AuthenticationServiceImpl implements AuthenticationService {

    /**
     * Injected by name or type through the jakarta Resource annotation.
     */
    @Resource
    AuthenticationManager authenticationManager;

    @Override
    public JsonNode getAsyncRoutes() throws IOException {

        ArrayNode arrayNode = JsonUtil.createArrayNode();
        ObjectNode permissionRouter = JsonUtil.createObjectNode();
        permissionRouter.put("path", "/permission");
        ObjectNode meta = JsonUtil.createObjectNode();
        // On this branch the titles are dotted keys, while the other two branches put display text
        // directly into title.
        meta.put("title", "menus.permission");
        meta.put("icon", "lollipop");
        // The page and process-center routes both use rank 11.
        meta.put("rank", 10);
        // set stores the meta node in the route object, so it becomes part of the returned tree.
        permissionRouter.set("meta", meta);
        ArrayNode permissionRouterChildren = JsonUtil.createArrayNode();
        permissionRouterChildren.add(createMenu("/permission/page/index", "PermissionPage", "menus.permissionPage"));
        permissionRouterChildren.add(createMenu("/permission/button/index", "PermissionButton", "menus.permissionButton"));
        permissionRouter.set("children", permissionRouterChildren);
        arrayNode.add(permissionRouter);


        ObjectNode pageRouter = JsonUtil.createObjectNode();
        pageRouter.put("path", "/admin/page");
        ObjectNode pageRouterMeta = JsonUtil.createObjectNode();
        pageRouterMeta.put("title", "示例页面");
        pageRouterMeta.put("icon", "flowchart");
        pageRouterMeta.put("rank", 11);
        pageRouterMeta.put("transfer", true);
        pageRouter.set("meta", pageRouterMeta);

        ArrayNode pageRouterChildren = JsonUtil.createArrayNode();
        pageRouterChildren.add(createMenu("/admin/page/demo1", "demo1", "页面1"));
        pageRouterChildren.add(createMenu("/admin/page/demo2", "demo2", "页面2"));
        pageRouter.set("children", pageRouterChildren);
        arrayNode.add(pageRouter);

        ObjectNode flowRouter = JsonUtil.createObjectNode();
        flowRouter.put("path", "/bpmx");
        ObjectNode flowRouterMeta = JsonUtil.createObjectNode();
        flowRouterMeta.put("title", "流程中心");
        flowRouterMeta.put("icon", "flowchart");
        flowRouterMeta.put("rank", 11);
        flowRouterMeta.put("transfer", true);
        flowRouter.set("meta", flowRouterMeta);
        ArrayNode children =  JsonUtil.createArrayNode();
        children.add(createMenu("/bpmx/process/decision-definition-list", "decision-definition-list", "决策模型管理"));
        children.add(createMenu("/bpmx/process/def-list", "def-list", "流程管理"));
        children.add(createMenu("/bpmx/flow/instance-manager", "instance-manager", "实例管理"));
        children.add(createMenu("/bpmx/flow/task-manager", "task-manager", "任务管理"));

        flowRouter.set("children", children);
        arrayNode.add(flowRouter);
        // Array order follows insertion: permission, example pages, then process center.
        return arrayNode;
    }


    /**
     * Builds a leaf entry with path, name and a meta object holding title and transfer set to
     * true, without icon or rank. For example createMenu("/admin/page/demo1", "demo1", "页面1")
     * yields {"path":"/admin/page/demo1","name":"demo1","meta":{"title":"页面1","transfer":true}}.
     * It is static because it uses no instance state.
     */
    private static ObjectNode createMenu(String path, String name, String title){
        ObjectNode childrenItem = JsonUtil.createObjectNode();
        childrenItem.put("path", path);
        childrenItem.put("name", name);
        ObjectNode childrenItemMeta = JsonUtil.createObjectNode();
        childrenItemMeta.put("title", title);
        childrenItemMeta.put("transfer", true);
        childrenItem.set("meta", childrenItemMeta);
        return childrenItem;
    }

    /**
     * A null username or password throws NullPointerException before the manager is called; bad
     * credentials surface as Spring Security's AuthenticationException.
     */
    private void authenticate(String username, String password) {
        Objects.requireNonNull(username);
        Objects.requireNonNull(password);
        authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(username, password));
    }

}
