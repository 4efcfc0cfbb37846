/*
 * An event whose source is a subscriber; RangedPool re-allots from that subscriber onward when
 * handed one.
 */
package com.ibm.stg.util.pools;

import java.util.EventObject;

public class SubscriptionChangedEvent extends EventObject {
	private static final long serialVersionUID = 1170656461619818372L;

	public SubscriptionChangedEvent(PoolSubscriber<? extends Object> source) {
		super(source);
	}
}
