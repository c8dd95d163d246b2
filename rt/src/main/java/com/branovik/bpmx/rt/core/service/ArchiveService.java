/*
 * Keeps one scheduled job in step with the saved archive configuration, and runs the archiving.
 * saveArchiveJob validates and stores the configuration, then schedule replaces the running job;
 * scheduleSaved does the same once the application is ready. Each firing calls archive, which
 * rereads the configuration, flags ended instances past the cutoff and writes the run time and
 * summary back. Startup and scheduled runs go through withoutTenantLine. schedule is synchronized
 * because it swaps the shared scheduler and job fields.
 */
package com.branovik.bpmx.rt.core.service;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.persistence.entity.GeArchiveEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.GeArchiveService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.mybatisplus.tenant.handler.MultiTenantHandler;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronExpression;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Service;

/**
 * The archive job: the single GeArchive configuration runs on its cron; a run marks the instances
 * ended more than beforeDays days ago as archived and records when and how many.
 */
@Service
public class ArchiveService {

    @Resource
    GeArchiveService geArchiveService;
    @Resource
    ProcinstService procinstService;

    /**
     * Created lazily on the first enabled schedule and reused for every later job.
     */
    private ThreadPoolTaskScheduler scheduler;
    /**
     * The currently scheduled run, or null when archiving is disabled or was never scheduled.
     */
    private ScheduledFuture<?> job;

    public CommonResult<String> saveArchiveJob(GeArchiveEntity archive) {
        // Zero is allowed and means every ended instance up to the run time qualifies.
        if (archive.getBeforeDays() == null || archive.getBeforeDays() < 0) {
            return CommonResult.error("归档天数不能为空且不能小于0");
        }
        // Checked with Spring's CronExpression, the same syntax CronTrigger uses below, so an
        // accepted expression can be scheduled.
        if (StrUtil.isBlank(archive.getCron()) || !CronExpression.isValidExpression(archive.getCron())) {
            return CommonResult.error("cron表达式不正确：" + archive.getCron());
        }
        // A blank enabled value defaults to enabled.
        archive.setEnabled(StrUtil.blankToDefault(archive.getEnabled(), WhetherEnum.TRUE.getKey()));
        GeArchiveEntity existing = geArchiveService.getGeArchive();
        // Only one configuration is kept: the first save creates it, and later saves overwrite
        // that row. An overwrite takes the stored id, rev and last-run fields, so the caller
        // cannot replace the run history.
        if (existing == null) {
            archive.setId(null);
            geArchiveService.create(archive);
        } else {
            archive.setId(existing.getId());
            archive.setRev(existing.getRev());
            archive.setLastTime(existing.getLastTime());
            archive.setLastResult(existing.getLastResult());
            geArchiveService.update(archive);
        }
        // Rescheduling after every save applies a new cron or enabled flag without a restart.
        schedule(archive);
        return CommonResult.ok().message("保存成功").value(archive.getId());
    }

    @EventListener(ApplicationReadyEvent.class)
    public void scheduleSaved() {
        // Runs once at startup so a saved configuration resumes without being saved again.
        withoutTenantLine(() -> {
            GeArchiveEntity archive = geArchiveService.getGeArchive();
            if (archive != null) {
                schedule(archive);
            }
        });
    }

    /** The job's background work belongs to no request, so under the tenant line it runs without the tenant condition. */
    private void withoutTenantLine(Runnable work) {
        MultiTenantHandler.setThreadLocalIgnore();
        try {
            work.run();
        } finally {
            // Cleared in finally, so the thread never keeps the ignore flag after the work, even
            // when the work throws.
            MultiTenantHandler.removeThreadLocalIgnore();
        }
    }

    private synchronized void schedule(GeArchiveEntity archive) {
        if (job != null) {
            // cancel(false) lets a run already in progress finish; only future firings are
            // dropped.
            job.cancel(false);
            job = null;
        }
        // A disabled configuration leaves no job.
        if (!WhetherEnum.TRUE.getKey().equals(archive.getEnabled())) {
            return;
        }
        if (scheduler == null) {
            scheduler = new ThreadPoolTaskScheduler();
            scheduler.setThreadNamePrefix("bpmx-archive-");
            scheduler.initialize();
        }
        // Each firing wraps archive in withoutTenantLine because it runs on a scheduler thread
        // outside any request.
        job = scheduler.schedule(() -> withoutTenantLine(this::archive), new CronTrigger(archive.getCron()));
    }

    public void archive() {
        // Rereads the stored configuration on each run, so the current beforeDays is used.
        GeArchiveEntity archive = geArchiveService.getGeArchive();
        if (archive == null) {
            return;
        }
        // Example: beforeDays 30 sets the cutoff to 30 days before the run, down to the time of
        // day; instances with an earlier end time qualify.
        LocalDateTime before = LocalDateTime.now().minusDays(archive.getBeforeDays());
        List<ProcinstEntity> ended = procinstService.createBpmxBaseQuery().in("STATUS_", List.of(ProcinstEntity.STATUS_END,
                ProcinstEntity.STATUS_MANUAL_END)).lt("END_TIME_", before).list().stream().filter(i -> !i.isArchived()).toList();
        ended.forEach(inst -> {
            inst.setArchive(1);
            procinstService.update(inst);
        });
        archive.setLastTime(LocalDateTime.now());
        // The summary records the count and only the date part of the cutoff.
        archive.setLastResult("已归档" + ended.size() + "个结束于" + before.toLocalDate() + "之前的实例");
        geArchiveService.update(archive);
    }
}
