/*
 * Returns the common phrases the current user may see: global ones, or non-global ones the user
 * created. The result is optionally narrowed to one approval action, or phrases with no action,
 * and ordered by SORT_ ascending.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.base.core.enums.entity.Direction;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.persistence.entity.CommonPhrasesEntity;
import com.branovik.bpmx.core.persistence.manager.CommonPhrasesManager;
import com.branovik.bpmx.core.service.BpmxQuery;
import com.branovik.bpmx.core.service.CommonPhrasesService;
import com.branovik.bpmx.core.util.ContextUtil;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class CommonPhrasesServiceImpl extends BpmxBaseServiceImpl<CommonPhrasesManager, CommonPhrasesEntity> implements CommonPhrasesService {

    @Override
    public List<CommonPhrasesEntity> queryByApprovalAction(Optional<String> action) {
        String userId = ContextUtil.getCurrentUserId();
        // The visibility rule sits in its own nested group, so its OR does not mix with the action
        // condition ANDed on later.
        BpmxQuery<CommonPhrasesEntity> query = createBpmxBaseQuery()
                .nested(q -> q.eq("IS_GLOBAL_", WhetherEnum.TRUE.getKey())
                        .or().nested(p -> p.eq("IS_GLOBAL_", WhetherEnum.FALSE.getKey()).eq("CREATED_BY_", userId)));
        // An absent or blank action adds no filter. Otherwise the result keeps phrases for that
        // action plus phrases with no action.
        action.filter(a -> !a.isBlank()).ifPresent(a -> query.nested(q -> q.eq("APPROVAL_ACTION_", a).or().isNull("APPROVAL_ACTION_")));
        return query.orderBy("SORT_", Direction.ASC).list();
    }
}
