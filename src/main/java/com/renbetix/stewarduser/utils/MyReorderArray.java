/*
 * Handles a reorder by calling the inherited move on each adjacent pair between from and to,
 * stepping downward when from is greater and upward otherwise; nothing moves when from is the last
 * index.
 */
package com.renbetix.stewarduser.utils;

public class MyReorderArray extends ReorderArray {

    int capacity;

    public MyReorderArray(int n) {
        super(n);
        capacity = n;
    }

    @Override
    public void onReOrder(int from, int to) {
    	if(capacity-1!=from){
        if (from > to) {
            for (int i = from; i > to; i--) {
            	move(i-1,i);
            }
        } else {
            for (int i = from; i < to; i++) {
            	move(i+1,i);
            }
        }}
    }
}
