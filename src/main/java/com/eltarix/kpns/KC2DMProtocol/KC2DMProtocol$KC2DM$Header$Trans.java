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
 * Immutable message of four optional int fields. Each has a presence bit in bitField0_, so an
 * unset field and a field set to 0 differ only by that bit.
 */
public final class KC2DMProtocol$KC2DM$Header$Trans extends df
  implements KC2DMProtocol$KC2DM$Header$TransOrBuilder
{
  /**
   * Created without field setup. The static block at the end zeroes it through initFields.
   */
  private static final KC2DMProtocol$KC2DM$Header$Trans defaultInstance = new KC2DMProtocol$KC2DM$Header$Trans(true);
  /**
   * Presence bits: 0x1 id, 0x2 date, 0x4 retry, 0x8 expiry. A cleared bit keeps the field out of
   * both writeTo and the size total.
   */
  int bitField0_;
  public static final int ID_FIELD_NUMBER = 1;
  int id_;
  public static final int DATE_FIELD_NUMBER = 2;
  int date_;
  public static final int RETRY_FIELD_NUMBER = 3;
  int retry_;
  public static final int EXPIRY_FIELD_NUMBER = 4;
  int expiry_;
  /**
   * -1 means not yet computed; otherwise 1 for true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed. Once set it is returned unchanged, so the fields must stay fixed
   * after the first size call.
   */
  private int memoizedSerializedSize = -1;
  private static final long serialVersionUID = 0L;

  private KC2DMProtocol$KC2DM$Header$Trans(KC2DMProtocol$KC2DM$Header$Trans$Builder builder)
  {
    super(builder);
  }
  private KC2DMProtocol$KC2DM$Header$Trans(boolean noInit) {
  }
  public static KC2DMProtocol$KC2DM$Header$Trans getDefaultInstance() { return defaultInstance; } 
  public final KC2DMProtocol$KC2DM$Header$Trans getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final cg getDescriptor() {
    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_descriptor;
  }

  protected final dq internalGetFieldAccessorTable() {
    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_fieldAccessorTable;
  }

  public final boolean hasId() {
    return (this.bitField0_ & 0x1) == 1;
  }
  public final int getId() {
    return this.id_; }

  public final boolean hasDate() {
    return (this.bitField0_ & 0x2) == 2;
  }
  public final int getDate() {
    return this.date_; }

  public final boolean hasRetry() {
    return (this.bitField0_ & 0x4) == 4;
  }
  public final int getRetry() {
    return this.retry_; }

  public final boolean hasExpiry() {
    return (this.bitField0_ & 0x8) == 8;
  }
  public final int getExpiry() {
    return this.expiry_;
  }

  /**
   * Zeroes all four fields of the shared default instance. bitField0_ stays 0, so no field reads
   * as present.
   */
  private void initFields() {
    this.id_ = 0;
    this.date_ = 0;
    this.retry_ = 0;
    this.expiry_ = 0;
  }
  /**
   * Nothing is required, so this always ends true and memoizes 1.
   */
  public final boolean isInitialized() {
    byte initialized = this.memoizedIsInitialized;
    if (initialized != -1)
      return initialized == 1;
    this.memoizedIsInitialized = 1;
    return true;
  }

  public final void writeTo(k output) throws IOException {
    // Only fills the size memo before writing; the result is discarded.
    getSerializedSize();
    // Written in field-number order, 1 to 4, then unknown fields from parsing.
    if ((this.bitField0_ & 0x1) == 1) {
      output.c(1, this.id_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.c(2, this.date_);
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.c(3, this.retry_);
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.c(4, this.expiry_);
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * Adds a term only for fields whose bit is set, plus unknown fields. The total is cached.
   */
  public final int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    int i = 0;
    if ((this.bitField0_ & 0x1) == 1)
      i += k.i(1, this.id_);
    if ((this.bitField0_ & 0x2) == 2)
      i += k.i(2, this.date_);
    if ((this.bitField0_ & 0x4) == 4)
      i += k.i(3, this.retry_);
    if ((this.bitField0_ & 0x8) == 8) {
      i += k.i(4, this.expiry_);
    }
    i += getUnknownFields().getSerializedSize();
    this.memoizedSerializedSize = i;

    return i;
  }

  protected final Object writeReplace()
  {
    return super.writeReplace();
  }

  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(g data)
    throws ei
  {
    return ((KC2DMProtocol$KC2DM$Header$Trans$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(g data, da extensionRegistry) throws ei {
    return ((KC2DMProtocol$KC2DM$Header$Trans$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(byte[] data) throws ei {
    return ((KC2DMProtocol$KC2DM$Header$Trans$Builder)newBuilder().mergeFrom(data)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(byte[] data, da extensionRegistry) throws ei {
    return ((KC2DMProtocol$KC2DM$Header$Trans$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(InputStream input) throws ei {
    return ((KC2DMProtocol$KC2DM$Header$Trans$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(InputStream input, da extensionRegistry) throws ei {
    return ((KC2DMProtocol$KC2DM$Header$Trans$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
  }
  /**
   * Gives null, not an exception, when mergeDelimitedFrom returns false.
   */
  public static KC2DMProtocol$KC2DM$Header$Trans parseDelimitedFrom(InputStream input) throws IOException {
    KC2DMProtocol$KC2DM$Header$Trans$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    }
    return null;
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseDelimitedFrom(InputStream input, da extensionRegistry) throws IOException {
    KC2DMProtocol$KC2DM$Header$Trans$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    }
    return null;
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(j input) throws ei {
    return ((KC2DMProtocol$KC2DM$Header$Trans$Builder)newBuilder().mergeFrom(input)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Header$Trans parseFrom(j input, da extensionRegistry) throws ei {
    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
  }

  public static KC2DMProtocol$KC2DM$Header$Trans$Builder newBuilder() {
    return KC2DMProtocol$KC2DM$Header$Trans$Builder.create();
  } 
  public final KC2DMProtocol$KC2DM$Header$Trans$Builder newBuilderForType() { return newBuilder(); }

  public static KC2DMProtocol$KC2DM$Header$Trans$Builder newBuilder(KC2DMProtocol$KC2DM$Header$Trans prototype) {
    return newBuilder().mergeFrom(prototype);
  } 
  public final KC2DMProtocol$KC2DM$Header$Trans$Builder toBuilder() { return newBuilder(this); }

  protected final KC2DMProtocol$KC2DM$Header$Trans$Builder newBuilderForType(dk parent)
  {
    return new KC2DMProtocol$KC2DM$Header$Trans$Builder(parent);
  }

  /**
   * Must follow the defaultInstance field, since static initializers run top to bottom. Otherwise
   * initFields would run on null.
   */
  static
  {
    defaultInstance.initFields();
  }
}
