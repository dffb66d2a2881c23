/*
 * Runnable that empties both of the given loader's caches; ImageLoader posts it delayed through a
 * Handler.
 */
package com.eltarix.util;

final class CacheClearTask implements Runnable {
	
    final ImageLoader loader;

    CacheClearTask(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
	public final void run() {
        this.loader.clearCache();
    }
}
