/*
 * Declares the Spring-managed mapper between DemoEntity and DemoEntityVO, with userId and
 * actionName named explicitly and two default hooks around the VO-to-entity copy. The implementing
 * class calls the hooks only from vo2dto, because only that method's source and target types fit
 * their parameters.
 */
package com.branovik.bpmx.demo.mapstruct;

import com.branovik.bpmx.demo.persistence.entity.DemoEntity;
import com.branovik.bpmx.demo.vo.DemoEntityVO;

import org.mapstruct.AfterMapping;
import org.mapstruct.BeforeMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface DemoEntityConvert {

    /**
     *  dto转vo
     * @param dto
     * @return
     */
    @Mappings({
            @Mapping(source = "userId",target = "userId"),
            @Mapping(source = "actionName",target = "actionName")
    })
    DemoEntityVO dto2Vo(DemoEntity dto);

    /**
     *  vo转dto
     * @param vo
     * @return
     */
    @Mappings({
            @Mapping(source = "userId",target = "userId"),
            @Mapping(source = "actionName",target = "actionName")
    })
    DemoEntity vo2dto(DemoEntityVO vo);

    /**
     *  vo 转 dto 对 dto赋值之前调用
     * @param demoEntityVO
     * @param demoEntityDto
     */
    @BeforeMapping
    default void enrichDTO(DemoEntityVO demoEntityVO, @MappingTarget DemoEntity demoEntityDto){
        // Runs while the new entity still has every field unset, so the second print shows empty
        // values.
        System.out.println(demoEntityVO);
        System.out.println(demoEntityDto);

    }


    /**
     *  vo 转 dto 后，对dto重新赋值
     * @param demoEntityDto
     */
    @AfterMapping
    default void enrichDTO(@MappingTarget DemoEntity demoEntityDto){
        //如果不需要对dto重新赋值，方法可以不写
        demoEntityDto.setActionName("已经不是从vo转换过来的，是转换bean后重新赋值了，如可以在此处通过appKey查询appId");
        // By now actionName has been replaced, so the value copied from the VO never survives in
        // vo2dto's result.
        System.out.println(demoEntityDto);
    }
}
