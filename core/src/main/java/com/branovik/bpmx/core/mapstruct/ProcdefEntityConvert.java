/*
 * MapStruct-generated Spring bean copying process definition entities to view objects, one at a
 * time or a whole list.
 */
package com.branovik.bpmx.core.mapstruct;

import com.branovik.bpmx.core.persistence.entity.ProcdefEntity;
import com.branovik.bpmx.core.vo.procdef.ProcdefVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface ProcdefEntityConvert {
    ProcdefVO dto2vo(ProcdefEntity value);

    List<ProcdefVO> dtoList2voList(List<ProcdefEntity> value);
}
