/*
 * Keeps each user's ordered list of favourite process definition keys. saveCollect appends a key
 * at the end when absent, and cancelCollect removes a key's rows. saveCollectBatch replaces the
 * whole list, and getCollect reads it in order.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.base.core.enums.entity.Direction;
import com.branovik.bpmx.core.persistence.entity.FlowCollectEntity;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.bpmx.core.persistence.manager.FlowCollectManager;
import com.branovik.bpmx.core.service.FlowCollectService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FlowCollectServiceImpl extends BpmxBaseServiceImpl<FlowCollectManager, FlowCollectEntity> implements FlowCollectService {

    @Override
    public void saveCollect(String userId, String defKey) {
        List<FlowCollectEntity> collect = getCollect(userId);
        // Adding a key the user already collected does nothing.
        if (collect.stream().noneMatch(c -> c.getDefKey().equals(defKey))) {
            // The new order is the highest existing order plus one, counting a null order as 0.
            // Orders 1 and 3 give 4, and an empty list gives 1.
            create(newCollect(userId, defKey, collect.stream().mapToInt(c -> c.getOrder() == null ? 0 : c.getOrder()).max().orElse(0) + 1));
        }
    }

    private FlowCollectEntity newCollect(String userId, String defKey, int order) {
        FlowCollectEntity entity = new FlowCollectEntity();
        entity.setUserId(userId);
        entity.setDefKey(defKey);
        entity.setOrder(order);
        return entity;
    }

    @Override
    public void cancelCollect(String userId, String defKey) {
        // Every row for this user and key is removed, duplicates included.
        List<String> ids = createBpmxBaseQuery().eq("USER_ID_", userId).eq("DEF_KEY_", defKey).list()
                .stream().map(FlowCollectEntity::getId).toList();
        if (!ids.isEmpty()) {
            removeByIds(ids);
        }
    }

    @Override
    @Transactional
    public void saveCollectBatch(String userId, List<String> defKeys) {
        List<String> ids = getCollect(userId).stream().map(FlowCollectEntity::getId).toList();
        if (!ids.isEmpty()) {
            removeByIds(ids);
        }
        // Duplicate keys are dropped, keeping first occurrence, and the rest get orders 1 to n in
        // input order.
        List<String> keys = defKeys.stream().distinct().toList();
        for (int i = 0; i < keys.size(); i++) {
            create(newCollect(userId, keys.get(i), i + 1));
        }
    }

    @Override
    public List<FlowCollectEntity> getCollect(String userId) {
        // Ascending ORDER_ matches the numbering used by saveCollect and saveCollectBatch.
        return createBpmxBaseQuery().eq("USER_ID_", userId).orderBy("ORDER_", Direction.ASC).list();
    }
}
