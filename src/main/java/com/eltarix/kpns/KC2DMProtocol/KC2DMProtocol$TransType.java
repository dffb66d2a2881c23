package com.eltarix.kpns.KC2DMProtocol;

import com.google.a.cl;
import com.google.a.cm;
import com.google.a.eh;
import com.google.a.er;

public enum KC2DMProtocol$TransType implements er {
    eRequest(0, 0),
    eResponse(1, 1);

    /**
     * index is a list position used by getValueDescriptor, while value is the number getNumber
     * returns; both happen to be equal here but are read separately.
     */
    private final int index;
    private final int value;
    public static final int eRequest_VALUE = 0;
    public static final int eResponse_VALUE = 1;
    private static eh<KC2DMProtocol$TransType> internalValueMap = new eh<KC2DMProtocol$TransType>(){

        @Override
        public KC2DMProtocol$TransType findValueByNumber(int number) {
            return KC2DMProtocol$TransType.valueOf(number);
        }
    };
    private static final KC2DMProtocol$TransType[] VALUES;

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Numbers other than 0 and 1 return null rather than throwing, so callers must check for null.
     */
    public static KC2DMProtocol$TransType valueOf(int value) {
        switch (value) {
            case 0: {
                return eRequest;
            }
            case 1: {
                return eResponse;
            }
        }
        return null;
    }

    public static eh<KC2DMProtocol$TransType> internalGetValueMap() {
        return internalValueMap;
    }

    @Override
    public final cm getValueDescriptor() {
        return (cm) KC2DMProtocol$TransType.getDescriptor().h().get(this.index);
    }

    @Override
    public final cl getDescriptorForType() {
        return KC2DMProtocol$TransType.getDescriptor();
    }

    public static final cl getDescriptor() {
        // This type is taken from position 1 of the list returned by KC2DMProtocol's descriptor.
        return (cl) KC2DMProtocol.getDescriptor().f().get(1);
    }

    public static KC2DMProtocol$TransType valueOf(cm desc) {
        if (desc.f() != KC2DMProtocol$TransType.getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.a()];
    }

    static {
        // The array order must match each constant's index, because the same index selects its
        // value descriptor.
        VALUES = new KC2DMProtocol$TransType[]{eRequest, eResponse};
    }

    private KC2DMProtocol$TransType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
