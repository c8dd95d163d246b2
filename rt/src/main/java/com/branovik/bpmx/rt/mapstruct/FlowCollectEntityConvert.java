/*
 * Declares conversions between flow-collect view objects and entities, singly and as lists in both
 * directions. FlowCollectEntityConvertImpl implements them as a Spring component.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.FlowCollectEntity;
import com.branovik.bpmx.rt.vo.FlowCollectVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel="spring")
public interface FlowCollectEntityConvert {

	FlowCollectEntity vo2dto(FlowCollectVO value);

	List<FlowCollectEntity> voList2dtoList(List<FlowCollectVO> value);

	FlowCollectVO dto2vo(FlowCollectEntity value);

	List<FlowCollectVO> dtoList2voList(List<FlowCollectEntity> value);
}
