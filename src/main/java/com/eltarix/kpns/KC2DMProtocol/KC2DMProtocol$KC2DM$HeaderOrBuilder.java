package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.eq;

/**
 * Read view shared by Header and its builder. A has method reports whether the field was set, not
 * whether it differs from its default.
 */
public interface KC2DMProtocol$KC2DM$HeaderOrBuilder extends
		eq {

	// optional string pushid = 1;
	boolean hasPushid();

	String getPushid();

	// optional string deviceid = 2;
	boolean hasDeviceid();

	String getDeviceid();

	// optional int32 ppsid = 3;
	boolean hasPpsid();

	int getPpsid();

	// optional .com.eltarix.kpns.KC2DMProtocol.KC2DM.Header.Trans trans = 4;
	boolean hasTrans();

	KC2DMProtocol$KC2DM$Header$Trans getTrans();

	KC2DMProtocol$KC2DM$Header$TransOrBuilder getTransOrBuilder();
}
