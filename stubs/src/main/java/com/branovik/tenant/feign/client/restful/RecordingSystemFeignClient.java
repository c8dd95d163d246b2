package com.branovik.tenant.feign.client.restful;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.tenant.feign.client.dto.CustomMsgRequestDTO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the message centre: sends nothing, records each accepted request so a run can read it
 * back (getSent). A request without receivers or known channels is refused, as the centre would.
 */
public class RecordingSystemFeignClient implements SystemFeignClient {

    private final List<CustomMsgRequestDTO> sent = new CopyOnWriteArrayList<>();

    @Override
    public CommonResult<String> sendMessageCustom(CustomMsgRequestDTO request) {
        if (request.getUsers() == null || request.getUsers().isEmpty()) {
            return new CommonResult<>(false, "没有消息接收人");
        }
        if (request.getChannelTypes() == null || request.getChannelTypes().isEmpty()) {
            return new CommonResult<>(false, "没有有效的消息类型");
        }
        sent.add(request);
        return new CommonResult<>(true, "发送成功");
    }

    public List<CustomMsgRequestDTO> getSent() {
        return sent;
    }
}
