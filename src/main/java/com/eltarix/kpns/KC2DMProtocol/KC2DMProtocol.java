package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.cg;
import com.google.a.cq;
import com.google.a.cx;
import com.google.a.dq;

public final class KC2DMProtocol {
  private KC2DMProtocol() {}
  public static void registerAllExtensions(final cx registry) {
  }
  static cg
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_descriptor;
  static dq
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_fieldAccessorTable;
  static cg
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_descriptor;
  static dq
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_fieldAccessorTable;
  static cg
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_descriptor;
  static dq
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_fieldAccessorTable;
  static cg
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_descriptor;
  static dq
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_fieldAccessorTable;
  static cg
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_descriptor;
  static dq
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_fieldAccessorTable;
  static cg
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_descriptor;
  static dq
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_fieldAccessorTable;
  static cg
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_descriptor;
  static dq
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_fieldAccessorTable;

  public static cq getDescriptor() { return descriptor; }
  static cq descriptor;
  static {
    final String[] descriptorData = {
      "",
      "",
      ""
    };
    final a assigner = new a();
    cq.a(descriptorData,
      new cq[] {
      }, assigner);
  }
}
