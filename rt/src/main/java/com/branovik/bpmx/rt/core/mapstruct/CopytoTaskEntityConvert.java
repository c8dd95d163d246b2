/*
 * Declares entity-to-view conversion for circulation records, singly and as lists, as a MapStruct
 * mapper for Spring injection.
 */
package com.branovik.bpmx.rt.core.mapstruct;

import com.branovik.bpmx.rt.core.persistence.entity.CopytoTaskEntity;
import com.branovik.bpmx.rt.core.vo.CopytoTaskVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface CopytoTaskEntityConvert {

    CopytoTaskVO dto2vo(CopytoTaskEntity value);

    List<CopytoTaskVO> dtoList2voList(List<CopytoTaskEntity> value);
}
