/*
 * Int codes 0 to 3 for idle, loading, loaded and failed; no instances.
 */
package com.peltarex.ad;

/**
 * Load states of the Recent ad cache.
 */
final class RecentAdState {
	static final int IDLE = 0;
	static final int LOADING = 1;
	static final int LOADED = 2;
	static final int FAILED = 3;

	private RecentAdState() {
	}
}
