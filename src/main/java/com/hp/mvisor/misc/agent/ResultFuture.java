/*
 * Tracks the outcome of one request as a status that starts as PENDING and can be set exactly
 * once. The first call among setStatus, setSuccess and setFailure marks the future done under its
 * monitor and wakes any waiting threads; later calls return false and leave the status unchanged.
 * The await variants block on the same monitor until done, either without limit or up to a
 * millisecond timeout. They differ in whether an interrupt aborts the wait or is remembered and
 * restored afterwards.
 */
package com.hp.mvisor.misc.agent;

import com.hp.mvisor.common.agent.MessageDecodingException;

import java.util.concurrent.TimeUnit;

public class ResultFuture
{
	public enum MsgStatus {
		SUCCESS(0x00),
		FAILURE(0x01),
		INVALID_OPERATION_REQUEST(0x02),
		INVALID_SESSION(0x03),
	    SESSION_EXISTS(0x04),		
	    PORT_INUSE(0x05),
	    VERSION_MISMATCH(0x06),
	    DECODE_ERROR(0x07),		
		INVALID_USER(0x08),
		INVALID_FILE_LOCATION(0x09),
		CAPTURE_FILE_EXISTS(0x0A),		
		CAPFILE_CREATION_FAILED(0x0B),
		LIVE_SESSION_CREATE_ERROR(0x0C),
		MAX_TAPS_ERROR(0x0D),
		TSHARK_ERROR(0x0E),
		CURL_ERROR(0x0F),
		NO_PACKETS_ERROR(0x10),
		FAILED(0x64),
		ZIP_ERROR(0x11),
		UNKNOWN(0x3E6),
		PENDING(0x3E7);
		
		private int code;
		
		MsgStatus(int c)
		{
			code = c;
		}
		
		public  int getCode()
		{
			return code;
		}

		/**
		 * Throws MessageDecodingException when no status has the given code, instead of returning
		 * null.
		 */
		public static MsgStatus decode(int value) throws MessageDecodingException 
		{
			MsgStatus status = null;
			
			for (MsgStatus m : MsgStatus.values())
			{
				if (m.code == value)
				{
					status = m;
				}
			}
			
			if (status == null)
				throw new MessageDecodingException("Unknown ResultFuture Status");
					
					return status;
		}
	}

	private MsgStatus msgStatus = MsgStatus.PENDING;


	private static final long MIL = 1000000;
	
	public MsgStatus getStatus()
	{
		return msgStatus;
	}

	/**
	 * Returns true only for the call that completes the future; notifyAll is skipped when no
	 * thread is counted as waiting.
	 */
	public boolean setStatus(MsgStatus mstatus)
	{
		synchronized (this) {
			// Allowed only once.
			if (done) {
				return false;
			}
			done = true;
			msgStatus = mstatus;
			if (waiters > 0) {
				notifyAll();
			}
		}
		return true;
	}
	
	public boolean setSuccess() {
		synchronized (this) {
			// Allowed only once.
			if (done) {
				return false;
			}
			done = true;
			msgStatus = MsgStatus.SUCCESS;
			if (waiters > 0) {
				notifyAll();
			}
		}
		return true;
	}

	public boolean setFailure() {
		synchronized (this) {
			// Allowed only once.
			if (done) {
				return false;
			}
			done = true;
			msgStatus = MsgStatus.FAILED;
			if (waiters > 0) {
				notifyAll();
			}
		}
		return true;
	}

	/**
	 * A pending interrupt fails fast before locking; the loop checks done again after each wakeup,
	 * so a spurious wakeup keeps the thread waiting.
	 */
	public ResultFuture await() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		synchronized (this) {
			while (!done) {
				waiters++;
				try {
					wait();
				} finally {
					waiters--;
				}
			}
		}
		return this;
	}

	/**
	 * An interrupt during the wait is recorded, and the flag is set again once done, so the caller
	 * still sees it.
	 */
	public ResultFuture awaitUninterruptibly() {
		boolean interrupted = false;
		synchronized (this) {
			while (!done) {
				waiters++;
				try {
					wait();
				} catch (InterruptedException e) {
					interrupted = true;
				} finally {
					waiters--;
				}
			}
		}

		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		return this;
	}

	public boolean await(long timeoutMs) throws InterruptedException {
		return doTimedWait(timeoutMs, true);
	}

	/**
	 * With interruptable false, doTimedWait never rethrows, so this catch only satisfies the
	 * checked signature.
	 */
	public boolean awaitUninterruptibly(long timeoutMs) {
		try {
			return doTimedWait(timeoutMs, false);
		} catch (InterruptedException e) {
			throw new IllegalStateException("Should never happen", e);
		}
	}

	/**
	 * true - will throw InterruptedException.
	 * false - will intercept InterruptedException and continue waiting.
	 */
	private boolean doTimedWait(long timeoutMs, boolean interruptable)
			throws InterruptedException {

		if (interruptable && Thread.interrupted()) {
			throw new InterruptedException();
		}

		long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMs);
		// A non-positive timeout skips the clock read, because the method then returns at once
		// with the current done value.
		long startTime = timeoutNanos <= 0 ? 0 : System.nanoTime();
		long waitTime = timeoutNanos;
		boolean interrupted = false;

		try {
			synchronized (this) {
				if (done || waitTime <= 0) {
					return done;
				}
				waiters++;
				try {
					for (;;) {
						try {
							// The remaining nanoseconds are split into milliseconds and leftover
							// nanoseconds, so 2,500,000 ns becomes wait(2, 500000).
							wait(waitTime / MIL,
									(int) (waitTime % MIL));
						} catch (InterruptedException e) {
							if (interruptable) {
								throw e;
							} else {
								interrupted = true;
							}
						}

						if (done) {
							return true;
						} else {
							// Remaining time is recomputed from the start after every wakeup, so
							// spurious or interrupted wakeups do not extend the total timeout.
							waitTime = timeoutNanos
									- (System.nanoTime() - startTime);
							if (waitTime <= 0) {
								return done;
							}
						}
					}
				} finally {
					waiters--;
				}
			}
		} finally {
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}


	private volatile boolean done;
	/**
	 * Counts the threads blocked in wait; it is guarded by the monitor.
	 */
	private int waiters;

}
