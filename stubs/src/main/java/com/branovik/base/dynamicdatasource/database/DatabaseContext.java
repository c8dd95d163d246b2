package com.branovik.base.dynamicdatasource.database;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Stand-in for the base framework's data-source switch. switchDS runs the action in a new
 * transaction on the named data source of the routing data source, then returns to the previous one.
 */
public class DatabaseContext {

    public static final String MASTER = "master";

    private static final ThreadLocal<Deque<String>> KEYS = ThreadLocal.withInitial(ArrayDeque::new);

    private final TransactionTemplate requiresNew;

    public DatabaseContext(PlatformTransactionManager transactionManager) {
        this.requiresNew = new TransactionTemplate(transactionManager);
        this.requiresNew.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
    }

    /** The data source name the current thread works on, null for the master. */
    public static String current() {
        return KEYS.get().peek();
    }

    public void switchDS(String name, Runnable action) {
        KEYS.get().push(name);
        try {
            requiresNew.executeWithoutResult(status -> action.run());
        } finally {
            KEYS.get().pop();
        }
    }

    public void switchDS(String name, Runnable action, Consumer<Exception> onError) {
        try {
            switchDS(name, action);
        } catch (Exception e) {
            onError.accept(e);
        }
    }
}
