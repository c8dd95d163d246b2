/*
 * Declares the two-way conversion between authorization-user view objects and their entity, for
 * single items and for lists. BpmxAuthorizationUserEntityConvertImpl supplies the Spring bean that
 * callers inject.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationUserEntity;
import com.branovik.bpmx.core.vo.authorization.AuthorizationUserVO;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel="spring")
public interface BpmxAuthorizationUserEntityConvert {

	BpmxAuthorizationUserEntity vo2dto(AuthorizationUserVO value);

	List<BpmxAuthorizationUserEntity> voList2dtoList(List<AuthorizationUserVO> value);

	AuthorizationUserVO dto2vo(BpmxAuthorizationUserEntity value);

	List<AuthorizationUserVO> dtoList2voList(List<BpmxAuthorizationUserEntity> value);
}
