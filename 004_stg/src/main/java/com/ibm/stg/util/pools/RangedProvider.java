/*
 * Defines a range by its first and last items, with a step fixed at 1; subclasses compute the
 * items that follow a given one.
 */
package com.ibm.stg.util.pools;

public abstract class RangedProvider<T> {
	protected  T first;
	protected  T last;
	protected  long step;
	
	public RangedProvider(T first, T last){
		this.first = first;
		this.last = last;
		this.step = 1; 
	}
	public T getNextFrom(T other){
		T [] nexts = getNextFrom(other,1);
		// Null or empty means no successor exists.
		if(nexts == null || nexts.length == 0) return null;
		else{ return nexts[0]; }
	}
	
	public abstract T [] getNextFrom(T other, int count);
	
	public T getFirst(){
		return first;
	}
	
	public T getLast(){
		return last;
	}
	
	public long getStep(){
		return step;
	}
}
