package com.branovik.bpmx.message.handler;

import com.branovik.bpmx.message.data.IMessage;

/**
 * Handles one whole IMessage per call.
 */
public interface BaseMessageHandler {

	/**
	 * 处理消息
	 * @param message 消息体
	 */
    void processMessage(IMessage message);

}
