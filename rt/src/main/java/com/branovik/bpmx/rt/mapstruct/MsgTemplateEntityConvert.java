/*
 * Declares the two-way MapStruct mapping between MsgTemplateVo and MsgTemplateEntity, exposed as a
 * Spring bean for injection.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.MsgTemplateEntity;
import com.branovik.bpmx.rt.vo.MsgTemplateVo;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface MsgTemplateEntityConvert {

    MsgTemplateEntity vo2dto(MsgTemplateVo msgTemplateVo);

    MsgTemplateVo dto2vo(MsgTemplateEntity msgTemplateEntity);
}
