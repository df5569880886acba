package com.renbetix.stewarduser.utils;

/**
 * The order of n slots of a drag grid: slot i holds the item first placed at positions[i].
 */
public abstract class ReorderArray {
    protected final int[] positions;

    public ReorderArray(int n) {
        positions = new int[n];
        for (int i = 0; i < n; i++) {
            positions[i] = i;
        }
    }

    /** Moves the item of slot from to slot to, the slots between shifting by one. */
    public abstract void onReOrder(int from, int to);

    /** Exchanges slots a and b. */
    protected void move(int a, int b) {
        int t = positions[a];
        positions[a] = positions[b];
        positions[b] = t;
    }
}
