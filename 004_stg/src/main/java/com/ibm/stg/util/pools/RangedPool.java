/*
 * Hands out consecutive runs of a provider's range to subscribers in registration order. A single
 * cursor, current, walks from first toward last, and each subscriber takes up to its preferred
 * count from the cursor. Removing a subscriber, or a subscription change, rewinds the cursor to
 * the first item of the earliest affected allotment and re-allots that subscriber and all after
 * it, so allotments stay contiguous and ordered.
 */
package com.ibm.stg.util.pools;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RangedPool<T> implements Pool<T> {
	static Logger log = LoggerFactory.getLogger(RangedPool.class);
	
	RangedProvider<T> provider;
	T first;
	T current;
	T last;
	
	List<PoolSubscriber<T>> subsList;
	Map<PoolSubscriber<T>,T []> currentAllotments;
	int allotmentDeficiency = 0;
	
	public RangedPool(RangedProvider<T> p){
		this.provider = p;
		this.first = this.current = p.getFirst();
		this.last = p.getLast();
		
		subsList = new ArrayList<PoolSubscriber<T>>();
		currentAllotments = new HashMap<PoolSubscriber<T>, T[]>();
		
	}
	
	public T getFirst(){
		return first;
	}
	
	public T getLast(){
		return last;
	}
	
	public long getStep(){
		return provider.getStep();
	}
	
	/**
	 * Returns the item at the cursor and advances it; reaching last returns last and sets the
	 * cursor to null, after which calls return null. Example: range 1..3 gives 1, 2, 3, then null.
	 */
	protected T getNext(){
		if(current != null){
			//Are we at the end?
			if(current.equals(last)){
				current = null;
				return last;
			}else{
				//Nope.  Get the next one
				T temp = current;
				current = provider.getNextFrom(current);
				return temp;
			}
			
		}else{
			return null;
		}
	}
	
	protected boolean setupAllotment(PoolSubscriber<T> ps){
		int numRequested = ps.getPreferredAllotment(this);
		Vector<T> items = new Vector<T>(numRequested);
		if(current != null){	
			for(int i=0; i<numRequested && current != null;i++){
				items.add(getNext());
			}
		}
		// The array's element type comes from first's runtime class, so first must be non-null
		// even when no items were taken.
		T [] allotment = (T[])Array.newInstance(first.getClass(), items.size());
		allotment = items.toArray(allotment);
		if(ps.setAllotment(allotment, this)){
			currentAllotments.put(ps, allotment);
			return true;
		}
		//We had a failure.  Just reset the current pointer to the first item of allotment
		if(allotment.length>0){
			current = allotment[0];
		}
		currentAllotments.put(ps, null);
		log.debug("setupAllotment() failed");
		return false;
	}
	
	protected boolean rebuildAllotments(int idx){
		for(;idx<subsList.size();idx++){
			PoolSubscriber<T> nextSub = subsList.get(idx);
			if(!setupAllotment(nextSub)){
				return false;
			}
		}
		return true;
	}

	public void addSubscriber(PoolSubscriber<T> ps){
		if(!subsList.contains(ps)){
			subsList.add(ps);
			setupAllotment(ps);
		}
	}

	public void removeSubscriber(PoolSubscriber<T> ps){
		if(subsList.contains(ps)){
			int idx =  subsList.indexOf(ps);
			
			//Remove this guy from the subscriber's list
			subsList.remove(idx);			
			//Clear the subscriber's allotment
			ps.setAllotment(null, this);
			
			//Reset the current pointer
			T [] allotment = currentAllotments.get(ps);
			
			if(allotment != null && allotment.length > 0){
				current = allotment[0];
				// Subscribers from idx onward now sit where the removed one was, so they are
				// re-allotted starting from its first item.
				rebuildAllotments(idx);
			}
			currentAllotments.remove(ps);			
		}
	}
	
	public boolean doSubscriptionChangedEvent(SubscriptionChangedEvent sce){
		@SuppressWarnings("unchecked")
		PoolSubscriber<T> ps = (PoolSubscriber<T>)sce.getSource();
		int idx = subsList.indexOf(ps);
		if(idx>=0){
			for(int i = idx;i<subsList.size();i++){
				PoolSubscriber<T> ps1 = subsList.get(i);
				T [] ps1Allotment = currentAllotments.get(ps1);
				
				//Set the current node to one of the base addresses in the allotment if it exists
				if(ps1Allotment != null && ps1Allotment.length>0){
					current = ps1Allotment[0];
					break;
				}
			}
			if(!rebuildAllotments(idx)){
				return false;
			}
			return true;
		}
		return true;
	}
}
