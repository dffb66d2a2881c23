package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.eq;

public interface KC2DMProtocol$KC2DM$Body$PPSOrBuilder
    extends eq {

  boolean hasMode();
  int getMode();

  boolean hasHost();
  String getHost();

  boolean hasPort();
  int getPort();

  boolean hasCcount();
  int getCcount();

  boolean hasMcount();
  int getMcount();
}
