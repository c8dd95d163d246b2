package com.branovik.bpmx.demo.mapstruct;

import com.branovik.bpmx.demo.persistence.entity.UrlDemoEntity;
import com.branovik.bpmx.demo.vo.UrlDemoVO;

import java.util.List;

import org.mapstruct.Mapper;

/**
 * mapstruct 的 转换接口
 */
@Mapper(componentModel = "spring")
public interface UrlDemoEntityConvert {


    /**
     * vo转dto
     *
     * @param vo
     * @return
     */
    UrlDemoEntity vo2dto(UrlDemoVO vo);

    /**
     * vo转dto
     *
     * @param voList
     * @return
     */
    List<UrlDemoEntity> voList2dtoList(List<UrlDemoVO> voList);

    /**
     * dto转vo
     *
     * @param entity
     * @return
     */
    UrlDemoVO dto2vo(UrlDemoEntity entity);


    /**
     * dto转vo
     *
     * @param entityList
     * @return
     */
    List<UrlDemoVO> dtoList2voList(List<UrlDemoEntity> entityList);


}
