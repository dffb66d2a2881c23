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
 * Message with int fields appid (1) and mreply (4) and string fields pkgname (2) and payload (3).
 * A field counts as set only when its bit in bitField0_ is on, so unset fields are left out of
 * writeTo and getSerializedSize.
 */
public final class KC2DMProtocol$KC2DM$Body$Push extends df
	implements KC2DMProtocol$KC2DM$Body$PushOrBuilder
{
	private KC2DMProtocol$KC2DM$Body$Push(KC2DMProtocol$KC2DM$Body$Push$Builder builder)
	{
		super(builder);
	}
	// Used only to create the default instance.
	private KC2DMProtocol$KC2DM$Body$Push(boolean noInit) {
		
	}

	/**
	 * Built without field setup. The static block at the end gives it 0 and "" values, and because
	 * bitField0_ stays 0, every has method on it returns false.
	 */
	private static final KC2DMProtocol$KC2DM$Body$Push defaultInstance = new KC2DMProtocol$KC2DM$Body$Push(true);
	
	public static KC2DMProtocol$KC2DM$Body$Push getDefaultInstance()
	{
		return defaultInstance;
	}

	public final KC2DMProtocol$KC2DM$Body$Push getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	public static final cg getDescriptor() 
	{
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_descriptor;
	}

	protected final dq internalGetFieldAccessorTable()
	{
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_fieldAccessorTable;
	}

	/**
	 * Presence bits are 0x1 for appid, 0x2 for pkgname, 0x4 for payload and 0x8 for mreply. The
	 * has methods, writeTo and getSerializedSize all test the same masks.
	 */
	int bitField0_;
	public static final int APPID_FIELD_NUMBER = 1;
	int appid_;
	public final boolean hasAppid()
	{
		return (this.bitField0_ & 0x1) == 1;
	}
	public final int getAppid()
	{
		return this.appid_;
	}

	public static final int PKGNAME_FIELD_NUMBER = 2;
	/**
	 * Holds either a String or a g, and the accessors below switch it between the two forms;
	 * payload_ works the same way.
	 */
	Object pkgname_;
	public final boolean hasPkgname()
	{
		return (this.bitField0_ & 0x2) == 2;
	}
	/**
	 * Returns the cached String if present. Otherwise it converts the g and caches the String only
	 * when ef.a accepts the bytes, so rejected bytes are converted again on every call.
	 */
	public final String getPkgname()
	{
		Object ref = this.pkgname_;
		if ((ref instanceof String))
			return (String)ref;
		g bytes = (g)ref;
		String str = bytes.e();
		if (ef.a(bytes))
			this.pkgname_ = str;
		return str;
	}

	/**
	 * Replaces a cached String with its g form, so a later getPkgname has to convert it back.
	 */
	private g getPkgnameBytes() {
		Object ref = this.pkgname_;
		if ((ref instanceof String)) {
			g bytes = g.a((String)ref);
			this.pkgname_ = bytes;
			return bytes;
		}
		return (g)ref;
	}

	public static final int PAYLOAD_FIELD_NUMBER = 3;
	Object payload_;
	public final boolean hasPayload()
	{
		return (this.bitField0_ & 0x4) == 4;
	}
	public final String getPayload()
	{
		Object ref = this.payload_;
		if ((ref instanceof String))
			return (String)ref;
		g bytes = (g)ref;
		String str = bytes.e();
		if (ef.a(bytes))
			this.payload_ = str;
		return str;
	}

	private g getPayloadBytes() {
		Object ref = this.payload_;
		if ((ref instanceof String)) {
			g bytes = g.a((String)ref);
			this.payload_ = bytes;
			return bytes;
		}
		return (g)ref;
	}

	public static final int MREPLY_FIELD_NUMBER = 4;
	int mreply_;
	public final boolean hasMreply()
	{
		return (this.bitField0_ & 0x8) == 8;
	}

	public final int getMreply()
	{
		return this.mreply_;
	}

	private void initFields() {
		this.appid_ = 0;
		this.pkgname_ = "";
		this.payload_ = "";
		this.mreply_ = 0;
	}
	private byte memoizedIsInitialized = -1;

	/**
	 * No check here can fail, so the first call stores 1 and every call returns true.
	 */
	public final boolean isInitialized() {
		byte b = this.memoizedIsInitialized;
		if (b != -1) return b == 1;
		this.memoizedIsInitialized = 1;
		return true;
	}

	public final void writeTo(k output)
		throws IOException
	{
		// Fills the size cache before any bytes are written.
		getSerializedSize();
		// Fields are written in ascending field-number order, followed by any unknown fields kept
		// from parsing.
		if ((this.bitField0_ & 0x1) == 1)
			output.c(1, this.appid_);
	    
		if ((this.bitField0_ & 0x2) == 2)
			output.a(2, getPkgnameBytes());
	
		if ((this.bitField0_ & 0x4) == 4)
			output.a(3, getPayloadBytes());
	    
		if ((this.bitField0_ & 0x8) == 8)
			output.c(4, this.mreply_);
	    
		getUnknownFields().writeTo(output);
	}

	/**
	 * A value of -1 means the size is not yet computed. It is never cleared, so the fields must
	 * not change after the first size call or the cached value goes stale.
	 */
	private int memoizedSerializedSize = -1;

	public final int getSerializedSize()
	{
		int i = this.memoizedSerializedSize;
		if (i != -1) return i;

		i = 0;
		if ((this.bitField0_ & 0x1) == 1)
			i += k.i(1, this.appid_);
	    
		if ((this.bitField0_ & 0x2) == 2)
			i += k.c(2, getPkgnameBytes());
	    
		if ((this.bitField0_ & 0x4) == 4)
			i += k.c(3, getPayloadBytes());
	    
		if ((this.bitField0_ & 0x8) == 8)
			i += k.i(4, this.mreply_);
	    
		i += getUnknownFields().getSerializedSize();
		this.memoizedSerializedSize = i;
		return i;
	}

	private static final long serialVersionUID = 0L;

	protected final Object writeReplace()
	{
		return super.writeReplace();
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(g data)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Push$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(g data, da extensionRegistry)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Push$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(byte[] data) throws ei { return ((KC2DMProtocol$KC2DM$Body$Push$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(byte[] data, da extensionRegistry)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Push$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(InputStream input)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Push$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(InputStream input, da extensionRegistry)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Push$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
	}

	/**
	 * Returns null instead of a message when mergeDelimitedFrom reports false.
	 */
	public static KC2DMProtocol$KC2DM$Body$Push parseDelimitedFrom(InputStream input) throws IOException
	{
		KC2DMProtocol$KC2DM$Body$Push$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input))
			return builder.buildParsed();
		return null;
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseDelimitedFrom(InputStream input, da extensionRegistry) throws IOException
	{
		KC2DMProtocol$KC2DM$Body$Push$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry))
			return builder.buildParsed();
		return null;
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(j input) throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Push$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Push parseFrom(j input, da extensionRegistry)
		throws ei
	{
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Push$Builder newBuilder() {
		return KC2DMProtocol$KC2DM$Body$Push$Builder.create();
	}

	public final KC2DMProtocol$KC2DM$Body$Push$Builder newBuilderForType() {
		return newBuilder();
	}
	
	public static KC2DMProtocol$KC2DM$Body$Push$Builder newBuilder(KC2DMProtocol$KC2DM$Body$Push prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public final KC2DMProtocol$KC2DM$Body$Push$Builder toBuilder()
	{
		return newBuilder(this);
	}

	protected final KC2DMProtocol$KC2DM$Body$Push$Builder newBuilderForType(dk parent)
	{
		KC2DMProtocol$KC2DM$Body$Push$Builder builder = new KC2DMProtocol$KC2DM$Body$Push$Builder(parent);
		return builder;
	}

	/**
	 * Runs after defaultInstance is assigned above, because static initializers execute in source
	 * order.
	 */
	static
	{
		defaultInstance.initFields();
	}
}
