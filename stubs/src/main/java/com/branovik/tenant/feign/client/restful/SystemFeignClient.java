package com.branovik.tenant.feign.client.restful;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.tenant.feign.client.dto.CustomMsgRequestDTO;

/**
 * Stand-in for the message centre's Feign client; served in-process by RecordingSystemFeignClient.
 */
public interface SystemFeignClient {

    CommonResult<String> sendMessageCustom(CustomMsgRequestDTO customMsgRequestDTO);
}
