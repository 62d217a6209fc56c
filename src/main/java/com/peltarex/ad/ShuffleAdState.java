/*
 * Int codes 0 to 3 for idle, loading, loaded and failed, never instantiated.
 */
package com.peltarex.ad;

/**
 * Load states of the Shuffle ad cache.
 */
final class ShuffleAdState {
	static final int IDLE = 0;
	static final int LOADING = 1;
	static final int LOADED = 2;
	static final int FAILED = 3;

	private ShuffleAdState() {
	}
}
