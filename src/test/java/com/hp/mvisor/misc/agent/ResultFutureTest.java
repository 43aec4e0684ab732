/*
 * Checks that a ResultFuture completes at most once and wakes waiting threads. It also checks how
 * timed and interrupted waits end.
 */
package com.hp.mvisor.misc.agent;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ResultFutureTest {

    @Test
    void completesOnceAndWakesWaiters() throws Exception {
        MonitorStatistics session = new MonitorStatistics();
        AgentStatistics agent = new AgentStatistics();
        agent.setTapStatistics(session);
        CompletableFuture<ResultFuture> waiter = CompletableFuture.supplyAsync(() -> {
            try {
                return session.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The sleep gives the waiter time to block, but it does not guarantee that it has.
        Thread.sleep(50);
        assertEquals(ResultFuture.MsgStatus.PENDING, session.getStatus());
        // The first completion returns true. Later setSuccess and setFailure calls return false
        // and leave the status as MAX_TAPS_ERROR.
        assertTrue(session.setStatus(ResultFuture.MsgStatus.MAX_TAPS_ERROR));
        assertSame(session, waiter.get(5, TimeUnit.SECONDS));
        assertFalse(session.setSuccess());
        assertFalse(session.setFailure());
        // The agent's tap statistics hold the very session object that was completed.
        assertEquals(ResultFuture.MsgStatus.MAX_TAPS_ERROR, agent.tapStatistics().iterator().next().getStatus());

        assertTrue(agent.setFailure());
        // Once the future is done, await(0) returns true at once.
        assertTrue(agent.await(0));
        assertEquals(ResultFuture.MsgStatus.FAILED, agent.awaitUninterruptibly().getStatus());
    }

    @Test
    void timedWaitsEndAndKeepTheInterrupt() throws Exception {
        ResultFuture result = new ResultFuture();
        long start = System.nanoTime();
        assertFalse(result.await(100));
        // The 90 ms lower bound allows some timer slack below the requested 100 ms.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(90));
        assertFalse(result.await(0));

        Thread.currentThread().interrupt();
        // A pending interrupt makes await throw, and the next line shows that the flag is cleared.
        assertThrows(InterruptedException.class, () -> result.await(1000));
        assertFalse(Thread.currentThread().isInterrupted());

        Thread.currentThread().interrupt();
        assertFalse(result.awaitUninterruptibly(50));
        // awaitUninterruptibly keeps the interrupt set; Thread.interrupted clears it before the
        // next step.
        assertTrue(Thread.interrupted());

        Thread.currentThread().interrupt();
        assertThrows(InterruptedException.class, result::await);

        Thread waiter = new Thread(() -> {
            result.awaitUninterruptibly();
            assertTrue(Thread.currentThread().isInterrupted());
        });
        waiter.start();
        // The interrupt must not end awaitUninterruptibly. Only setSuccess releases the waiter,
        // which then finds its flag set again.
        waiter.interrupt();
        Thread.sleep(50);
        assertTrue(waiter.isAlive());
        result.setSuccess();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }
}
