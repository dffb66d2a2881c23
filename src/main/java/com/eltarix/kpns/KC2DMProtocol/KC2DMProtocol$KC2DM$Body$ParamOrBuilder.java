package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.eq;

/**
 * Read side shared by the message and its builder. Check the has method to tell an unset field
 * from one set to "" or 0.
 */
public abstract interface KC2DMProtocol$KC2DM$Body$ParamOrBuilder
	extends eq
{
	public abstract boolean hasS1();
	public abstract String getS1();
	public abstract boolean hasS2();
	public abstract String getS2();
	public abstract boolean hasI1();
	public abstract int getI1();
	public abstract boolean hasI2();
	public abstract int getI2();
}
