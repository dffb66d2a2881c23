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
 * Message with two string fields (numbers 1 and 2) and two int fields (3 and 4). A field counts as
 * set only when its bit in bitField0_ is on, so unset fields are left out of both writeTo and
 * getSerializedSize.
 */
public final class KC2DMProtocol$KC2DM$Body$Param extends df
	implements KC2DMProtocol$KC2DM$Body$ParamOrBuilder
{
	private KC2DMProtocol$KC2DM$Body$Param(KC2DMProtocol$KC2DM$Body$Param$Builder builder)
	{
		super(builder);
	}
	// Used only to create the default instance.
	private KC2DMProtocol$KC2DM$Body$Param(boolean noInit) {
		
	}

	/**
	 * Built without field setup. The static block at the end gives it "" and 0 values, and because
	 * bitField0_ stays 0, every has method on it returns false.
	 */
	private static final KC2DMProtocol$KC2DM$Body$Param defaultInstance = new KC2DMProtocol$KC2DM$Body$Param(true);
	
	public static KC2DMProtocol$KC2DM$Body$Param getDefaultInstance()
	{
		return defaultInstance;
	}

	public final KC2DMProtocol$KC2DM$Body$Param getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	public static final cg getDescriptor() 
	{
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_descriptor;
	}

	protected final dq internalGetFieldAccessorTable()
	{
		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_fieldAccessorTable;
	}

	/**
	 * Presence bits are 0x1 for s1, 0x2 for s2, 0x4 for i1 and 0x8 for i2. The has methods,
	 * writeTo and getSerializedSize all test the same masks, so they must change together.
	 */
	int bitField0_;
	public static final int S1_FIELD_NUMBER = 1;
	/**
	 * Holds either a String or a g, and the accessors below switch it between the two forms.
	 */
	Object s1_;
	public final boolean hasS1()
	{
		return (this.bitField0_ & 0x1) == 1;
	}
	/**
	 * Returns the cached String if there is one. Otherwise it converts the g and caches the String
	 * only when ef.a accepts the bytes, so rejected bytes are converted again on every call.
	 */
	public final String getS1()
	{
		Object ref = this.s1_;
		if ((ref instanceof String))
			return (String)ref;
		g bytes = (g)ref;
		String str = bytes.e();
		if (ef.a(bytes))
			this.s1_ = str;
		return str;
	}
	/**
	 * Replaces a cached String with its g form, so a later getS1 has to convert it back.
	 */
	private g getS1Bytes() {
		Object ref = this.s1_;
		if ((ref instanceof String)) {
			g bytes = g.a((String)ref);
			this.s1_ = bytes;
			return bytes;
	    	}
		return (g)ref;
	}

	public static final int S2_FIELD_NUMBER = 2;
	Object s2_;
	public final boolean hasS2()
	{
		return (this.bitField0_ & 0x2) == 2;
	}
	public final String getS2()
	{
		Object ref = this.s2_;
		if ((ref instanceof String))
			return (String)ref;
		g bytes = (g)ref;
		String str = bytes.e();
		if (ef.a(bytes))
			this.s2_ = str;
		return str;
	}

	private g getS2Bytes() {
		Object ref = this.s2_;
		if ((ref instanceof String)) {
			g bytes = g.a((String)ref);
			this.s2_ = bytes;
			return bytes;
		}
		return (g)ref;
	}

	public static final int I1_FIELD_NUMBER = 3;
	int i1_;
	public final boolean hasI1()
	{
		return (this.bitField0_ & 0x4) == 4;
	}

	public final int getI1()
	{
		return this.i1_;
	}

	public static final int I2_FIELD_NUMBER = 4;
	int i2_;

	public final boolean hasI2()
	{
		return (this.bitField0_ & 0x8) == 8;
	}

	public final int getI2()
	{
		return this.i2_;
	}

	private void initFields() {
		this.s1_ = "";
		this.s2_ = "";
		this.i1_ = 0;
		this.i2_ = 0;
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
			output.a(1, getS1Bytes());
	    
		if ((this.bitField0_ & 0x2) == 2)
			output.a(2, getS2Bytes());
	    
	if ((this.bitField0_ & 0x4) == 4)
		output.c(3, this.i1_);
	    
	if ((this.bitField0_ & 0x8) == 8)
		output.c(4, this.i2_);
		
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
			i += k.c(1, getS1Bytes());
	    
		if ((this.bitField0_ & 0x2) == 2)
			i += k.c(2, getS2Bytes());
	    
		if ((this.bitField0_ & 0x4) == 4)
			i += k.i(3, this.i1_);
	    
		if ((this.bitField0_ & 0x8) == 8)
			i += k.i(4, this.i2_);
	    
		i += getUnknownFields().getSerializedSize();
		this.memoizedSerializedSize = i;
		return i;
	}

	private static final long serialVersionUID = 0L;

	protected final Object writeReplace()
	{
		return super.writeReplace();
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(g data)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Param$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(g data, da extensionRegistry)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Param$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(byte[] data) throws ei { return ((KC2DMProtocol$KC2DM$Body$Param$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(byte[] data, da extensionRegistry)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Param$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(InputStream input)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Param$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(InputStream input, da extensionRegistry)
		throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Param$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
	}

	/**
	 * Returns null instead of a message when mergeDelimitedFrom reports false.
	 */
	public static KC2DMProtocol$KC2DM$Body$Param parseDelimitedFrom(InputStream input) throws IOException
	{
		KC2DMProtocol$KC2DM$Body$Param$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input))
			return builder.buildParsed();
		return null;
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseDelimitedFrom(InputStream input, da extensionRegistry) throws IOException
	{
		KC2DMProtocol$KC2DM$Body$Param$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry))
			return builder.buildParsed();
		return null;
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(j input) throws ei
	{
		return ((KC2DMProtocol$KC2DM$Body$Param$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Param parseFrom(j input, da extensionRegistry)
		throws ei
	{
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static KC2DMProtocol$KC2DM$Body$Param$Builder newBuilder() {
		return KC2DMProtocol$KC2DM$Body$Param$Builder.create();
	}

	public final KC2DMProtocol$KC2DM$Body$Param$Builder newBuilderForType() {
		return newBuilder();
	}
	
	public static KC2DMProtocol$KC2DM$Body$Param$Builder newBuilder(KC2DMProtocol$KC2DM$Body$Param prototype) {
		return newBuilder().mergeFrom(prototype);
	}

	public final KC2DMProtocol$KC2DM$Body$Param$Builder toBuilder()
	{
		return newBuilder(this);
	}

	protected final KC2DMProtocol$KC2DM$Body$Param$Builder newBuilderForType(dk parent)
	{
		KC2DMProtocol$KC2DM$Body$Param$Builder builder = new KC2DMProtocol$KC2DM$Body$Param$Builder(parent);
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
