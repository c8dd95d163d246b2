/*
 * Adds one script method that turns account names into user ids through the user-centre client.
 */
package com.branovik.bpmx.rt.core.script;

import cn.hutool.core.util.StrUtil;

import com.branovik.bpmx.core.interfaces.IUserScript;
import com.branovik.bpmx.rt.core.annotation.Description;
import com.branovik.uc.feign.client.service.UserRestService;

import jakarta.annotation.Resource;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * User-script methods on the user centre, callable from scripts as userScript.xxx(...).
 */
@Component("userScript")
public class UserScript implements IUserScript {

    @Resource
    UserRestService userRestService;

    @Description("根据账号获取用户id")
    public Set<String> getUserIdsByAccounts(@Description("账号，多个用逗号分隔") String accounts) {
        Set<String> ids = new LinkedHashSet<>();
        // Accounts are split on commas, trimmed and blanks dropped, and unknown accounts are
        // skipped. The linked set keeps each id once in first-seen order, so "a, b,,a" yields the
        // ids of a and b in that order.
        StrUtil.split(accounts, ',', true, true).stream().map(userRestService::getUserByAccount)
                .filter(Objects::nonNull).forEach(u -> ids.add(u.getUserId()));
        return ids;
    }
}
