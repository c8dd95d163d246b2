/*
 * Static helpers that fetch beans at call time. They fill current-node data into done-task pages
 * and resolve users to display names.
 */
package com.branovik.bpmx.core.util;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.vo.task.HiTaskVO;
import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.service.UserRestService;

import java.util.List;
import java.util.stream.Collectors;

public class BpmCoreUtil {

    /** 给已办补上实例状态和实例当前所在的节点 */
    public static void fillCurrentNodeInfo(PageList<HiTaskVO> doneList) {
        // Fetches the beans once, then makes two lookups per row: the instance by id for its
        // status (null when it is gone) and its open tasks, whose node ids and names are joined
        // with commas after deduplication.
        BpmxTaskService taskService = SpringUtil.getBean(BpmxTaskService.class);
        ProcinstService procinstService = SpringUtil.getBean(ProcinstService.class);
        for (HiTaskVO vo : doneList.getRows()) {
            ProcinstEntity inst = procinstService.get(vo.getProcInstId());
            vo.setInstStatus(inst == null ? null : inst.getStatus());
            List<BpmxTaskEntity> tasks = taskService.getByInstId(vo.getProcInstId());
            vo.setCurrentNodeId(tasks.stream().map(BpmxTaskEntity::getNodeId).distinct().collect(Collectors.joining(",")));
            vo.setCurrentNodeName(tasks.stream().map(BpmxTaskEntity::getName).distinct().collect(Collectors.joining(",")));
        }
    }

    public static BaseUser getUser(String userId) {
        // A null id returns null without a remote call.
        return userId == null ? null : SpringUtil.getBean(UserRestService.class).getUserById(userId);
    }

    public static String getUserName(String userId) {
        BaseUser user = getUser(userId);
        // Falls back to the id itself when no user is found, and to null for a null id.
        return user == null ? userId : user.getFullname();
    }
}
