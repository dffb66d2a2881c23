package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.eq;

/**
 * Read view shared by Body and its builder. A get* value alone cannot tell an unset field from one
 * set to its default, so check has* first.
 */
public abstract interface KC2DMProtocol$KC2DM$BodyOrBuilder extends eq
{
	public abstract boolean hasResult();

	public abstract int getResult();

	public abstract boolean hasPush();

	public abstract KC2DMProtocol$KC2DM$Body$Push getPush();

	public abstract KC2DMProtocol$KC2DM$Body$PushOrBuilder getPushOrBuilder();

	public abstract boolean hasPps();

	public abstract KC2DMProtocol$KC2DM$Body$PPS getPps();

	public abstract KC2DMProtocol$KC2DM$Body$PPSOrBuilder getPpsOrBuilder();

	public abstract boolean hasParam();

	public abstract KC2DMProtocol$KC2DM$Body$Param getParam();

	public abstract KC2DMProtocol$KC2DM$Body$ParamOrBuilder getParamOrBuilder();
}
