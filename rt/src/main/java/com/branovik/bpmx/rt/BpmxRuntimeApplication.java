/*
 * Starts the runtime as a Spring Boot application whose component scan covers the packages matched
 * by com.branovik.bpmx.*, so beans there are registered.
 */
package com.branovik.bpmx.rt;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan(basePackages = {"com.branovik.bpmx.*"})
public class BpmxRuntimeApplication {

	public static void main(String... args) {
		SpringApplication.run(BpmxRuntimeApplication.class, args);
	}
}
