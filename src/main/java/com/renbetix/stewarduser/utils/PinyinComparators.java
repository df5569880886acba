/*
 * Sorts TAddressEntity items by getPinyi with the same rule: identical values tie, "@" goes first,
 * "#" goes last, and the rest use String.compareTo, so "#" against "Z" returns 1.
 */
package com.renbetix.stewarduser.utils;

import com.renbetix.stewarduser.bean.TAddressEntity;

import java.util.Comparator;

public class PinyinComparators implements Comparator<TAddressEntity> {


	@Override
	public int compare(TAddressEntity o1, TAddressEntity o2) {
        if (o1.getPinyi().equals(o2.getPinyi())) {
            return 0;
        }
        if (o1.getPinyi().equals("@")  
                || o2.getPinyi().equals("#")) {  
            return -1;  
        } else if (o1.getPinyi().equals("#")  
                || o2.getPinyi().equals("@")) {  
            return 1;  
        } else {  
            return o1.getPinyi().compareTo(o2.getPinyi());  
        }  
	}  
}
