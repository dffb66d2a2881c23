package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.eq;

/**
 * Shared read view of Trans and its builder. Use has* to tell an unset field from one that is 0.
 */
public abstract interface KC2DMProtocol$KC2DM$Header$TransOrBuilder extends eq
{
	public abstract boolean hasId();

	public abstract int getId();

	public abstract boolean hasDate();

	public abstract int getDate();

	public abstract boolean hasRetry();

	public abstract int getRetry();

	public abstract boolean hasExpiry();

	public abstract int getExpiry();
}
