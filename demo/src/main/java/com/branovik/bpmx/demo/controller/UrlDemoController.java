/*
 * Saves URL-form demo data posted as a UrlDemoVO under /url-demo/v1/. The VO is mapped to a
 * UrlDemoEntity, and the handler creates or updates it through the UrlDemoService held by the
 * BpmxController base class, depending on whether an id was supplied.
 */
package com.branovik.bpmx.demo.controller;

import cn.hutool.core.util.StrUtil;
import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.demo.mapstruct.UrlDemoEntityConvert;
import com.branovik.bpmx.demo.persistence.entity.UrlDemoEntity;
import com.branovik.bpmx.demo.service.UrlDemoService;
import com.branovik.bpmx.demo.vo.UrlDemoVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;
import io.swagger.v3.oas.annotations.tags.Tags;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tags({@Tag(name = "url表单demo")})
@RestController
@RequestMapping("/url-demo/v1/")
public class UrlDemoController extends BpmxController<UrlDemoService, UrlDemoEntity> {

    private static final Log log = LogFactory.get();

    // Converts the incoming UrlDemoVO into the UrlDemoEntity that is persisted.
    @Resource
    UrlDemoEntityConvert urlDemoEntityConvert;


    /**
     * 添加实体
     * @return
     */
    @PostMapping("testSaveBusData")
    @Operation(summary = "添加实体的接口2")
    public CommonResult<String> testSaveBusData(@RequestBody UrlDemoVO urlDemoVO) {
        log.info("业务表单数据{}",urlDemoVO.toString());
        UrlDemoEntity urlDemoEntity = urlDemoEntityConvert.vo2dto(urlDemoVO);
        // isEmptyIfStr treats both null and "" as empty, so a body with no id or a blank id is
        // created, while any other id value is passed to update.
        if(StrUtil.isEmptyIfStr(urlDemoEntity.getId())){
            bpmxBaseService.create(urlDemoEntity);
        }else{
            bpmxBaseService.update(urlDemoEntity);
        }

        // The id is read after create or update has run, so the response carries whatever id the
        // entity holds at that point.
        return CommonResult.ok().value(urlDemoEntity.getId());
    }


}
