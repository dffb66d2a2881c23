/*
 * Round-trips KC2DM protobuf messages. The register, alive and push-ack messages built by
 * GPBWrapper are serialized, parsed again and checked field by field. A second test writes raw
 * wire bytes with CodedOutputStream, including an enum value that MsgType lacks and a field number
 * that KC2DM lacks. Parsing puts both in the unknown fields, which leaves the required msgtype
 * unset, so parseFrom rejects the bytes while buildPartial keeps them and writes them back out
 * unchanged.
 */
package com.eltarix.kpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.KC2DM;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.MsgType;
import com.eltarix.kpns.KC2DMProtocol.KC2DMProtocol.TransType;
import com.eltarix.kpns.manager.KPNSConfig;
import com.eltarix.kpns.netty.GPBWrapper;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The KC2DM messages that the push client builds, through the wire and back. */
public class KC2DMProtocolTest {
	@Test
	public void clientMessagesSurviveTheWire() throws Exception {
		// heartBeatTime is static and is read when the register message is built, so it is set
		// first; param i1 in the body must then read back as 15.
		KPNSConfig.heartBeatTime = 15;
		// A non-ASCII device id checks that string fields keep characters beyond ASCII through the
		// wire.
		KC2DM register = KC2DM.parseFrom(GPBWrapper.setRegisterConForRequest("did-\uae30\uae30", 1001).toByteArray());
		assertEquals(MsgType.eRegisterCon, register.getMsgtype());
		assertEquals(TransType.eRequest, register.getTranstype());
		assertEquals("did-\uae30\uae30", register.getHeader().getDeviceid());
		// A register request carries no transaction, unlike the alive message below, whose
		// transaction id is its second argument, 8.
		assertFalse(register.getHeader().hasTrans());
		assertEquals(1001, register.getBody().getPush().getAppid());
		assertEquals(15, register.getBody().getParam().getI1());

		// Parsing from a ByteString here, and not a byte array, exercises the other parseFrom
		// overload.
		KC2DM alive = KC2DM.parseFrom(GPBWrapper.setAliveForRequest("d1", 8).toByteString());
		assertEquals(MsgType.eAlive, alive.getMsgtype());
		assertEquals(8, alive.getHeader().getTrans().getId());
		assertFalse(alive.hasBody());

		// a push from the server, and the client's ack of it
		KC2DM push = KC2DM.newBuilder().setMsgtype(MsgType.eSendPush).setTranstype(TransType.eRequest)
				.setHeader(KC2DM.Header.newBuilder().setDeviceid("d1").setTrans(KC2DM.Header.Trans.newBuilder().setId(77)))
				.setBody(KC2DM.Body.newBuilder().setPush(KC2DM.Body.Push.newBuilder().setAppid(1001)
						.setPkgname("com.eltarix.PuddingCamera").setPayload("c2VjcmV0").setMreply(1)))
				.build();
		// The push is parsed again first, so the ack is built from a message as it arrives off the
		// wire. The ack must keep transaction 77, the device id, the package name and mreply, and
		// send an empty payload with result 0.
		KC2DM ack = KC2DM.parseFrom(GPBWrapper.setPushResultForResponse(KC2DM.parseFrom(push.toByteArray())).toByteArray());
		assertEquals(MsgType.eSendPush, ack.getMsgtype());
		assertEquals(TransType.eResponse, ack.getTranstype());
		assertEquals(77, ack.getHeader().getTrans().getId());
		assertEquals("d1", ack.getHeader().getDeviceid());
		assertEquals(0, ack.getBody().getResult());
		// hasResult shows that the 0 was actually sent and is not just the default of an absent
		// field.
		assertTrue(ack.getBody().hasResult());
		assertEquals("", ack.getBody().getPush().getPayload());
		assertEquals("com.eltarix.PuddingCamera", ack.getBody().getPush().getPkgname());
		assertEquals(1, ack.getBody().getPush().getMreply());
	}

	@Test
	public void parsingKeepsUnknownValuesAndRefusesMissingRequiredFields() throws Exception {
		// msgtype 42 (no such MsgType), transtype eResponse, header, and a field 9 that KC2DM lacks
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		// Field 1 is msgtype, and 42 is no MsgType value, so the parser files it under the unknown
		// fields.
		out.writeEnum(1, 42);
		// Field 2 is transtype, and 1 reads back as eResponse below.
		out.writeEnum(2, 1);
		out.writeMessage(5, KC2DM.Header.newBuilder().setDeviceid("x").build());
		// KC2DM declares no field 9, so this varint is kept as an unknown field.
		out.writeInt32(9, 5);
		// flush moves the buffered bytes into the ByteArrayOutputStream; without it, bytes could
		// still be empty when read.
		out.flush();
		try {
			KC2DM.parseFrom(bytes.toByteArray());
			fail("an unknown msgtype leaves the required field unset");
		} catch (InvalidProtocolBufferException expected) {
		}
		// mergeFrom takes the same bytes, and buildPartial skips the required-field check that
		// parseFrom applies.
		KC2DM partial = KC2DM.newBuilder().mergeFrom(bytes.toByteArray()).buildPartial();
		assertFalse(partial.hasMsgtype());
		assertEquals(TransType.eResponse, partial.getTranstype());
		assertEquals("x", partial.getHeader().getDeviceid());
		assertTrue(partial.getUnknownFields().hasField(1));
		assertTrue(partial.getUnknownFields().hasField(9));
		// unknown fields go back out as they came
		assertEquals(bytes.size(), partial.toByteArray().length);
	}
}
