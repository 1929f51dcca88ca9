/*
 * Spring singleton that wraps a Guava AsyncEventBus. Components register subscriber objects on it
 * and post events, and the events are delivered on a pooled executor instead of the posting
 * thread.
 */
package com.tormeria.server.listener;

import com.google.common.eventbus.AsyncEventBus;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class EventManager {

    private int coreThread = 6;

    private ThreadFactory factory = new ThreadFactoryBuilder().setNameFormat("thread-pool-chatList-%d").build();

    /**
     * The pool has 6 core and 9 maximum threads, and extra threads end after 3 idle seconds. Tasks
     * queue up to 10000 before the pool grows past 6 threads. When 9 threads are busy and the
     * queue is full, CallerRunsPolicy runs the delivery on the posting thread.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            coreThread,
            coreThread + 3,
            3,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(10000),
            factory,
            new ThreadPoolExecutor.CallerRunsPolicy()
    );

    private final EventBus eventBus = new AsyncEventBus(executor);

    public void register(Object event) {
        eventBus.register(event);
    }

    public void post(Object event) {
        eventBus.post(event);
    }
}
