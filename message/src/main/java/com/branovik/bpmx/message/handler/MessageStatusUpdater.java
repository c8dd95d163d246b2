/*
 * Callback that records a send outcome by message id, success flag and body.
 */
package com.branovik.bpmx.message.handler;

public interface MessageStatusUpdater {
    void update(String id, boolean ok, String body);
}
