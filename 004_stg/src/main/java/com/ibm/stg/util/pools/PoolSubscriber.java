/*
 * Receives an allotment from a pool and states how many items it wants.
 */
package com.ibm.stg.util.pools;

public interface PoolSubscriber<T> {
	public boolean setAllotment(T [] allotment, Pool<T> pool);
	public int getPreferredAllotment(Pool<T> pool);
}
