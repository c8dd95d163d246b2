/*
 * Converts between UrlDemoVO and UrlDemoEntity as a Spring component implementing
 * UrlDemoEntityConvert. The single-object methods copy the eight matching properties into a new
 * instance. The list methods loop over their input and hand each element to the single-object
 * method, so both paths apply the same field rules. A null input at either level gives null back,
 * not an empty result.
 */
package com.branovik.bpmx.demo.mapstruct;

import com.branovik.bpmx.demo.persistence.entity.UrlDemoEntity;
import com.branovik.bpmx.demo.vo.UrlDemoVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * mapstruct 的 对应实现类
 */
@Component
public class UrlDemoEntityConvertImpl implements UrlDemoEntityConvert {

    @Override
    public UrlDemoEntity vo2dto(UrlDemoVO vo) {
        if ( vo == null ) {
            return null;
        }

        UrlDemoEntity urlDemoEntity = new UrlDemoEntity();

        urlDemoEntity.setId( vo.getId() );
        urlDemoEntity.setQjr( vo.getQjr() );
        urlDemoEntity.setKssj( vo.getKssj() );
        urlDemoEntity.setJssj( vo.getJssj() );
        urlDemoEntity.setSc( vo.getSc() );
        urlDemoEntity.setQjlx( vo.getQjlx() );
        urlDemoEntity.setYm( vo.getYm() );
        urlDemoEntity.setRev( vo.getRev() );

        return urlDemoEntity;
    }

    @Override
    public List<UrlDemoEntity> voList2dtoList(List<UrlDemoVO> voList) {
        // A null list returns null, while an empty list returns a new empty list.
        if ( voList == null ) {
            return null;
        }

        // Sized to the input, since exactly one output element is added per input element.
        List<UrlDemoEntity> list = new ArrayList<UrlDemoEntity>( voList.size() );
        for ( UrlDemoVO urlDemoVO : voList ) {
            // Null elements are not skipped: vo2dto returns null for them, so the output keeps
            // size and order, e.g. [a, null] becomes [entityA, null].
            list.add( vo2dto( urlDemoVO ) );
        }

        return list;
    }

    @Override
    public UrlDemoVO dto2vo(UrlDemoEntity entity) {
        if ( entity == null ) {
            return null;
        }

        UrlDemoVO urlDemoVO = new UrlDemoVO();

        urlDemoVO.setId( entity.getId() );
        urlDemoVO.setQjr( entity.getQjr() );
        urlDemoVO.setKssj( entity.getKssj() );
        urlDemoVO.setJssj( entity.getJssj() );
        urlDemoVO.setSc( entity.getSc() );
        urlDemoVO.setQjlx( entity.getQjlx() );
        urlDemoVO.setYm( entity.getYm() );
        urlDemoVO.setRev( entity.getRev() );

        return urlDemoVO;
    }

    @Override
    public List<UrlDemoVO> dtoList2voList(List<UrlDemoEntity> entityList) {
        if ( entityList == null ) {
            return null;
        }

        List<UrlDemoVO> list = new ArrayList<UrlDemoVO>( entityList.size() );
        for ( UrlDemoEntity urlDemoEntity : entityList ) {
            // Same element rule as the other direction: a null entity becomes a null VO in the
            // same position.
            list.add( dto2vo( urlDemoEntity ) );
        }

        return list;
    }
}
