package com.branovik.bpmx.message.handler.impl;

import com.branovik.bpmx.message.handler.MessageStatusUpdater;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.springframework.stereotype.Component;

/**
 * Keeps each message's latest delivery result in memory by message id, for the sender to read back.
 */
@Component
public class MemoryMessageStatusUpdater implements MessageStatusUpdater {

    private final Map<String, MessageStatus> statuses = new ConcurrentHashMap<>();

    @Override
    public void update(String id, boolean ok, String body) {
        statuses.put(id, new MessageStatus(ok, body));
    }

    public MessageStatus getStatus(String id) {
        return statuses.get(id);
    }

    @Data
    @AllArgsConstructor
    public static class MessageStatus {
        private boolean ok;
        private String body;
    }
}
