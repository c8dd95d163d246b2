package com.branovik.base.core.common.id;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

/**
 * Registers the stand-in id generators.
 */
@AutoConfiguration
public class IdGeneratorAutoConfiguration {

    @Bean
    @Primary
    public IdGenerator idGenerator() {
        return new IdGenerator(1, 1);
    }

    @Bean
    public IdGenerator idGenerator2() {
        return new IdGenerator(2, 1);
    }
}
