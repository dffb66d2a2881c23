package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.eq;

/**
 * Read side shared by the message and its builder. Check the has method to tell an unset field
 * from one set to 0 or "".
 */
public abstract interface KC2DMProtocol$KC2DM$Body$PushOrBuilder
	extends eq
{
	public abstract boolean hasAppid();
	public abstract int getAppid();
	public abstract boolean hasPkgname();
	public abstract String getPkgname();
	public abstract boolean hasPayload();
	public abstract String getPayload();
	public abstract boolean hasMreply();
	public abstract int getMreply();
}
