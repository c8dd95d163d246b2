/*
 * Manages delegation settings, in which an authorizer hands tasks to an agent over a date range,
 * either for all processes or, for type "part", per process key through detail rows. save
 * validates the authorizer, range, type and agents, and rejects an enabled setting whose window
 * overlaps another enabled one of the same authorizer. It then writes the setting and replaces its
 * details. getById attaches details, removeByIds deletes details before settings, and getAgentId
 * resolves who acts for a principal at this moment.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.model.identity.BpmxIdentityHandler;
import com.branovik.bpmx.core.model.identity.BpmxUser;
import com.branovik.bpmx.core.persistence.entity.AgentSettingDetailEntity;
import com.branovik.bpmx.core.persistence.entity.AgentSettingEntity;
import com.branovik.bpmx.core.persistence.manager.AgentSettingManager;
import com.branovik.bpmx.core.service.AgentSettingDetailService;
import com.branovik.bpmx.core.service.AgentSettingService;
import com.branovik.bpmx.core.util.ContextUtil;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AgentSettingServiceImpl extends BpmxBaseServiceImpl<AgentSettingManager, AgentSettingEntity> implements AgentSettingService {

    @Resource
    AgentSettingDetailService agentSettingDetailService;
    @Resource
    BpmxIdentityHandler bpmxIdentityHandler;

    @Override
    @Transactional
    public CommonResult<String> save(AgentSettingEntity setting) {
        // A blank authorizer means the current user delegates for themselves.
        if (StrUtil.isBlank(setting.getAuthorizerId())) {
            setting.setAuthorizerId(ContextUtil.getCurrentUserId());
        }
        // The name is copied from the identity lookup, replacing any name sent by the client.
        BpmxUser authorizer = bpmxIdentityHandler.getUser(setting.getAuthorizerId());
        if (authorizer == null) {
            return CommonResult.error("委托人不存在：" + setting.getAuthorizerId());
        }
        setting.setAuthorizerName(authorizer.getName());
        // End must be strictly after start: missing dates are rejected, and so are equal ones.
        if (setting.getStartDate() == null || setting.getEndDate() == null || !setting.getEndDate().isAfter(setting.getStartDate())) {
            return CommonResult.error("委托结束时间必须晚于开始时间");
        }
        // Defaults: a blank type means all processes and a blank enabled flag means enabled.
        setting.setType(StrUtil.blankToDefault(setting.getType(), TYPE_ALL));
        setting.setEnabled(StrUtil.blankToDefault(setting.getEnabled(), WhetherEnum.TRUE.getKey()));
        // Details are kept only for part settings; for all, any submitted details are dropped, yet
        // existing rows are still cleared on update.
        List<AgentSettingDetailEntity> details = TYPE_PART.equals(setting.getType()) ? CollUtil.emptyIfNull(setting.getDetails()) : new ArrayList<>();
        if (TYPE_PART.equals(setting.getType()) && details.isEmpty()) {
            return CommonResult.error("请设置委托的流程");
        }
        // For all, the setting's own agent is checked and named; for part the setting-level agent
        // is not checked and each detail needs its own.
        String error = TYPE_PART.equals(setting.getType()) ? null : fillAgent(setting.getAuthorizerId(), setting.getAgentId(), setting::setAgentName);
        for (AgentSettingDetailEntity detail : details) {
            // Keeps the first error: once error is set, later details are neither checked nor
            // given agent names.
            error = error != null ? error : StrUtil.isBlank(detail.getDefKey()) ? "委托的流程不能为空"
                    : fillAgent(setting.getAuthorizerId(), detail.getAgentId(), detail::setAgentName);
        }
        if (error != null) {
            return CommonResult.error(error);
        }
        // Only enabled settings are checked, so a disabled one may share a window and is checked
        // again when saved as enabled.
        if (WhetherEnum.TRUE.getKey().equals(setting.getEnabled()) && overlaps(setting, details)) {
            return CommonResult.error("该时间段内已有生效的委托设置");
        }
        boolean isNew = StrUtil.isBlank(setting.getId());
        // On update the old details are removed before the new ones are inserted, because
        // removeDetails finds rows by setting id and would otherwise delete the new rows too.
        if (isNew) {
            create(setting);
        } else {
            update(setting);
            removeDetails(List.of(setting.getId()));
        }
        for (AgentSettingDetailEntity detail : details) {
            // Id and rev are cleared so every detail goes in as a new row, with insert generating
            // its id.
            detail.setId(null);
            detail.setRev(null);
            // Read after create or update, so a new setting's id comes from that call.
            detail.setSettingId(setting.getId());
        }
        if (!details.isEmpty()) {
            agentSettingDetailService.saveBatch(details);
        }
        return CommonResult.ok().message("保存成功").value(setting.getId());
    }

    /** Null when agentId names a user other than the authorizer (whose name it then sets), else the error. */
    private String fillAgent(String authorizerId, String agentId, Consumer<String> nameSetter) {
        if (StrUtil.isBlank(agentId)) {
            return "代理人不能为空";
        }
        BpmxUser agent = bpmxIdentityHandler.getUser(agentId);
        if (agent == null) {
            return "代理人不存在：" + agentId;
        }
        // Compared with the authorizer id already defaulted in save, so a blank authorizer still
        // cannot name the current user as agent.
        if (agent.getId().equals(authorizerId)) {
            return "不能委托给自己";
        }
        nameSetter.accept(agent.getName());
        return null;
    }

    private boolean overlaps(AgentSettingEntity setting, List<AgentSettingDetailEntity> details) {
        // For an all setting defKeys is empty, but the all check below treats any candidate as a
        // conflict anyway.
        Set<String> defKeys = details.stream().map(AgentSettingDetailEntity::getDefKey).collect(Collectors.toSet());
        // Windows overlap when the other starts before this one ends and ends after it starts;
        // e.g. this day 1 to 10 and other day 10 to 20 do not clash, since 10 < 10 fails.
        for (AgentSettingEntity other : createBpmxBaseQuery().eq("AUTHORIZER_ID_", setting.getAuthorizerId())
                .eq("ENABLED_", WhetherEnum.TRUE.getKey()).lt("START_DATE_", setting.getEndDate())
                .gt("END_DATE_", setting.getStartDate()).list()) {
            // Skips the setting's own stored row when editing; a new setting has a null id, so
            // nothing is skipped.
            if (other.getId().equals(setting.getId())) {
                continue;
            }
            // A conflict needs either side to cover all processes, or the other setting's details
            // to share at least one process key with this one's.
            if (TYPE_ALL.equals(setting.getType()) || TYPE_ALL.equals(other.getType())
                    || getDetails(other.getId()).stream().anyMatch(d -> defKeys.contains(d.getDefKey()))) {
                return true;
            }
        }
        return false;
    }

    private List<AgentSettingDetailEntity> getDetails(String settingId) {
        return agentSettingDetailService.createBpmxBaseQuery().eq("SETTING_ID_", settingId).list();
    }

    private void removeDetails(List<String> settingIds) {
        // Collects the detail ids of all given settings in one IN query and deletes them in one
        // call; with no ids found nothing is removed.
        List<String> ids = agentSettingDetailService.createBpmxBaseQuery().in("SETTING_ID_", settingIds).list()
                .stream().map(AgentSettingDetailEntity::getId).toList();
        if (!ids.isEmpty()) {
            agentSettingDetailService.removeByIds(ids);
        }
    }

    @Override
    public AgentSettingEntity getById(String id) {
        AgentSettingEntity setting = super.getById(id);
        // Details are attached only when the setting exists; a missing id returns null.
        if (setting != null) {
            setting.setDetails(getDetails(id));
        }
        return setting;
    }

    @Override
    @Transactional
    public void removeByIds(List<String> ids) {
        // Details go first so no detail row outlives its setting; both deletes run in the same
        // transaction.
        removeDetails(ids);
        super.removeByIds(ids);
    }

    @Override
    public String getAgentId(String principalId, String defKey) {
        // One timestamp for both bounds, and le/ge are inclusive, so a setting starting or ending
        // exactly now still applies.
        LocalDateTime now = LocalDateTime.now();
        for (AgentSettingEntity setting : createBpmxBaseQuery().eq("AUTHORIZER_ID_", principalId)
                .eq("ENABLED_", WhetherEnum.TRUE.getKey()).le("START_DATE_", now).ge("END_DATE_", now).list()) {
            // The first setting in query order that matches wins, and an all setting returns its
            // agent without looking at details.
            if (TYPE_ALL.equals(setting.getType())) {
                return setting.getAgentId();
            }
            for (AgentSettingDetailEntity detail : getDetails(setting.getId())) {
                // Exact key match; save keeps detail keys non-blank, and a part setting without
                // this key is passed over for the next one.
                if (detail.getDefKey().equals(defKey)) {
                    return detail.getAgentId();
                }
            }
        }
        // Null when no enabled setting covers both now and defKey.
        return null;
    }
}
