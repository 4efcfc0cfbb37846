/*
 * A source of items handed out to registered subscribers and re-allotted when a subscription
 * changes.
 */
package com.ibm.stg.util.pools;

public interface Pool<T> {
	void addSubscriber(PoolSubscriber<T> subscriber);
	void removeSubscriber(PoolSubscriber<T> subscriber);
	
	boolean doSubscriptionChangedEvent(SubscriptionChangedEvent subscriptionChangedEvent);
	
	
}
