package com.eltarix.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Used for every decode, so skip() returns short only at the real end of the stream.
 */
final class SkipSafeInputStream extends FilterInputStream {

	public SkipSafeInputStream(InputStream in) {
		super(in);
	}

	// When the wrapped stream skips nothing, reads one byte to tell a stall from the end of the stream.
	@Override
	public final long skip(long byteCount) throws IOException {
		long skipped = 0L;
		while (skipped < byteCount) {
			long skip = in.skip(byteCount - skipped);
			if (skip == 0L) {
				if (read() < 0) break;
				skip = 1L;
			}
			skipped += skip;
		}
		return skipped;
	}
}
