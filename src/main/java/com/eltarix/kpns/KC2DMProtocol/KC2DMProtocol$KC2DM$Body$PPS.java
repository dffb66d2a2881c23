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

public final class KC2DMProtocol$KC2DM$Body$PPS extends df
    implements KC2DMProtocol$KC2DM$Body$PPSOrBuilder {
  private static final KC2DMProtocol$KC2DM$Body$PPS defaultInstance;
  public static KC2DMProtocol$KC2DM$Body$PPS getDefaultInstance() {
    return defaultInstance;
  }

  public KC2DMProtocol$KC2DM$Body$PPS getDefaultInstanceForType() {
    return defaultInstance;
  }

  public static final cg
      getDescriptor() {
    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_descriptor;
  }

  protected dq
      internalGetFieldAccessorTable() {
    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_fieldAccessorTable;
  }

  int bitField0_;
  public static final int MODE_FIELD_NUMBER = 1;
  int mode_;
  public boolean hasMode() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  public int getMode() {
    return mode_;
  }

  public static final int HOST_FIELD_NUMBER = 2;
  Object host_;
  public boolean hasHost() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public String getHost() {
    Object ref = host_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      final g bs = (g) ref;
      final String s = bs.e();
      if (ef.a(bs)) {
        host_ = s;
      }
      return s;
    }
  }
  private g getHostBytes() {
    Object ref = host_;
    if (ref instanceof String) {
      final g b =
          g.a((String) ref);
      host_ = b;
      return b;
    } else {
      return (g) ref;
    }
  }

  public static final int PORT_FIELD_NUMBER = 3;
  int port_;
  public boolean hasPort() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public int getPort() {
    return port_;
  }

  public static final int CCOUNT_FIELD_NUMBER = 4;
  int ccount_;
  public boolean hasCcount() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  public int getCcount() {
    return ccount_;
  }

  public static final int MCOUNT_FIELD_NUMBER = 5;
  int mcount_;
  public boolean hasMcount() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  public int getMcount() {
    return mcount_;
  }

  private void initFields() {
    mode_ = 0;
    host_ = "";
    port_ = 0;
    ccount_ = 0;
    mcount_ = 0;
  }
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    final byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    memoizedIsInitialized = 1;
    return true;
  }

  public final void writeTo(final k output)
                      throws IOException {
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.c(1, mode_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.a(2, getHostBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.c(3, port_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.c(4, ccount_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.c(5, mcount_);
    }
    getUnknownFields().writeTo(output);
  }

  private int memoizedSerializedSize = -1;
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += k
        .i(1, mode_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += k
        .c(2, getHostBytes());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += k
        .i(3, port_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += k
        .i(4, ccount_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += k
        .i(5, mcount_);
    }
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace() {
    return super.writeReplace();
  }

  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(
      final g data)
      throws ei {
    return ((KC2DMProtocol$KC2DM$Body$PPS$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(
      final g data,
      final da extensionRegistry)
      throws ei {
    return ((KC2DMProtocol$KC2DM$Body$PPS$Builder) newBuilder().mergeFrom(data, extensionRegistry))
        .buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(final byte[] data)
      throws ei {
    return ((KC2DMProtocol$KC2DM$Body$PPS$Builder) newBuilder().mergeFrom(data)).buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(
      final byte[] data,
      final da extensionRegistry)
      throws ei {
    return ((KC2DMProtocol$KC2DM$Body$PPS$Builder) newBuilder().mergeFrom(data, extensionRegistry))
        .buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(final InputStream input)
      throws ei {
    return ((KC2DMProtocol$KC2DM$Body$PPS$Builder) newBuilder().mergeFrom(input))
        .buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(
      final InputStream input,
      final da extensionRegistry)
      throws ei {
    return ((KC2DMProtocol$KC2DM$Body$PPS$Builder) newBuilder().mergeFrom(input, extensionRegistry))
        .buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseDelimitedFrom(final InputStream input)
      throws IOException {
    final KC2DMProtocol$KC2DM$Body$PPS$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseDelimitedFrom(
      final InputStream input,
      final da extensionRegistry)
      throws IOException {
    final KC2DMProtocol$KC2DM$Body$PPS$Builder builder = newBuilder();
    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
      return builder.buildParsed();
    } else {
      return null;
    }
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(
      final j input)
      throws ei {
    return ((KC2DMProtocol$KC2DM$Body$PPS$Builder) newBuilder().mergeFrom(input))
        .buildParsed();
  }
  public static KC2DMProtocol$KC2DM$Body$PPS parseFrom(
      final j input,
      final da extensionRegistry)
      throws ei {
    return newBuilder().mergeFrom(input, extensionRegistry)
             .buildParsed();
  }

  public static KC2DMProtocol$KC2DM$Body$PPS$Builder newBuilder() { return KC2DMProtocol$KC2DM$Body$PPS$Builder.create(); }
  public KC2DMProtocol$KC2DM$Body$PPS$Builder newBuilderForType() { return newBuilder(); }
  public static KC2DMProtocol$KC2DM$Body$PPS$Builder newBuilder(KC2DMProtocol$KC2DM$Body$PPS prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public KC2DMProtocol$KC2DM$Body$PPS$Builder toBuilder() { return newBuilder(this); }

  @Override
  protected KC2DMProtocol$KC2DM$Body$PPS$Builder newBuilderForType(
      final dk parent) {
    final KC2DMProtocol$KC2DM$Body$PPS$Builder builder = new KC2DMProtocol$KC2DM$Body$PPS$Builder(parent);
    return builder;
  }

  static {
    defaultInstance = new KC2DMProtocol$KC2DM$Body$PPS(true);
    defaultInstance.initFields();
  }

  private KC2DMProtocol$KC2DM$Body$PPS(final KC2DMProtocol$KC2DM$Body$PPS$Builder builder) {
    super(builder);
  }
  private KC2DMProtocol$KC2DM$Body$PPS(boolean noInit) {}

}
