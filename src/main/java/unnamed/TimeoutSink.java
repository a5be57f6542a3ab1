package unnamed;

import java.io.IOException;

/**
 * Wraps a sink so each write, flush and close runs inside an enter/exit window of the guard.
 */
final class TimeoutSink implements ByteSink {

	final ByteSink sink;

	final TimeoutGuard asyncTimeout;

	TimeoutSink(TimeoutGuard asyncTimeout, ByteSink sink) {
		this.asyncTimeout = asyncTimeout;
		this.sink = sink;
	}

	@Override
	public final void write(ByteBuffer source, long byteCount) throws IOException {
		asyncTimeout.enter();
		try {
			try {
				sink.write(source, byteCount);
			} catch (IOException e) {
				// exit(e) supplies the exception to throw; the outer catch then still reaches
				// exit(false).
				throw asyncTimeout.exit(e);
			}

		} catch (Throwable e) {
			asyncTimeout.exit(false);
			// Rethrowing a Throwable compiles because of precise rethrow: the only checked
			// exception the try can raise is IOException.
			throw e;
		}

		// Reached only on success; exit(true) lets the guard report a timeout that fired during
		// the call.
		asyncTimeout.exit(true);
	}

	@Override
	public final void flush() throws IOException {
		asyncTimeout.enter();

		try {
			try {
				sink.flush();
			} catch (IOException e) {
				throw asyncTimeout.exit(e);
			}
		} catch (Throwable e) {
			asyncTimeout.exit(false);
			throw e;
		}

		asyncTimeout.exit(true);
	}

	@Override
	public final void close() throws IOException {
		asyncTimeout.enter();
		try {
			try {
				sink.close();
			} catch (IOException e) {
				throw asyncTimeout.exit(e);
			}

		} catch (Throwable e) {
			asyncTimeout.exit(false);
			throw e;
		}

		asyncTimeout.exit(true);
	}

	@Override
	public final DeadlineTimeout timeout() {
		return asyncTimeout;
	}

	@Override
	public final String toString() {
		return "AsyncTimeout.sink(" + sink + ")";
	}
}
