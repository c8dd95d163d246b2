<#assign h = "#">
<#assign name = entity?remove_ending("Entity")>
<#assign type = package.Entity + "." + entity>
<#assign own = []>
<#list table.fields as field><#if cfg.cgUtil.notBaseField(field.propertyName) && field.name != versionFieldName><#assign own = own + [field]></#if></#list>
<?xml version="1.0" encoding="UTF-8" ?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<mapper namespace="${type}">

  <resultMap id="${name?uncap_first}ResultMap" type="${type}" autoMapping="true">
    <id property="id" column="ID_"/>
  </resultMap>

  <insert id="insert${name}" parameterType="${type}">
    insert into ${table.name} (<include refid="com.branovik.bpmx.core.common.baseColumns"/><#list own as f>, ${f.name}</#list>)
    values (<include refid="com.branovik.bpmx.core.common.baseValues"/><#list own as f>, ${h}{${f.propertyName}}</#list>)
  </insert>

  <update id="update${name}" parameterType="${type}">
    update ${table.name} set <include refid="com.branovik.bpmx.core.common.baseUpdate"/><#list own as f>,
      ${f.name} = ${h}{${f.propertyName}}</#list>
    where ID_ = ${h}{id} and REV_ = ${h}{revision}
  </update>

  <delete id="delete${name}" parameterType="${type}">
    delete from ${table.name} where ID_ = ${h}{id} and REV_ = ${h}{revision}
  </delete>

  <select id="select${name}" parameterType="string" resultMap="${name?uncap_first}ResultMap">
    select * from ${table.name} where ID_ = ${h}{id}
  </select>

  <select id="select${name}ByQueryCriteria" resultMap="${name?uncap_first}ResultMap">
    select RES.* from ${table.name} RES
    <include refid="com.branovik.bpmx.core.common.criteria"/>
    <include refid="com.branovik.bpmx.core.common.orderBy"/>
    <include refid="com.branovik.bpmx.core.common.page"/>
  </select>

  <select id="select${name}CountByQueryCriteria" resultType="long">
    select count(*) from ${table.name} RES
    <include refid="com.branovik.bpmx.core.common.criteria"/>
  </select>
</mapper>
