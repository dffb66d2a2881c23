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
 * Immutable message with four optional fields. Presence is tracked by bits in bitField0_ rather
 * than by null, so a field can be absent yet still read as a default.
 */
public final class KC2DMProtocol$KC2DM$Body extends df
  implements KC2DMProtocol$KC2DM$BodyOrBuilder
{
  /**
   * Built with the no-init constructor. Its fields stay unset until the static block at the end
   * calls initFields.
   */
  private static final KC2DMProtocol$KC2DM$Body defaultInstance = new KC2DMProtocol$KC2DM$Body(true);
  /**
   * Presence bits: 0x1 result, 0x2 push, 0x4 pps, 0x8 param. A field whose bit is clear is skipped
   * by both writeTo and getSerializedSize.
   */
  int bitField0_;
  public static final int RESULT_FIELD_NUMBER = 1;
  int result_;
  public static final int PUSH_FIELD_NUMBER = 2;
  KC2DMProtocol$KC2DM$Body$Push push_;
  public static final int PPS_FIELD_NUMBER = 3;
  KC2DMProtocol$KC2DM$Body$PPS pps_;
  public static final int PARAM_FIELD_NUMBER = 4;
  KC2DMProtocol$KC2DM$Body$Param param_;
  /**
   * -1 means not yet computed; otherwise 1 for true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed. After the first getSerializedSize call this cached value is
   * returned as is, so fields must not change once the size has been taken.
   */
  private int memoizedSerializedSize = -1;
  private static final long serialVersionUID = 0L;

  private KC2DMProtocol$KC2DM$Body(KC2DMProtocol$KC2DM$Body$Builder builder)
  {
    super(builder);
  }
  private KC2DMProtocol$KC2DM$Body(boolean noInit) {
  }
  public static KC2DMProtocol$KC2DM$Body getDefaultInstance() {
    return defaultInstance; } 
  public final KC2DMProtocol$KC2DM$Body getDefaultInstanceForType() { return defaultInstance; }

  public static final cg getDescriptor() {
    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_descriptor;
  }

  protected final dq internalGetFieldAccessorTable() {
    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_fieldAccessorTable;
  }

  public final boolean hasResult() {
    return (this.bitField0_ & 0x1) == 1;
  }
  public final int getResult() { return this.result_; }

  public final boolean hasPush() {
    return (this.bitField0_ & 0x2) == 2;
  }
  public final KC2DMProtocol$KC2DM$Body$Push getPush() { return this.push_; }

  public final KC2DMProtocol$KC2DM$Body$PushOrBuilder getPushOrBuilder()
  {
    return this.push_;
  }

  public final boolean hasPps() {
    return (this.bitField0_ & 0x4) == 4;
  }
  public final KC2DMProtocol$KC2DM$Body$PPS getPps() { return this.pps_; }

  public final KC2DMProtocol$KC2DM$Body$PPSOrBuilder getPpsOrBuilder()
  {
    return this.pps_;
  }

  public final boolean hasParam() {
    return (this.bitField0_ & 0x8) == 8;
  }
  public final KC2DMProtocol$KC2DM$Body$Param getParam() {
    return this.param_; }

  public final KC2DMProtocol$KC2DM$Body$ParamOrBuilder getParamOrBuilder() {
    return this.param_;
  }

  /**
   * Gives the shared default instance zero and the nested default instances for every field. Its
   * bit field stays 0, so every has* still reports false.
   */
  private void initFields()
  {
    this.result_ = 0;
    this.push_ = KC2DMProtocol$KC2DM$Body$Push.getDefaultInstance();
    this.pps_ = KC2DMProtocol$KC2DM$Body$PPS.getDefaultInstance();
    this.param_ = KC2DMProtocol$KC2DM$Body$Param.getDefaultInstance();
  }
  /**
   * No field is required, so the check always ends true; the first call stores that in the memo.
   */
  public final boolean isInitialized() {
    byte initialized = this.memoizedIsInitialized;
    if (initialized != -1)
      return initialized == 1;
    this.memoizedIsInitialized = 1;
    return true;
  }

  public final void writeTo(k output) throws IOException {
    // Called for its side effect: the memoized size is in place before any field is written. The
    // return value is not used.
    getSerializedSize();
    // Fields go out in field-number order, 1 to 4, then any unknown fields kept from parsing.
    if ((this.bitField0_ & 0x1) == 1) {
      output.c(1, this.result_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.c(2, this.push_);
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.c(3, this.pps_);
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.c(4, this.param_);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Sums only the fields whose presence bit is set, plus unknown fields, and caches the total.
   */
  public final int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    int i = 0;
    if ((this.bitField0_ & 0x1) == 1)
      i += k.i(1, this.result_);
    if ((this.bitField0_ & 0x2) == 2)
      i += k.g(2, this.push_);
    if ((this.bitField0_ & 0x4) == 4)
      i += k.g(3, this.pps_);
    if ((this.bitField0_ & 0x8) == 8) {
      i += k.g(4, this.param_);
    }
    i += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = i;

    return i;
  }

  protected final Object writeReplace()
  {
    return super.writeReplace();
  }

  public static KC2DMProtocol$KC2DM$Body parseFrom(g data)
    throws ei
  {
    return ((KC2DMProtocol$KC2DM$Body$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body parseFrom(g data, da extensionRegistry) throws ei {
    return ((KC2DMProtocol$KC2DM$Body$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body parseFrom(byte[] data) throws ei {
    return ((KC2DMProtocol$KC2DM$Body$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body parseFrom(byte[] data, da extensionRegistry) throws ei {
    return ((KC2DMProtocol$KC2DM$Body$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body parseFrom(InputStream input) throws ei {
    return ((KC2DMProtocol$KC2DM$Body$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body parseFrom(InputStream input, da extensionRegistry) throws ei {
    return ((KC2DMProtocol$KC2DM$Body$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
  }
  /**
   * Returns null instead of throwing when mergeDelimitedFrom reports false.
   */
  public static KC2DMProtocol$KC2DM$Body parseDelimitedFrom(InputStream input) throws IOException {
    KC2DMProtocol$KC2DM$Body$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    }
    return null;
  }
  public static KC2DMProtocol$KC2DM$Body parseDelimitedFrom(InputStream input, da extensionRegistry) throws IOException {
    KC2DMProtocol$KC2DM$Body$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    }
    return null;
  }
  public static KC2DMProtocol$KC2DM$Body parseFrom(j input) throws ei {
    return ((KC2DMProtocol$KC2DM$Body$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body parseFrom(j input, da extensionRegistry) throws ei {
    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
  }

  public static KC2DMProtocol$KC2DM$Body$Builder newBuilder() {
    return KC2DMProtocol$KC2DM$Body$Builder.create();
  } 
  public final KC2DMProtocol$KC2DM$Body$Builder newBuilderForType() { return newBuilder(); }

  public static KC2DMProtocol$KC2DM$Body$Builder newBuilder(KC2DMProtocol$KC2DM$Body prototype) {
    return newBuilder().mergeFrom(prototype);
  } 
  public final KC2DMProtocol$KC2DM$Body$Builder toBuilder() { return newBuilder(this); }

  protected final KC2DMProtocol$KC2DM$Body$Builder newBuilderForType(dk parent)
  {
    return new KC2DMProtocol$KC2DM$Body$Builder(parent);
  }

  /**
   * Runs after defaultInstance is assigned, because static initializers run in textual order.
   * Moving this above that field would hit a null instance.
   */
  static
  {
    defaultInstance.initFields();
  }
}
