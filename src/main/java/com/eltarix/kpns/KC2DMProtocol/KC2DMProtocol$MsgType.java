package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.cl;
import com.google.a.cm;
import com.google.a.eh;
import com.google.a.er;

/**
 * Protobuf enum {@code com.eltarix.kpns.KC2DMProtocol.MsgType}
 */
public enum KC2DMProtocol$MsgType
		implements er {
	/**
	 * <code>eDefault = 0;</code>
	 */
	eDefault(0, 0), /**
	 * <code>eSendPush = 1;</code>
	 */
	eSendPush(1, 1), /**
	 * <code>eRegisterCon = 2;</code>
	 */
	eRegisterCon(2, 2), /**
	 * <code>eGetConCount = 3;</code>
	 */
	eGetConCount(3, 3), /**
	 * <code>eCheckInPPS = 4;</code>
	 */
	eCheckInPPS(4, 4), /**
	 * <code>eCheckOutPPS = 5;</code>
	 */
	eCheckOutPPS(5, 5), /**
	 * <code>eInitConCount = 6;</code>
	 */
	eInitConCount(6, 6), /**
	 * <code>eAlive = 7;</code>
	 */
	eAlive(7, 7), /**
	 * <code>eMax = 8;</code>
	 */
	eMax(8, 8);

	/**
	 * <code>eDefault = 0;</code>
	 */
	public final static int eDefault_VALUE = 0;
	/**
	 * <code>eSendPush = 1;</code>
	 */
	public final static int eSendPush_VALUE = 1;
	/**
	 * <code>eRegisterCon = 2;</code>
	 */
	public final static int eRegisterCon_VALUE = 2;
	/**
	 * <code>eGetConCount = 3;</code>
	 */
	public final static int eGetConCount_VALUE = 3;
	/**
	 * <code>eCheckInPPS = 4;</code>
	 */
	public final static int eCheckInPPS_VALUE = 4;
	/**
	 * <code>eCheckOutPPS = 5;</code>
	 */
	public final static int eCheckOutPPS_VALUE = 5;
	/**
	 * <code>eInitConCount = 6;</code>
	 */
	public final static int eInitConCount_VALUE = 6;
	/**
	 * <code>eAlive = 7;</code>
	 */
	public final static int eAlive_VALUE = 7;
	/**
	 * <code>eMax = 8;</code>
	 */
	public final static int eMax_VALUE = 8;

	public final int getNumber() {
		return value;
	}

	/**
	 * Maps a wire number to a constant. Any number outside 0 to 8, such as 9 or -1, yields null
	 * rather than an exception, so callers must check the result.
	 */
	public static KC2DMProtocol$MsgType valueOf(int value) {
		switch (value) {
		case 0:
			return eDefault;
		case 1:
			return eSendPush;
		case 2:
			return eRegisterCon;
		case 3:
			return eGetConCount;
		case 4:
			return eCheckInPPS;
		case 5:
			return eCheckOutPPS;
		case 6:
			return eInitConCount;
		case 7:
			return eAlive;
		case 8:
			return eMax;
		default:
			return null;
		}
	}

	public static eh<KC2DMProtocol$MsgType> internalGetValueMap() {
		return internalValueMap;
	}

	private static eh<KC2DMProtocol$MsgType> internalValueMap = new eh<KC2DMProtocol$MsgType>() {
		public KC2DMProtocol$MsgType findValueByNumber(int number) {
			return KC2DMProtocol$MsgType.valueOf(number);
		}
	};

	public final cm getValueDescriptor() {
		// Picks the entry by index (declaration position), not by value.
		return (cm) getDescriptor().h().get(index);
	}

	public final cl getDescriptorForType() {
		return getDescriptor();
	}

	public static final cl getDescriptor() {
		return (cl) KC2DMProtocol.getDescriptor().f().get(0);
	}

	/**
	 * Must stay in declaration order, since valueOf(cm) indexes this array with desc.a().
	 */
	private static final KC2DMProtocol$MsgType[] VALUES = {
			eDefault, eSendPush, eRegisterCon, eGetConCount, eCheckInPPS,
			eCheckOutPPS, eInitConCount, eAlive, eMax, };

	public static KC2DMProtocol$MsgType valueOf(
			cm desc) {
		// Rejects a value descriptor that belongs to another enum type.
		if (desc.f() != getDescriptor()) {
			throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
		}
		return VALUES[desc.a()];
	}

	private final int index;
	private final int value;

	/**
	 * index is the declaration position and value is the wire number. Every constant here has the
	 * two equal, e.g. eAlive(7, 7).
	 */
	private KC2DMProtocol$MsgType(int index, int value) {
		this.index = index;
		this.value = value;
	}
}
