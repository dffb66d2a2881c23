package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.cg;
import com.google.a.da;
import com.google.a.df;
import com.google.a.dk;
import com.google.a.dq;
import com.google.a.ei;
import com.google.a.g;
import com.google.a.j;
import com.google.a.k;

import java.io.IOException;
import java.io.InputStream;

/**
 * Top-level message. Presence bits in bitField0_ are 0x1 msgtype, 0x2 transtype, 0x4 route, 0x8
 * priority, 0x10 header and 0x20 body. msgtype, transtype and header are required.
 */
public final class KC2DMProtocol$KC2DM extends df implements
		KC2DMProtocol$KC2DMOrBuilder {
	// Use KC2DM.newBuilder() to construct.
	private KC2DMProtocol$KC2DM(KC2DMProtocol$KC2DM$Builder builder) {
		super(builder);
	}

	private KC2DMProtocol$KC2DM(boolean noInit) {
	}

	private static final KC2DMProtocol$KC2DM defaultInstance;

	public static KC2DMProtocol$KC2DM getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public final KC2DMProtocol$KC2DM getDefaultInstanceForType() {
		return defaultInstance;
	}

	public static final cg getDescriptor() {
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_descriptor;
	}

	@Override
	protected final dq internalGetFieldAccessorTable() {
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_fieldAccessorTable;
	}

	int bitField0_;
	// required .com.eltarix.kpns.KC2DMProtocol.MsgType msgtype = 1;
	public static final int MSGTYPE_FIELD_NUMBER = 1;
	KC2DMProtocol$MsgType msgtype_;

	public final boolean hasMsgtype() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	public final KC2DMProtocol$MsgType getMsgtype() {
		return msgtype_;
	}

	// required .com.eltarix.kpns.KC2DMProtocol.TransType transtype = 2;
	public static final int TRANSTYPE_FIELD_NUMBER = 2;
	KC2DMProtocol$TransType transtype_;

	public final boolean hasTranstype() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public final KC2DMProtocol$TransType getTranstype() {
		return transtype_;
	}

	// optional int32 route = 3;
	public static final int ROUTE_FIELD_NUMBER = 3;
	int route_;

	public final boolean hasRoute() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public final int getRoute() {
		return route_;
	}

	// optional int32 priority = 4;
	public static final int PRIORITY_FIELD_NUMBER = 4;
	int priority_;

	public final boolean hasPriority() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	public final int getPriority() {
		return priority_;
	}

	// required .com.eltarix.kpns.KC2DMProtocol.KC2DM.Header header = 5;
	public static final int HEADER_FIELD_NUMBER = 5;
	KC2DMProtocol$KC2DM$Header header_;

	public final boolean hasHeader() {
		return ((bitField0_ & 0x00000010) == 0x00000010);
	}

	public final KC2DMProtocol$KC2DM$Header getHeader() {
		return header_;
	}

	public final KC2DMProtocol$KC2DM$HeaderOrBuilder getHeaderOrBuilder() {
		return header_;
	}

	// optional .com.eltarix.kpns.KC2DMProtocol.KC2DM.Body body = 6;
	public static final int BODY_FIELD_NUMBER = 6;
	KC2DMProtocol$KC2DM$Body body_;

	public final boolean hasBody() {
		return ((bitField0_ & 0x00000020) == 0x00000020);
	}

	public final KC2DMProtocol$KC2DM$Body getBody() {
		return body_;
	}

	public final KC2DMProtocol$KC2DM$BodyOrBuilder getBodyOrBuilder() {
		return body_;
	}

	/**
	 * Values the getters report for unset fields. header and body fall back to their default
	 * instances rather than null.
	 */
	private void initFields() {
		msgtype_ = KC2DMProtocol$MsgType.eDefault;
		transtype_ = KC2DMProtocol$TransType.eRequest;
		route_ = 0;
		priority_ = 0;
		header_ = KC2DMProtocol$KC2DM$Header.getDefaultInstance();
		body_ = KC2DMProtocol$KC2DM$Body.getDefaultInstance();
	}

	private byte memoizedIsInitialized = -1;

	/**
	 * Only presence is checked, so a set msgtype of eDefault still counts as initialized. The
	 * result is cached as 1 or 0, with -1 meaning unchecked.
	 */
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;

		if (!hasMsgtype()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasTranstype()) {
			memoizedIsInitialized = 0;
			return false;
		}
		if (!hasHeader()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	public final void writeTo(k output)
			throws IOException {
		// Computes and caches the size before writing any field.
		getSerializedSize();
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			// Enums are written by getNumber, not by ordinal. For MsgType the two happen to
			// coincide.
			output.d(1, msgtype_.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.d(2, transtype_.getNumber());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.c(3, route_);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			output.c(4, priority_);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			output.c(5, header_);
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			output.c(6, body_);
		}
		getUnknownFields().writeTo(output);
	}

	private int memoizedSerializedSize = -1;

	/**
	 * Cached on the first call, with -1 meaning not computed. Changing a field afterwards would
	 * leave a stale size.
	 */
	public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size += k
					.j(1, msgtype_.getNumber());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size += k
					.j(2, transtype_.getNumber());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size += k
					.i(3, route_);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			size += k
					.i(4, priority_);
		}
		if (((bitField0_ & 0x00000010) == 0x00000010)) {
			size += k
					.g(5, header_);
		}
		if (((bitField0_ & 0x00000020) == 0x00000020)) {
			size += k
					.g(6, body_);
		}
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	private static final long serialVersionUID = 0L;

	@java.lang.Override
	protected final Object writeReplace() {
		return super.writeReplace();
	}

	public static KC2DMProtocol$KC2DM parseFrom(
			g data) throws ei {
		return ((KC2DMProtocol$KC2DM$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM parseFrom(
			g data, da extensionRegistry)
			throws ei {
		return ((KC2DMProtocol$KC2DM$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM parseFrom(byte[] data)
			throws ei {
		return ((KC2DMProtocol$KC2DM$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM parseFrom(byte[] data,
			da extensionRegistry) throws ei {
		return ((KC2DMProtocol$KC2DM$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM parseFrom(InputStream input)
			throws ei {
		return ((KC2DMProtocol$KC2DM$Builder) newBuilder().mergeFrom(input))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM parseFrom(InputStream input,
			da extensionRegistry) throws ei {
		return ((KC2DMProtocol$KC2DM$Builder) newBuilder().mergeFrom(input,
				extensionRegistry)).buildParsed();
	}

	/**
	 * Returns null, rather than throwing, when mergeDelimitedFrom returns false.
	 */
	public static KC2DMProtocol$KC2DM parseDelimitedFrom(InputStream input)
			throws IOException {
		KC2DMProtocol$KC2DM$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static KC2DMProtocol$KC2DM parseDelimitedFrom(
			InputStream input, da extensionRegistry)
			throws IOException {
		KC2DMProtocol$KC2DM$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static KC2DMProtocol$KC2DM parseFrom(
			j input) throws ei {
		return ((KC2DMProtocol$KC2DM$Builder) newBuilder().mergeFrom(input))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM parseFrom(
			j input, da extensionRegistry)
			throws ei {
		// No cast is needed here, because this mergeFrom overload already returns the concrete
		// builder type.
		return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Builder newBuilder() {
		return KC2DMProtocol$KC2DM$Builder.create();
	}

	public final KC2DMProtocol$KC2DM$Builder newBuilderForType() {
		return newBuilder();
	}

	public static KC2DMProtocol$KC2DM$Builder newBuilder(
			KC2DMProtocol$KC2DM prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public final KC2DMProtocol$KC2DM$Builder toBuilder() {
		return newBuilder(this);
	}

	@java.lang.Override
	protected final KC2DMProtocol$KC2DM$Builder newBuilderForType(
			dk parent) {
		KC2DMProtocol$KC2DM$Builder builder = new KC2DMProtocol$KC2DM$Builder(
				parent);
		return builder;
	}

	static {
		// Built once at class load. getDefaultInstance always returns this same object.
		defaultInstance = new KC2DMProtocol$KC2DM(true);
		defaultInstance.initFields();
	}
}
