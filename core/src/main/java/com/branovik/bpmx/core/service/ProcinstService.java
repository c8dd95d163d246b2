/*
 * Service over process instance rows: strict lookup, the user's requests and drafts,
 * permission-checked and archived pages, counts by type and per definition key, instances with
 * rights for business keys, toggling the forbidden status, removal operations, and conversion to
 * view objects.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.persistence.manager.ProcinstManager;
import com.branovik.bpmx.core.vo.procinst.ProcinstDataTemplateVO;
import com.branovik.bpmx.core.vo.procinst.ProcinstVO;

import java.util.List;
import java.util.Map;

public interface ProcinstService extends BpmxBaseService<ProcinstManager, ProcinstEntity> {

    ProcinstEntity getAndValidateExist(String instId);

    PageList<ProcinstVO> myRequest(QueryFilter<ProcinstVO> queryFilter);

    PageList<ProcinstVO> myDraft(QueryFilter<ProcinstVO> queryFilter);

    /** 管理员看全部，其他用户只看自己发起的 */
    PageList<ProcinstVO> listByAuthCheck(QueryFilter<ProcinstVO> queryFilter);

    /** 已结束(归档)的实例 */
    PageList<ProcinstVO> archiveList(QueryFilter<ProcinstVO> queryFilter);

    List<Map<String, Object>> countMyRequestByType();

    CommonResult<String> updateForbiddenStatusByInstanceId(String instId, Integer forbidden);

    List<Map<String, Object>> getInstanceCountByDefKeys(List<String> defKeys);

    List<ProcinstDataTemplateVO> getInstanceWithRightByBizKeys(List<String> bizKeys, String permissionTypes);

    CommonResult<String> sponsorRemove(String instId);

    /**
     * logicalRemove and restoreLogicalRemove form a pair over the same id lists, physicsRemove
     * also takes a note, and sponsorRemove acts on a single instance.
     */
    CommonResult<String> logicalRemove(List<String> instIds);

    CommonResult<String> restoreLogicalRemove(List<String> instIds);

    CommonResult<String> physicsRemove(List<String> instIds, String note);

    List<ProcinstVO> toVOs(List<ProcinstEntity> list);
}
