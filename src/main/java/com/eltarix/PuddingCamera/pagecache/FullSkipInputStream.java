package com.eltarix.PuddingCamera.pagecache;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {
	public FullSkipInputStream(InputStream in) {
		super(in);
	}

	// Keeps skipping until the requested byte count is reached or the stream ends.
	@Override
	public long skip(long bytes) throws IOException {
		long offset = 0;
		while (offset < bytes) {
			long skip = this.in.skip(bytes - offset);
			// A zero-byte skip is ambiguous, so one byte is read to tell a stall from end of
			// stream. At end of stream the total returned is smaller than requested.
			if (skip == 0) {
				if ((this.read()) < 0) {
					break;
				}
				skip = 1;
			}
			offset += skip;
		}
		return offset;
	}
}
