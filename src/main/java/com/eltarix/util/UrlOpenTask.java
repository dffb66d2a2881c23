package com.eltarix.util;

import java.io.IOException;
import java.net.URL;

/**
 * Opening the stream sends the request. The response is never read, the stream is closed at once,
 * and failures are only printed.
 */
final class UrlOpenTask implements Runnable {
    final URL url;

    UrlOpenTask(URL url) {
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            this.url.openStream().close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
