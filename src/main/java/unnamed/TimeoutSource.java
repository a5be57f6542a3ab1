package unnamed;

import java.io.IOException;

/**
 * Wraps a source so each read runs inside an enter/exit window of the guard.
 */
final class TimeoutSource implements ByteSource {

	final ByteSource source;

	final TimeoutGuard asyncTimeout;

	TimeoutSource(TimeoutGuard asyncTimeout, ByteSource source) {
		this.asyncTimeout = asyncTimeout;
		this.source = source;
	}

	@Override
	public final long read(ByteBuffer sink, long byteCount) throws IOException {
		asyncTimeout.enter();
		long read;
		try {
			try {
				// The count is kept here and returned only after exit(true) has run.
				read = source.read(sink, byteCount);
			} catch (IOException e) {
				throw asyncTimeout.exit(e);
			}

		} catch (Throwable e) {
			asyncTimeout.exit(false);
			throw e;
		}

		asyncTimeout.exit(true);
		return read;
	}

	@Override
	public final void close() throws IOException {
		try {
			try {
				source.close();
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
		return "AsyncTimeout.source(" + source + ")";
	}
}
