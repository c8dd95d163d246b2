/*
 * Declares conversions between exception-log view objects and entities, one item or a whole list
 * in each direction. ExceptionLogEntityConvertImpl implements them as a Spring component.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.ExceptionLogEntity;
import com.branovik.bpmx.rt.vo.ExceptionLogVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel="spring")
public interface ExceptionLogEntityConvert {

	ExceptionLogEntity vo2dto(ExceptionLogVO value);

	List<ExceptionLogEntity> voList2dtoList(List<ExceptionLogVO> value);

	ExceptionLogVO dto2vo(ExceptionLogEntity value);

	List<ExceptionLogVO> dtoList2voList(List<ExceptionLogEntity> value);
}
