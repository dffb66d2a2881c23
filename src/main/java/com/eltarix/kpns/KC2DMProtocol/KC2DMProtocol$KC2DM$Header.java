package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.cg;
import com.google.a.da;
import com.google.a.df;
import com.google.a.dk;
import com.google.a.dq;
import com.google.a.ef;
import com.google.a.ei;
import com.google.a.g;
import com.google.a.j;
import com.google.a.k;

import java.io.IOException;
import java.io.InputStream;

/**
 * Message with four optional fields. Each has a presence bit in bitField0_: 0x1 pushid, 0x2
 * deviceid, 0x4 ppsid, 0x8 trans. The getters return the stored value whether or not its bit is
 * set.
 */
public final class KC2DMProtocol$KC2DM$Header extends df implements
		KC2DMProtocol$KC2DM$HeaderOrBuilder {
	// Use Header.newBuilder() to construct.
	private KC2DMProtocol$KC2DM$Header(KC2DMProtocol$KC2DM$Header$Builder builder) {
		super(builder);
	}

	/**
	 * Used only by the static block. The fields are filled by initFields afterwards, not here.
	 */
	private KC2DMProtocol$KC2DM$Header(boolean noInit) {
	}

	private static final KC2DMProtocol$KC2DM$Header defaultInstance;

	public static KC2DMProtocol$KC2DM$Header getDefaultInstance() {
		return defaultInstance;
	}

	@Override
	public final KC2DMProtocol$KC2DM$Header getDefaultInstanceForType() {
		return defaultInstance;
	}

	public static final cg getDescriptor() {
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_descriptor;
	}

	@Override
	protected final dq internalGetFieldAccessorTable() {
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_fieldAccessorTable;
	}

	int bitField0_;
	// optional string pushid = 1;
	public static final int PUSHID_FIELD_NUMBER = 1;
	/**
	 * Holds either a String or a g, and the accessors below switch it between the two forms.
	 */
	Object pushid_;

	public final boolean hasPushid() {
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	/**
	 * A stored g is converted on each call. The String is cached back only when ef.a accepts it;
	 * otherwise later calls convert again.
	 */
	public final String getPushid() {
		Object ref = pushid_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			g bs = (g) ref;
			String s = bs.e();
			if (ef.a(bs)) {
				pushid_ = s;
			}
			return s;
		}
	}

	/**
	 * Replaces a stored String with its g form, so later writes and size computations reuse it.
	 */
	private g getPushidBytes() {
		Object ref = pushid_;
		if (ref instanceof String) {
			g b = g.a((String) ref);
			pushid_ = b;
			return b;
		} else {
			return (g) ref;
		}
	}

	// optional string deviceid = 2;
	public static final int DEVICEID_FIELD_NUMBER = 2;
	Object deviceid_;

	public final boolean hasDeviceid() {
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	public final String getDeviceid() {
		Object ref = deviceid_;
		if (ref instanceof String) {
			return (String) ref;
		} else {
			g bs = (g) ref;
			String s = bs.e();
			if (ef.a(bs)) {
				deviceid_ = s;
			}
			return s;
		}
	}

	private g getDeviceidBytes() {
		Object ref = deviceid_;
		if (ref instanceof String) {
			g b = g.a((String) ref);
			deviceid_ = b;
			return b;
		} else {
			return (g) ref;
		}
	}

	// optional int32 ppsid = 3;
	public static final int PPSID_FIELD_NUMBER = 3;
	int ppsid_;

	public final boolean hasPpsid() {
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	public final int getPpsid() {
		return ppsid_;
	}

	// optional .com.eltarix.kpns.KC2DMProtocol.KC2DM.Header.Trans trans = 4;
	public static final int TRANS_FIELD_NUMBER = 4;
	KC2DMProtocol$KC2DM$Header$Trans trans_;

	public final boolean hasTrans() {
		return ((bitField0_ & 0x00000008) == 0x00000008);
	}

	public final KC2DMProtocol$KC2DM$Header$Trans getTrans() {
		return trans_;
	}

	public final KC2DMProtocol$KC2DM$Header$TransOrBuilder getTransOrBuilder() {
		return trans_;
	}

	/**
	 * Unset fields read as empty strings, zero and the default Trans instance, never null.
	 */
	private void initFields() {
		pushid_ = "";
		deviceid_ = "";
		ppsid_ = 0;
		trans_ = KC2DMProtocol$KC2DM$Header$Trans.getDefaultInstance();
	}

	/**
	 * -1 means not yet checked and 1 means true. No field here is required, so the check always
	 * ends true.
	 */
	private byte memoizedIsInitialized = -1;

	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1)
			return isInitialized == 1;

		memoizedIsInitialized = 1;
		return true;
	}

	public final void writeTo(k output)
			throws IOException {
		// Fills memoizedSerializedSize before any field is written.
		getSerializedSize();
		// Only fields whose presence bit is set are written, in field-number order, with unknown
		// fields last.
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			output.a(1, getPushidBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			output.a(2, getDeviceidBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			output.c(3, ppsid_);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			output.c(4, trans_);
		}
		getUnknownFields().writeTo(output);
	}

	/**
	 * -1 means not yet computed. The size is cached on the first call, so the message must not
	 * change afterwards.
	 */
	private int memoizedSerializedSize = -1;

	public final int getSerializedSize() {
		int size = memoizedSerializedSize;
		if (size != -1)
			return size;

		size = 0;
		if (((bitField0_ & 0x00000001) == 0x00000001)) {
			size += k
					.c(1, getPushidBytes());
		}
		if (((bitField0_ & 0x00000002) == 0x00000002)) {
			size += k
					.c(2, getDeviceidBytes());
		}
		if (((bitField0_ & 0x00000004) == 0x00000004)) {
			size += k
					.i(3, ppsid_);
		}
		if (((bitField0_ & 0x00000008) == 0x00000008)) {
			size += k
					.g(4, trans_);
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

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			g data) throws ei {
		return ((KC2DMProtocol$KC2DM$Header$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			g data, da extensionRegistry)
			throws ei {
		return ((KC2DMProtocol$KC2DM$Header$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			byte[] data) throws ei {
		return ((KC2DMProtocol$KC2DM$Header$Builder) newBuilder().mergeFrom(data))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			byte[] data, da extensionRegistry)
			throws ei {
		return ((KC2DMProtocol$KC2DM$Header$Builder) newBuilder().mergeFrom(data,
				extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			InputStream input) throws ei {
		return ((KC2DMProtocol$KC2DM$Header$Builder) newBuilder().mergeFrom(input))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			InputStream input, da extensionRegistry)
			throws ei {
		return ((KC2DMProtocol$KC2DM$Header$Builder) newBuilder().mergeFrom(input,
				extensionRegistry)).buildParsed();
	}

	/**
	 * Returns null, rather than throwing, when mergeDelimitedFrom returns false.
	 */
	public static KC2DMProtocol$KC2DM$Header parseDelimitedFrom(
			InputStream input) throws IOException {
		KC2DMProtocol$KC2DM$Header$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static KC2DMProtocol$KC2DM$Header parseDelimitedFrom(
			InputStream input, da extensionRegistry)
			throws IOException {
		KC2DMProtocol$KC2DM$Header$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			return builder.buildParsed();
		} else {
			return null;
		}
	}

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			j input) throws ei {
		return ((KC2DMProtocol$KC2DM$Header$Builder) newBuilder().mergeFrom(input))
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Header parseFrom(
			j input, da extensionRegistry)
			throws ei {
		return newBuilder().mergeFrom(input, extensionRegistry)
				.buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Header$Builder newBuilder() {
		return KC2DMProtocol$KC2DM$Header$Builder.create();
	}

	public final KC2DMProtocol$KC2DM$Header$Builder newBuilderForType() {
		return newBuilder();
	}

	public static KC2DMProtocol$KC2DM$Header$Builder newBuilder(
			KC2DMProtocol$KC2DM$Header prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public final KC2DMProtocol$KC2DM$Header$Builder toBuilder() {
		return newBuilder(this);
	}

	@java.lang.Override
	protected final KC2DMProtocol$KC2DM$Header$Builder newBuilderForType(
			dk parent) {
		KC2DMProtocol$KC2DM$Header$Builder builder = new KC2DMProtocol$KC2DM$Header$Builder(
				parent);
		return builder;
	}

	static {
		// Built once at class load and then given its defaults. getDefaultInstance always returns
		// this same object.
		defaultInstance = new KC2DMProtocol$KC2DM$Header(true);
		defaultInstance.initFields();
	}
}
