/*
 * Generic base controller: a subclass fixes the service and entity types and its own request
 * mapping, and each handler hands the request straight to the injected service. The create and
 * update endpoints answer with the entity id inside a CommonResult.
 */
package com.branovik.bpmx.core.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.service.BpmxBaseService;

import io.swagger.v3.oas.annotations.Operation;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Base CRUD endpoints of one entity (get, create, update, remove, query) under the subclass's mapping.
 */
public abstract class BpmxController<S extends BpmxBaseService<?, T>, T extends BpmxBaseEntity> {

    /**
     * Injected by the subclass's concrete S type, so exactly one matching service bean must exist
     * for each subclass.
     */
    @Autowired
    protected S bpmxBaseService;

    @GetMapping("get")
    @Operation(summary = "根据id查询")
    public T get(@RequestParam String id) throws Exception {
        return bpmxBaseService.get(id);
    }

    @PostMapping("create")
    @Operation(summary = "新增")
    public CommonResult<String> create(@RequestBody T entity) {
        bpmxBaseService.create(entity);
        // The id is read after create, so an id filled in by the service during create is the one
        // returned to the caller.
        return CommonResult.ok().value(entity.getId());
    }

    @PutMapping("update")
    @Operation(summary = "更新")
    public CommonResult<String> update(@RequestBody T entity) {
        bpmxBaseService.update(entity);
        return CommonResult.ok().value(entity.getId());
    }

    @DeleteMapping("remove")
    @Operation(summary = "根据id删除（多个用逗号分隔）")
    public CommonResult<String> remove(@RequestParam String ids) throws Exception {
        // split keeps empty items between commas but drops trailing ones and does not trim: "a,,b"
        // passes [a, , b], "a,b," passes [a, b].
        bpmxBaseService.removeByIds(Arrays.asList(ids.split(",")));
        return CommonResult.ok();
    }

    @PostMapping("query")
    @Operation(summary = "分页查询")
    public PageList<T> query(@RequestBody QueryFilter<T> queryFilter) {
        return bpmxBaseService.query(queryFilter);
    }
}
