package com.branovik.jms.producer;

import org.springframework.jms.core.JmsTemplate;

/**
 * Stand-in for the maker's JMS producer: sends through Spring JMS (embedded Artemis, in-VM); a
 * Serializable message goes as an ObjectMessage.
 */
public class JmsProducer {

    private final JmsTemplate jmsTemplate;

    public JmsProducer(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public void sendToQueue(Object message, String queueName) {
        jmsTemplate.convertAndSend(queueName, message);
    }
}
