/*
 * Gives subclasses a one-shot close: the first close() sets the volatile flag and then calls
 * release(), and later calls skip release(). isClosed() throws once closed if the object was built
 * with throwOnError.
 */
package syrenia.security.yck.internal;

import java.io.Closeable;

public abstract class ClosedBase implements Closeable {
	private volatile boolean closed = false;
	private final boolean throwOnError;

	public ClosedBase() {
		this(false);
	}

	public ClosedBase(boolean throwOnError) {
		super();
		this.throwOnError = throwOnError;
	}

	public synchronized boolean isClosed() throws IllegalStateException {
		if (closed && throwOnError)
			throw new IllegalStateException(getClass().getCanonicalName() + " is closed");
		return closed;
	}

	/**
	 * With throwOnError set, a second close() throws IllegalStateException from its isClosed()
	 * check instead of returning quietly.
	 */
	public synchronized void close() {
		if (!isClosed()) {
			closed = true;
			release();
		}
	}

	protected abstract void release();
}
