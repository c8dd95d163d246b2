/*
 * Implements the circulation conversion by hand as a Spring component, copying properties by
 * matching name with Hutool's BeanUtil.
 */
package com.branovik.bpmx.rt.core.mapstruct;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.bpmx.rt.core.persistence.entity.CopytoTaskEntity;
import com.branovik.bpmx.rt.core.vo.CopytoTaskVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CopytoTaskEntityConvertImpl implements CopytoTaskEntityConvert {

    @Override
    public CopytoTaskVO dto2vo(CopytoTaskEntity entity) {
        return entity == null ? null : BeanUtil.copyProperties(entity, CopytoTaskVO.class);
    }

    @Override
    public List<CopytoTaskVO> dtoList2voList(List<CopytoTaskEntity> value) {
        // A null list gives null, not an empty list; otherwise the result keeps the same size and
        // order, and null entries stay null.
        if (value == null) {
            return null;
        }
        List<CopytoTaskVO> list = new ArrayList<>(value.size());
        for (CopytoTaskEntity entity : value) {
            list.add(dto2vo(entity));
        }
        return list;
    }
}
