package com.branovik.bpmx.rt.controller;

import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.AgentSettingDetailEntity;
import com.branovik.bpmx.core.service.AgentSettingDetailService;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 代理设置详情控制器
 */
@Tag(name = "代理设置详情")
@RestController
@RequestMapping("/agentSettingDetailEntity/v1/")
public class AgentSettingDetailController extends BpmxController<AgentSettingDetailService, AgentSettingDetailEntity> {

}
