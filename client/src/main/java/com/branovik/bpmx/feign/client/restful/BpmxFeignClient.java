package com.branovik.bpmx.feign.client.restful;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.tenant.model.TenantSqlResource;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * bpmx的feign客户端
 */
@FeignClient(
        name = "${tenet.feign-client.bpmx.name:bpmx}", // 服务名称
        url = "${tenet.feign-client.bpmx.url:}", // 请求url 指定访问url
        contextId = "bpmx" // 同一个服务创建多个feign时要指定多个contextId
)
public interface BpmxFeignClient {


    /**
     * 获取对应数据库类型的sql脚本资源
     *
     * @param dbType 数据库类型
     * @return sql脚本资源
     */
    @GetMapping(value = "/rt-feign/v1/getServiceInitSqlResource")
    TenantSqlResource getServiceInitSqlResource(@RequestParam String dbType);

    /**
     * 根据formKey验证表单是否有绑定
     * @param formKey 表单formKey
     */
    @GetMapping(value = "/flow-form-relation/v1/validBindByFormKey")
    CommonResult<String> validBindByFormKey(@RequestParam String formKey);

}
