/*
 * Deletes exception logs older than a given number of days and reports how many were removed.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.persistence.entity.ExceptionLogEntity;
import com.branovik.bpmx.core.persistence.manager.ExceptionLogManager;
import com.branovik.bpmx.core.service.ExceptionLogService;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExceptionLogServiceImpl extends BpmxBaseServiceImpl<ExceptionLogManager, ExceptionLogEntity> implements ExceptionLogService {

    /** Deletes the logs written more than beforeDays days ago (0: all). */
    @Override
    public CommonResult<String> deleteLog(Integer beforeDays) {
        // Null or negative input returns an error result and deletes nothing.
        if (beforeDays == null || beforeDays < 0) {
            return CommonResult.error("请输入正确的天数");
        }
        // The cutoff is now minus beforeDays; 0 gives now, so every log created up to this moment
        // matches. Matching rows are loaded and then deleted by id.
        List<String> ids = createBpmxBaseQuery().le("CREATED_TIME_", LocalDateTime.now().minusDays(beforeDays)).list()
                .stream().map(ExceptionLogEntity::getId).toList();
        if (!ids.isEmpty()) {
            removeByIds(ids);
        }
        // The count is the number of rows matched, which is also the number of ids passed for
        // deletion.
        return CommonResult.ok().message("已删除" + ids.size() + "条日志");
    }
}
