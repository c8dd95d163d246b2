package com.branovik.jms.config;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.jms.producer.JmsProducer;
import com.branovik.tenant.feign.client.restful.RecordingSystemFeignClient;

import jakarta.jms.ConnectionFactory;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.jms.DefaultJmsListenerContainerFactoryConfigurer;
import org.springframework.boot.autoconfigure.jms.JmsAutoConfiguration;
import org.springframework.boot.autoconfigure.jms.artemis.ArtemisAutoConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.jms.config.DefaultJmsListenerContainerFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * Registers the stubs' stand-ins for the maker's JMS producer and queue listener factory (Spring JMS on
 * Boot's embedded in-VM Artemis), the message centre client and the Groovy script engine.
 */
@AutoConfiguration(after = {ArtemisAutoConfiguration.class, JmsAutoConfiguration.class})
public class StubsAutoConfiguration {

    @Bean
    public JmsProducer jmsProducer(JmsTemplate jmsTemplate) {
        return new JmsProducer(jmsTemplate);
    }

    @Bean
    public DefaultJmsListenerContainerFactory queueContainerFactory(DefaultJmsListenerContainerFactoryConfigurer configurer,
            ConnectionFactory connectionFactory) {
        DefaultJmsListenerContainerFactory factory = new DefaultJmsListenerContainerFactory();
        configurer.configure(factory, connectionFactory);
        factory.setPubSubDomain(false);
        return factory;
    }

    @Bean
    public RecordingSystemFeignClient systemFeignClient() {
        return new RecordingSystemFeignClient();
    }

    @Bean
    public GroovyScriptEngine groovyScriptEngine(ApplicationContext applicationContext) {
        return new GroovyScriptEngine(applicationContext);
    }
}
