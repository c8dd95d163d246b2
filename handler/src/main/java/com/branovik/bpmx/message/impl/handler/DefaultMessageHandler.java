/*
 * Sends workflow messages asynchronously: processMessage only puts the message on a JMS queue, and
 * receiveQueue, listening on that same queue, later takes it off and delivers it. Delivery maps
 * the message onto a request for the system center's custom-message endpoint and calls it through
 * the Feign client. The outcome, success or failure with its text, is then passed to
 * MessageStatusUpdater under the message's id.
 */
package com.branovik.bpmx.message.impl.handler;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.message.data.IMessage;
import com.branovik.bpmx.message.handler.BaseMessageHandler;
import com.branovik.bpmx.message.handler.MessageStatusUpdater;
import com.branovik.jms.producer.JmsProducer;
import com.branovik.tenant.feign.client.dto.CustomMsgRequestDTO;
import com.branovik.tenant.feign.client.dto.CustomTemplateDTO;
import com.branovik.tenant.feign.client.restful.SystemFeignClient;
import com.branovik.uc.feign.client.model.BaseUser;

import jakarta.annotation.Resource;
import jakarta.jms.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.annotation.JmsListener;
import org.springframework.stereotype.Service;

@Service
public class DefaultMessageHandler implements BaseMessageHandler {
    private static final Logger logger = LoggerFactory.getLogger(DefaultMessageHandler.class);
    /**
     * Shared by the producer call and the listener annotation, so both ends always use the same
     * queue.
     */
    public static final String BPMX_MESSAGE_QUEUE_NAME = "bpmxMessageQueue";

    @Resource
    JmsProducer jmsProducer;
    @Resource
    MessageStatusUpdater messageStatusUpdater;
    @Resource
    SystemFeignClient systemFeignClient;

    @Override
    public void processMessage(IMessage iMessage) {
        // Returns as soon as the message is queued, so the caller never waits for or sees the
        // delivery outcome.
        jmsProducer.sendToQueue(iMessage, BPMX_MESSAGE_QUEUE_NAME);
    }

    @JmsListener(destination = BPMX_MESSAGE_QUEUE_NAME, containerFactory = "queueContainerFactory")
    public void receiveQueue(Message message) throws Exception {
        // Sets the authentication context to the "admin" account before the remote call, so the
        // request runs under that identity on the listener thread.
        AuthenticationContextUtil.switchAuthentication("admin");
        sendMessage(message.getBody(IMessage.class));
    }

    private void sendMessage(IMessage iMessage) {
        boolean success;
        String errorMsg;
        // buildFeignParam runs inside the try, so a failure while building the request is also
        // recorded as a failed send.
        try {
            CommonResult<String> result = systemFeignClient.sendMessageCustom(buildFeignParam(iMessage));
            success = result.getState();
            errorMsg = result.getMessage();
        } catch (Exception e) {
            logger.error("调用系统中心发送消息接口失败：", e);
            success = false;
            errorMsg = e.getMessage();
        }
        updateMessageStatus(iMessage.getId(), success, errorMsg);
    }

    private CustomMsgRequestDTO buildFeignParam(IMessage iMessage) {
        CustomMsgRequestDTO customMsgRequestDTO = new CustomMsgRequestDTO();
        customMsgRequestDTO.setChannelTypes(msgTypes2ChannelTypes(iMessage.getMsgTypes()));
        // Only each receiver's account name is sent.
        customMsgRequestDTO.setUsers(iMessage.getReceivers().stream().map(BaseUser::getAccount).collect(Collectors.toList()));
        customMsgRequestDTO.setVars(iMessage.getVariables());
        CustomTemplateDTO customTemplateDTO = new CustomTemplateDTO();
        customTemplateDTO.setSubject(iMessage.getTitle());
        customTemplateDTO.setContent(iMessage.getContent());
        customMsgRequestDTO.setCustomTemplateDTO(customTemplateDTO);
        return customMsgRequestDTO;
    }

    private void updateMessageStatus(String messageId, boolean success, String errMessage) {
        messageStatusUpdater.update(messageId, success, errMessage);
    }

    private List<Integer> msgTypes2ChannelTypes(String msgTypes) {
        List<Integer> channelTypes = new ArrayList<>();
        // Each comma-separated token maps to one channel code. For example, "sms,mail" gives [2,
        // 3]. Unknown tokens, including ones with surrounding spaces, are skipped, and repeated
        // tokens add repeated codes.
        for (String mt : msgTypes.split(",")) {
            switch (mt) {
                case "onSiteMsg":
                    channelTypes.add(1);
                    break;
                case "sms":
                    channelTypes.add(2);
                    break;
                case "mail":
                    channelTypes.add(3);
                    break;
                case "dingTalk":
                    channelTypes.add(4);
                    break;
                case "wechatWork":
                    channelTypes.add(5);
                    break;
                case "flyBook":
                    channelTypes.add(6);
                    break;
            }
        }
        return channelTypes;
    }
}
