/*
 * Builds hash codes field by field as 37 * result + value, starting from SEED; each method takes
 * the running result and returns the next one. Longs and doubles fold their high and low 32 bits
 * together with XOR. Floats and doubles are hashed through their bit patterns. Objects use
 * hashCode, null adds 0, and arrays are hashed element by element.
 */
package com.eltarix.PuddingCamera.model;

import java.lang.reflect.Array;

public final class HashUtil {
	private static final int PRIMITIVE_HASH_CODE = 0;
	public static final int SEED = 23;
	private static final int FACTOR = 37;
	
	public static int hashBoolean(int result, boolean b) {
		System.out.println("boolean...");
		return FACTOR * result + (b ? 1 : 0);
	}
	
	public static int hashChar(int result, char ch) {
		System.out.println("char...");
		return FACTOR * result + ch;
	}
	
	public static int hashInt(int result, int i) {
		return FACTOR * result + i;
	}
	
	public static int hashLong(int result, long l) {		
		// int arithmetic wraps on overflow without error; e.g. l = 1L << 32 folds to 1.
		return FACTOR * result + (((int) (l >>> 32 ^ l)));
	}
	
	public static int hashFloat(int result, float f) {		
		return hashInt(result, Float.floatToIntBits(f));
	}
	
	public static int hashDouble(int result, double d) {
		return hashLong(result, Double.doubleToLongBits(d));		
	}	
	
	public static int hashObject(int result, Object o) {
		if(o == null) {
			result = hashInt(result, PRIMITIVE_HASH_CODE);
		} else {
			Class<?> c = o.getClass();
			if(!c.isArray()) {
				result = hashInt(result, o.hashCode());
			} else {
				// arrays are hashed element by element
				int length = Array.getLength(o);
				for(int i = 0; i < length; ++i)
					result = hashObject(result, Array.get(o, i));
			}
		}
		return result;
	}
	
}
