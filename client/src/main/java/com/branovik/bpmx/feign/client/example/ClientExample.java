/*
 * Boots a non-web Spring context holding only Jackson, the message converters, OpenFeign and the
 * bpmx Feign client auto-configuration, then makes remote calls through it. The defaults given to
 * properties() have the lowest precedence, so a --key=value argument of the same name replaces
 * them. The userHeader interceptor adds the configured account to the Feign requests. Main first
 * fetches and summarises the init SQL resource, then prints the binding check of each form key as
 * JSON; the context closes when the try block ends.
 */
package com.branovik.bpmx.feign.client.example;

import feign.RequestInterceptor;

import com.branovik.base.core.tenant.model.TenantSqlResource;
import com.branovik.bpmx.feign.client.autoconfigure.BpmxFeignClientAutoConfigure;
import com.branovik.bpmx.feign.client.restful.BpmxFeignClient;
import com.branovik.bpmx.feign.client.service.BpmxTenantSqlResourceContext;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;

/**
 * Runs the client against a running server: the init SQL resource of example.db-type, then the
 * binding of each form key in example.form-keys, as user example.account. Settings come as --key=value arguments.
 */
@ImportAutoConfiguration({JacksonAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class,
        FeignAutoConfiguration.class, BpmxFeignClientAutoConfigure.class})
public class ClientExample {

    // example.account is read from the environment each time a request is built, so a
    // --example.account argument changes the header without code changes.
    @Bean
    RequestInterceptor userHeader(Environment env) {
        return template -> template.header("X-User-Account", env.getProperty("example.account"));
    }

    public static void main(String[] args) throws Exception {
        // WebApplicationType.NONE starts no embedded server; the empty example.form-keys default
        // means no binding checks run unless keys are passed.
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(ClientExample.class)
                .web(WebApplicationType.NONE)
                .properties("tenet.feign-client.bpmx.url=http://localhost:8080",
                        "example.account=admin", "example.db-type=mysql", "example.form-keys=")
                .run(args)) {
            Environment env = ctx.getEnvironment();
            ObjectMapper json = ctx.getBean(ObjectMapper.class);
            TenantSqlResource sql = ctx.getBean(BpmxTenantSqlResourceContext.class)
                    .getServiceInitSqlResource(env.getProperty("example.db-type"));
            // Prints the ddl and dml map keys plus the length of all ddl scripts joined together,
            // not the scripts themselves; two scripts of 100 and 250 chars print (350 chars).
            System.out.println("init SQL resource: " + sql.getServiceName() + " " + sql.getDbType() + " ddl "
                    + sql.getDdl().keySet() + " (" + String.join("", sql.getDdl().values()).length() + " chars) dml "
                    + sql.getDml().keySet());
            BpmxFeignClient client = ctx.getBean(BpmxFeignClient.class);
            // The comma-separated value is converted to a String[], so --example.form-keys=a,b
            // makes two calls, while the empty default gives no keys and the loop is skipped.
            for (String formKey : env.getProperty("example.form-keys", String[].class, new String[0])) {
                // The result is written with the context's ObjectMapper, so the printed JSON
                // follows the Jackson auto-configuration's settings.
                System.out.println("validBindByFormKey " + formKey + ": "
                        + json.writeValueAsString(client.validBindByFormKey(formKey)));
            }
        }
    }
}
