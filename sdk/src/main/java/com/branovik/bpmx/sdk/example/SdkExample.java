package com.branovik.bpmx.sdk.example;

import com.branovik.bpmx.sdk.dto.ProcinstDto;
import com.branovik.bpmx.sdk.dto.StartProcessParamDto;
import com.branovik.bpmx.sdk.dto.TaskCompleteDto;
import com.branovik.bpmx.sdk.dto.TaskDto;
import com.branovik.bpmx.sdk.model.SdkResult;
import com.branovik.bpmx.sdk.model.query.PageList;
import com.branovik.bpmx.sdk.model.query.QueryFilter;
import com.branovik.bpmx.sdk.service.BpmxSdkService;
import com.branovik.bpmx.sdk.service.TokenService;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.Environment;

/**
 * Runs the SDK against a running server: token, start, my requests/drafts, todo list, complete.
 * Settings come as --key=value arguments (see README): example.account starts and lists its
 * requests and drafts (the app key signs in as it), example.assignee lists its todo and completes.
 */
@EnableAutoConfiguration
public class SdkExample {

    public static void main(String[] args) throws Exception {
        // The values passed to properties() are defaults, which the --key=value arguments in args
        // override. The token URL falls back to base-url through the placeholder. No web server is
        // started, and try-with-resources closes the context even on the early return.
        try (ConfigurableApplicationContext ctx = new SpringApplicationBuilder(SdkExample.class)
                .web(WebApplicationType.NONE)
                .properties("tenet.bpmx-sdk.base-url=http://localhost:8080",
                        "tenet.bpmx-sdk.token-base-url=${tenet.bpmx-sdk.base-url}",
                        "tenet.bpmx-sdk.app-key=bpmx-sdk", "tenet.bpmx-sdk.app-secret=bpmx-sdk-secret",
                        "example.account=admin", "example.assignee=jason", "example.def-key=leave")
                .run(args)) {
            Environment env = ctx.getEnvironment();
            ObjectMapper json = ctx.getBean(ObjectMapper.class);
            BpmxSdkService sdk = ctx.getBean(BpmxSdkService.class);
            String account = env.getProperty("example.account");
            String assignee = env.getProperty("example.assignee");

            System.out.println("token: " + ctx.getBean(TokenService.class).getToken());

            StartProcessParamDto start = new StartProcessParamDto();
            start.setDefKey(env.getProperty("example.def-key"));
            start.setBusinessKey("sdk-example");
            SdkResult<String> started = sdk.startProcessInstance(start);
            System.out.println("start: " + json.writeValueAsString(started));

            PageList<ProcinstDto> requests = sdk.myRequest(new QueryFilter<>(), account);
            // When the first page has no rows, null is printed in place of the first row.
            System.out.println("myRequest: total " + requests.getTotal() + ", first "
                    + json.writeValueAsString(requests.getRows().isEmpty() ? null : requests.getRows().get(0)));
            PageList<ProcinstDto> drafts = sdk.myDraft(new QueryFilter<>(), account);
            System.out.println("myDraft: " + json.writeValueAsString(drafts));

            // addFilter returns the same filter, so the call chains. The filter keeps only tasks
            // of the instance just started; if the start gave no value, the filter value is null.
            QueryFilter<TaskDto> todoFilter = new QueryFilter<TaskDto>()
                    .addFilter("PROC_INST_ID_", started.getValue(), "EQUAL", "AND");
            SdkResult<PageList<TaskDto>> todo = sdk.todoList(todoFilter, assignee);
            System.out.println("todoList: " + json.writeValueAsString(todo));

            if (todo.getValue() == null || todo.getValue().getRows().isEmpty()) {
                System.out.println("complete: no todo task of the started instance for " + assignee);
                return;
            }
            // Completes the first listed task as the assignee, with action name "agree" and a
            // fixed opinion.
            TaskCompleteDto complete = new TaskCompleteDto();
            complete.setTaskId(todo.getValue().getRows().get(0).getId());
            complete.setAccount(assignee);
            complete.setActionName("agree");
            complete.setOpinion("agreed through the SDK example");
            System.out.println("complete: " + json.writeValueAsString(sdk.taskComplete(complete)));
        }
    }
}
