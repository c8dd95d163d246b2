/*
 * Declares entity-to-view conversion for reminder records, singly and as lists, as a MapStruct
 * mapper for Spring injection.
 */
package com.branovik.bpmx.rt.core.mapstruct;

import com.branovik.bpmx.rt.core.persistence.entity.UrgentLogEntity;
import com.branovik.bpmx.rt.core.vo.UrgentLogVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface UrgentLogEntityConvert {

    UrgentLogVO dto2vo(UrgentLogEntity value);

    List<UrgentLogVO> dtoList2voList(List<UrgentLogEntity> value);
}
