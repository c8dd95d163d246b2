/*
 * Implements the reminder conversion by hand as a Spring component, copying properties by matching
 * name with Hutool's BeanUtil.
 */
package com.branovik.bpmx.rt.core.mapstruct;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.bpmx.rt.core.persistence.entity.UrgentLogEntity;
import com.branovik.bpmx.rt.core.vo.UrgentLogVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class UrgentLogEntityConvertImpl implements UrgentLogEntityConvert {

    @Override
    public UrgentLogVO dto2vo(UrgentLogEntity entity) {
        return entity == null ? null : BeanUtil.copyProperties(entity, UrgentLogVO.class);
    }

    @Override
    public List<UrgentLogVO> dtoList2voList(List<UrgentLogEntity> value) {
        // A null list gives null, not an empty list; otherwise the result keeps the same size and
        // order, and null entries stay null.
        if (value == null) {
            return null;
        }
        List<UrgentLogVO> list = new ArrayList<>(value.size());
        for (UrgentLogEntity entity : value) {
            list.add(dto2vo(entity));
        }
        return list;
    }
}
