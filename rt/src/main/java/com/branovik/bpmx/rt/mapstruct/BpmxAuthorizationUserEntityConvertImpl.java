/*
 * Converts authorization users field by field in both directions and copies only id, type and
 * cascadeId. Each list method loops over its input and hands every element to the matching
 * single-item method. As a result both sides follow one null rule: a null argument yields null
 * rather than an empty object or list.
 */
package com.branovik.bpmx.rt.mapstruct;

import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationUserEntity;
import com.branovik.bpmx.core.vo.authorization.AuthorizationUserVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class BpmxAuthorizationUserEntityConvertImpl implements BpmxAuthorizationUserEntityConvert {

    @Override
    public BpmxAuthorizationUserEntity vo2dto(AuthorizationUserVO vo) {
        if ( vo == null ) {
            return null;
        }

        BpmxAuthorizationUserEntity bpmxAuthorizationUserEntity = new BpmxAuthorizationUserEntity();

        bpmxAuthorizationUserEntity.setId( vo.getId() );
        bpmxAuthorizationUserEntity.setType( vo.getType() );
        bpmxAuthorizationUserEntity.setCascadeId( vo.getCascadeId() );

        return bpmxAuthorizationUserEntity;
    }

    /**
     * Keeps the order and size of the input. For [a, null, b] it returns [vo2dto(a), null,
     * vo2dto(b)], because vo2dto returns null for a null element. An empty list gives a new empty
     * list.
     */
    @Override
    public List<BpmxAuthorizationUserEntity> voList2dtoList(List<AuthorizationUserVO> value) {
        if ( value == null ) {
            return null;
        }

        // Sized to the input up front. The result is a new list, so later changes to it do not
        // touch the argument.
        List<BpmxAuthorizationUserEntity> list = new ArrayList<>( value.size() );
        for ( AuthorizationUserVO authorizationUserVO : value ) {
            list.add( vo2dto( authorizationUserVO ) );
        }

        return list;
    }

    @Override
    public AuthorizationUserVO dto2vo(BpmxAuthorizationUserEntity value) {
        if ( value == null ) {
            return null;
        }

        AuthorizationUserVO authorizationUserVO = new AuthorizationUserVO();

        authorizationUserVO.setId( value.getId() );
        authorizationUserVO.setCascadeId( value.getCascadeId() );
        authorizationUserVO.setType( value.getType() );

        return authorizationUserVO;
    }

    @Override
    public List<AuthorizationUserVO> dtoList2voList(List<BpmxAuthorizationUserEntity> value) {
        if ( value == null ) {
            return null;
        }

        List<AuthorizationUserVO> list = new ArrayList<>( value.size() );
        for ( BpmxAuthorizationUserEntity bpmxAuthorizationUserEntity : value ) {
            list.add( dto2vo( bpmxAuthorizationUserEntity ) );
        }

        return list;
    }
}
