package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.eq;

/**
 * Read view shared by KC2DM and its builder. msgtype, transtype and header are marked required,
 * yet their getters still return a value when unset. Use the has methods to tell the cases apart.
 */
public interface KC2DMProtocol$KC2DMOrBuilder extends eq {

	// required .com.eltarix.kpns.KC2DMProtocol.MsgType msgtype = 1;
	boolean hasMsgtype();

	KC2DMProtocol$MsgType getMsgtype();

	// required .com.eltarix.kpns.KC2DMProtocol.TransType transtype = 2;
	boolean hasTranstype();

	KC2DMProtocol$TransType getTranstype();

	// optional int32 route = 3;
	boolean hasRoute();

	int getRoute();

	// optional int32 priority = 4;
	boolean hasPriority();

	int getPriority();

	// required .com.eltarix.kpns.KC2DMProtocol.KC2DM.Header header = 5;
	boolean hasHeader();

	KC2DMProtocol$KC2DM$Header getHeader();

	KC2DMProtocol$KC2DM$HeaderOrBuilder getHeaderOrBuilder();

	// optional .com.eltarix.kpns.KC2DMProtocol.KC2DM.Body body = 6;
	boolean hasBody();

	KC2DMProtocol$KC2DM$Body getBody();

	KC2DMProtocol$KC2DM$BodyOrBuilder getBodyOrBuilder();
}
