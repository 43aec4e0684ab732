/*
 * Stand-in for the controller's com.hp.util.NamedThreadFactory: a thread factory whose threads
 * carry a common name prefix.
 */
package com.hp.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads named prefix-1, prefix-2, ...
 */
public final class NamedThreadFactory implements ThreadFactory {

    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    private NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    public static NamedThreadFactory namedThreads(String prefix) {
        return new NamedThreadFactory(prefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
