/*
 * Defines the KC2DM protobuf message with its nested Header, Trans, Body, Push, Param and PPS
 * messages, plus the MsgType and TransType enums for its first two fields. Every message keeps one
 * presence bit per field in bitField0_, and its hasX methods, writeTo, getSerializedSize and both
 * Builder mergeFrom methods test or set the same bit for the same field. Input flows through the
 * static parseFrom and parseDelimitedFrom methods into a Builder's tag-switch mergeFrom and then
 * buildParsed. Output flows through writeTo, after getSerializedSize has cached the sizes of the
 * message tree. Each message type has a shared default instance built in its static initializer,
 * and the nested ones also fill fields that are absent. Only KC2DM's isInitialized can fail:
 * msgtype, transtype and header must be present before build or a parse succeeds.
 */
package com.eltarix.kpns.KC2DMProtocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;


/**
 * The private constructor below keeps it from being instantiated. It groups the two enums, the
 * KC2DM message tree and the static descriptor slots that each message's getDescriptor and
 * internalGetFieldAccessorTable return.
 */
public final class KC2DMProtocol {
  private KC2DMProtocol() {}
  /**
   * The body is empty, so the registry passed in is left exactly as it was, and no extension is
   * added for any message here.
   */
  public static void registerAllExtensions(final ExtensionRegistry registry) {
  }

	/**
	 * Protobuf enum {@code com.eltarix.kpns.KC2DMProtocol.MsgType}
	 */
	public enum MsgType
			implements ProtocolMessageEnum {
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

		/**
		 * Returns the wire number that KC2DM.writeTo and getSerializedSize encode with writeEnum
		 * and computeEnumSize. For each constant here it equals the declaration position, so
		 * eAlive gives 7 and eMax gives 8.
		 */
		public final int getNumber() {
			return value;
		}

		/**
		 * Turns a wire number back into a constant. Any number outside 0 to 8, negatives included,
		 * reaches the default branch and gives null. The KC2DM Builder parser takes that null as
		 * unknown: it keeps the raw number among the unknown fields and leaves msgtype unset.
		 */
		public static MsgType valueOf(int value) {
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

		public static Internal.EnumLiteMap<MsgType> internalGetValueMap() {
			return internalValueMap;
		}

		/**
		 * Number-to-constant lookup handed to the protobuf runtime through internalGetValueMap. It
		 * delegates to valueOf(int), so unknown numbers give null here as well.
		 */
		private static Internal.EnumLiteMap<MsgType> internalValueMap = new Internal.EnumLiteMap<MsgType>() {
			public MsgType findValueByNumber(int number) {
				return MsgType.valueOf(number);
			}
		};

		/**
		 * Picks this constant's entry from the enum descriptor by index, the position given as the
		 * first constructor argument. Those positions must therefore follow the order of values in
		 * the descriptor.
		 */
		public final EnumValueDescriptor getValueDescriptor() {
			return getDescriptor().getValues().get(index);
		}

		public final EnumDescriptor getDescriptorForType() {
			return getDescriptor();
		}

		/**
		 * Position 0 of the file's enum list is tied to MsgType, and TransType uses position 1.
		 * Both indexes must follow the order of enum types in the file descriptor.
		 */
		public static final EnumDescriptor getDescriptor() {
			return KC2DMProtocol.getDescriptor().getEnumTypes().get(0);
		}

		/**
		 * Must stay in declaration order, since valueOf(EnumValueDescriptor) indexes this array with desc.getIndex().
		 */
		private static final MsgType[] VALUES = {
				eDefault, eSendPush, eRegisterCon, eGetConCount, eCheckInPPS,
				eCheckOutPPS, eInitConCount, eAlive, eMax, };

		/**
		 * Reverse of getValueDescriptor. The type check comes first, so a descriptor from another
		 * enum throws IllegalArgumentException instead of selecting whichever constant happens to
		 * share its index.
		 */
		public static MsgType valueOf(
				EnumValueDescriptor desc) {
			if (desc.getType() != getDescriptor()) {
				throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
			}
			return VALUES[desc.getIndex()];
		}

		/**
		 * index is the position within the descriptor and value the wire number. Every constant
		 * here passes the same number for both, e.g. eCheckInPPS(4, 4).
		 */
		private final int index;
		private final int value;

		private MsgType(int index, int value) {
			this.index = index;
			this.value = value;
		}
	}

	/**
	 * Enum for KC2DM's transtype field, numbered 0 for eRequest and 1 for eResponse. The KC2DM
	 * Builder starts transtype_ at eRequest, so an absent transtype reads as eRequest.
	 */
	public enum TransType implements ProtocolMessageEnum {
	    eRequest(0, 0),
	    eResponse(1, 1);

	    private final int index;
	    private final int value;
	    public static final int eRequest_VALUE = 0;
	    public static final int eResponse_VALUE = 1;
	    /**
	     * Lookup handed to the runtime through internalGetValueMap. Like MsgType's, it answers
	     * through valueOf(int), so it gives null for any number other than 0 or 1.
	     */
	    private static Internal.EnumLiteMap<TransType> internalValueMap = new Internal.EnumLiteMap<TransType>(){

	        @Override
	        public TransType findValueByNumber(int number) {
	            return TransType.valueOf(number);
	        }
	    };
	    /**
	     * Filled by the static block below. Java creates the enum constants before that block
	     * runs, so both elements are set. valueOf(EnumValueDescriptor) indexes the array with the
	     * descriptor index, so element order must match the descriptor.
	     */
	    private static final TransType[] VALUES;

	    @Override
	    public final int getNumber() {
	        return this.value;
	    }

	    /**
	     * Each case returns directly, and numbers without a case fall through to null. For
	     * example, 2 gives null; the KC2DM parser then keeps 2 as an unknown varint for field 2
	     * and leaves transtype unset.
	     */
	    public static TransType valueOf(int value) {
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

	    public static Internal.EnumLiteMap<TransType> internalGetValueMap() {
	        return internalValueMap;
	    }

	    @Override
	    public final EnumValueDescriptor getValueDescriptor() {
	        return TransType.getDescriptor().getValues().get(this.index);
	    }

	    @Override
	    public final EnumDescriptor getDescriptorForType() {
	        return TransType.getDescriptor();
	    }

	    /**
	     * Second entry of the file's enum types, after MsgType at position 0.
	     */
	    public static final EnumDescriptor getDescriptor() {
	        return KC2DMProtocol.getDescriptor().getEnumTypes().get(1);
	    }

	    /**
	     * Checks the descriptor's enum type before indexing VALUES, so a value descriptor
	     * belonging to MsgType, for instance, throws IllegalArgumentException here.
	     */
	    public static TransType valueOf(EnumValueDescriptor desc) {
	        if (desc.getType() != TransType.getDescriptor()) {
	            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
	        }
	        return VALUES[desc.getIndex()];
	    }

	    static {
	        VALUES = new TransType[]{eRequest, eResponse};
	    }

	    /**
	     * index and value are equal for both constants: eRequest(0, 0) and eResponse(1, 1).
	     */
	    private TransType(int index, int value) {
	        this.index = index;
	        this.value = value;
	    }
	}

	/**
	 * Read-only view shared by KC2DM and KC2DM.Builder, so code that only inspects a message can
	 * accept either. For every field, hasX tells presence and getX returns the value; when hasX is
	 * false, that value is the field's starting default.
	 */
	public interface KC2DMOrBuilder extends MessageOrBuilder {

		// required .com.eltarix.kpns.KC2DMProtocol.MsgType msgtype = 1;
		boolean hasMsgtype();

		MsgType getMsgtype();

		// required .com.eltarix.kpns.KC2DMProtocol.TransType transtype = 2;
		boolean hasTranstype();

		TransType getTranstype();

		// optional int32 route = 3;
		boolean hasRoute();

		int getRoute();

		// optional int32 priority = 4;
		boolean hasPriority();

		int getPriority();

		// required .com.eltarix.kpns.KC2DMProtocol.KC2DM.Header header = 5;
		boolean hasHeader();

		KC2DM.Header getHeader();

		KC2DM.HeaderOrBuilder getHeaderOrBuilder();

		// optional .com.eltarix.kpns.KC2DMProtocol.KC2DM.Body body = 6;
		boolean hasBody();

		KC2DM.Body getBody();

		KC2DM.BodyOrBuilder getBodyOrBuilder();
	}

	/**
	 * Top-level message with fields msgtype (1), transtype (2), route (3), priority (4), header
	 * (5) and body (6). In this file its package-private fields are written by
	 * Builder.buildPartial and by initFields on the default instance. getSerializedSize and
	 * isInitialized cache their answers on the first call, so both assume the fields stay as they
	 * were set.
	 */
	public static final class KC2DM extends GeneratedMessage implements
			KC2DMOrBuilder {
		// Use KC2DM.newBuilder() to construct.
		private KC2DM(KC2DM.Builder builder) {
			super(builder);
		}

		/**
		 * Used only by the static block to create the default instance. Its fields stay null until
		 * initFields runs right after.
		 */
		private KC2DM(boolean noInit) {
		}

		/**
		 * Shared instance with no field present. getDefaultInstance returns it, and mergeFrom
		 * compares against it by identity to skip work.
		 */
		private static final KC2DM defaultInstance;

		public static KC2DM getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public final KC2DM getDefaultInstanceForType() {
			return defaultInstance;
		}

		public static final Descriptor getDescriptor() {
			return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_descriptor;
		}

		@Override
		protected final FieldAccessorTable internalGetFieldAccessorTable() {
			return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_fieldAccessorTable;
		}

		/**
		 * Presence bits in field-number order: 0x01 msgtype, 0x02 transtype, 0x04 route, 0x08
		 * priority, 0x10 header, 0x20 body. A set bit makes hasX true and makes writeTo emit the
		 * field. For example, 0x13 means msgtype, transtype and header are present, which is
		 * exactly what isInitialized asks for.
		 */
		int bitField0_;
		// required .com.eltarix.kpns.KC2DMProtocol.MsgType msgtype = 1;
		public static final int MSGTYPE_FIELD_NUMBER = 1;
		MsgType msgtype_;

		public final boolean hasMsgtype() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Returns the stored constant even when hasMsgtype is false. In that case it is eDefault,
		 * the value both initFields and the Builder start from.
		 */
		public final MsgType getMsgtype() {
			return msgtype_;
		}

		// required .com.eltarix.kpns.KC2DMProtocol.TransType transtype = 2;
		public static final int TRANSTYPE_FIELD_NUMBER = 2;
		TransType transtype_;

		public final boolean hasTranstype() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		public final TransType getTranstype() {
			return transtype_;
		}

		// optional int32 route = 3;
		public static final int ROUTE_FIELD_NUMBER = 3;
		int route_;

		public final boolean hasRoute() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		public final int getRoute() {
			return route_;
		}

		// optional int32 priority = 4;
		public static final int PRIORITY_FIELD_NUMBER = 4;
		int priority_;

		public final boolean hasPriority() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		public final int getPriority() {
			return priority_;
		}

		// required .com.eltarix.kpns.KC2DMProtocol.KC2DM.Header header = 5;
		public static final int HEADER_FIELD_NUMBER = 5;
		/**
		 * Holds Header's default instance rather than null when the field is absent, because
		 * initFields and the Builder both start from it. getHeader can therefore be chained
		 * without a presence check.
		 */
		KC2DM.Header header_;

		public final boolean hasHeader() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		public final KC2DM.Header getHeader() {
			return header_;
		}

		/**
		 * Returns the message itself. The Builder keeps a finished Header rather than a nested
		 * builder, so there is nothing else to return.
		 */
		public final KC2DM.HeaderOrBuilder getHeaderOrBuilder() {
			return header_;
		}

		// optional .com.eltarix.kpns.KC2DMProtocol.KC2DM.Body body = 6;
		public static final int BODY_FIELD_NUMBER = 6;
		KC2DM.Body body_;

		public final boolean hasBody() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		public final KC2DM.Body getBody() {
			return body_;
		}

		public final KC2DM.BodyOrBuilder getBodyOrBuilder() {
			return body_;
		}

		/**
		 * Sets the values that absent fields read as. In this file only the static block calls it,
		 * on the default instance; built messages get every field from buildPartial instead.
		 */
		private void initFields() {
			msgtype_ = MsgType.eDefault;
			transtype_ = TransType.eRequest;
			route_ = 0;
			priority_ = 0;
			header_ = KC2DM.Header.getDefaultInstance();
			body_ = KC2DM.Body.getDefaultInstance();
		}

		/**
		 * -1 means not yet computed, 0 means false and 1 means true; a byte is enough for these
		 * three states.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Checks the presence of msgtype, transtype and header only; route, priority and body may
		 * be absent. Header's own isInitialized is not consulted, which changes nothing, since it
		 * always answers true. Example: bitField0_ 0x0B lacks 0x10, so the answer is false and is
		 * cached as 0.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			if (!hasMsgtype()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasTranstype()) {
				memoizedIsInitialized = 0;
				return false;
			}
			// header is required even though an empty Header is acceptable to its own
			// isInitialized. A KC2DM built without setHeader, or parsed without field 5, stops
			// here.
			if (!hasHeader()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the present fields in field-number order, each as tag then value, with nested
		 * messages length-prefixed. The unknown fields kept from parsing come last.
		 */
		public final void writeTo(CodedOutputStream output)
				throws IOException {
			// The result is discarded. The call fills the size caches of this message and, through
			// computeMessageSize, of header and body, whose sizes writeMessage must write as
			// length prefixes before their contents.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeEnum(1, msgtype_.getNumber());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeEnum(2, transtype_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeInt32(3, route_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeInt32(4, priority_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeMessage(5, header_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeMessage(6, body_);
			}
			// Unknown fields go out last, so data the parser did not recognise survives a
			// read-write round trip. For example, a msgtype of 9 read earlier is written back as a
			// varint for field 1, after body.
			getUnknownFields().writeTo(output);
		}

		/**
		 * -1 until the first getSerializedSize call; after that, every later call reuses the total
		 * in bytes.
		 */
		private int memoizedSerializedSize = -1;

		/**
		 * Sums the tag plus value size of each present field, then adds the unknown fields.
		 * Example: msgtype eSendPush, transtype eResponse and an empty header give 2 + 2 + 2 = 6
		 * bytes. The header costs one tag byte and one length byte holding 0.
		 */
		public final int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeEnumSize(1, msgtype_.getNumber());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeEnumSize(2, transtype_.getNumber());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeInt32Size(3, route_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeInt32Size(4, priority_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				// computeMessageSize counts the tag, the length varint and header_'s own size.
				// That last call leaves Header's size cached for writeTo.
				size += CodedOutputStream
						.computeMessageSize(5, header_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
						.computeMessageSize(6, body_);
			}
			size += getUnknownFields().getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		private static final long serialVersionUID = 0L;

		/**
		 * Builds a KC2DM: the setters mark a field present in bitField0_ with the same bit as the message.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder> implements KC2DMOrBuilder {
			/**
			 * Same table as the message uses; the base builder relies on it for reflective field
			 * access.
			 */
			protected final FieldAccessorTable internalGetFieldAccessorTable() {
				return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_fieldAccessorTable;
			}

			// Construct using KC2DM.newBuilder()
			private Builder() {
			}

			/**
			 * Constructor for a builder nested under a parent builder. super(parent) links the
			 * two, so changes here are reported upward through onChanged.
			 */
			private Builder(BuilderParent parent) {
				super(parent);
			}

			private static Builder create() {
				return new Builder();
			}

			public final KC2DM getDefaultInstanceForType() {
				return KC2DM.getDefaultInstance();
			}

			/**
			 * Throws the unchecked UninitializedMessageException when msgtype, transtype or header
			 * is unset, e.g. after only setMsgtype. buildPartial returns a message without that
			 * check.
			 */
			public final KC2DM build() {
				KC2DM result = buildPartial();
				if (!result.isInitialized()) {
					throw new UninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Every static parse method ends here. The check is the same as in build, but the
			 * failure becomes InvalidProtocolBufferException, the checked exception the parse
			 * methods already declare. Callers therefore see one exception type for malformed
			 * bytes and for absent required fields.
			 */
			private KC2DM buildParsed() throws InvalidProtocolBufferException {
				KC2DM result = buildPartial();
				if (!result.isInitialized()) {
					throw new UninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			/**
			 * Copies every field and the presence bits into a new KC2DM without any check. The
			 * builder keeps its state, so it can be changed and built again. Strings and nested
			 * messages are shared by reference with the result.
			 */
			public final KC2DM buildPartial() {
				KC2DM result = new KC2DM(this);
				result.msgtype_ = msgtype_;
				result.transtype_ = transtype_;
				result.route_ = route_;
				result.priority_ = priority_;
				result.header_ = header_;
				result.body_ = body_;
				result.bitField0_ = bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Overlays other on this builder. Scalars present in other replace the values here,
			 * nested messages merge, and fields absent in other stay untouched.
			 */
			public final Builder mergeFrom(KC2DM other) {
				// Identity test against the shared default instance, which has no field present,
				// so merging it would change nothing. A different object that holds only defaults
				// still goes through every step.
				if (other == KC2DM.getDefaultInstance())
					return this;
				if (other.hasMsgtype()) {
					msgtype_ = other.msgtype_;
					bitField0_ |= 0x00000001;
				}
				if (other.hasTranstype()) {
					transtype_ = other.transtype_;
					bitField0_ |= 0x00000002;
				}
				if (other.hasRoute()) {
					route_ = other.route_;
					bitField0_ |= 0x00000004;
				}
				if (other.hasPriority()) {
					priority_ = other.priority_;
					bitField0_ |= 0x00000008;
				}
				if (other.hasHeader()) {
					// When this builder already has a header, the two are merged field by field
					// through a temporary Header.Builder; otherwise other's header is taken as is.
					// Example: pushid "a" here and deviceid "d" in other give a header with both.
					header_ = hasHeader() ? KC2DM.Header.newBuilder(header_).mergeFrom(other.getHeader()).buildPartial() : other.getHeader();
					bitField0_ |= 0x00000010;
				}
				if (other.hasBody()) {
					body_ = hasBody() ? KC2DM.Body.newBuilder(body_).mergeFrom(other.getBody()).buildPartial() : other.getBody();
					bitField0_ |= 0x00000020;
				}
				// Unknown fields from both sides are combined rather than replaced, so the merge
				// loses nothing read earlier.
				mergeUnknownFields(other.getUnknownFields());
				onChanged();
				return this;
			}

			/**
			 * Parses fields until readTag reports the end. Each tag is the field number times 8
			 * plus the wire type: 8 is field 1 as a varint, and 42 is field 5 as length-delimited
			 * (5 * 8 + 2). A field may occur more than once: a later scalar overwrites the earlier
			 * one, and a later nested message merges into it.
			 */
			public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Starts from the unknown fields already held, so merging into a used builder adds
				// to them instead of dropping them.
				UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// readTag answers 0 at the end of the input, which ends the message normally.
					case 0:
						setUnknownFields(unknownFields.build());
						onChanged();
						return this;
					// Unrecognised tags are stored in unknownFields. parseUnknownField answers
					// false on an end-group tag, which also ends this message. The default label
					// stands before the field cases, but a switch picks by value, so that order
					// does not matter.
					default:
						if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						}
						break;
					case 8: {
						int rawValue = input.readEnum();
						MsgType value = MsgType.valueOf(rawValue);
						// An out-of-range number such as 9 is stored as unknown field 1, and the
						// presence bit stays clear. A KC2DM whose only msgtype is 9 therefore
						// fails isInitialized, and the parse throws
						// InvalidProtocolBufferException.
						if (value == null) {
							unknownFields.mergeVarintField(1, rawValue);
						} else {
							bitField0_ |= 0x00000001;
							msgtype_ = value;
						}
						break;
					}
					case 16: {
						int rawValue = input.readEnum();
						TransType value = TransType.valueOf(rawValue);
						if (value == null) {
							unknownFields.mergeVarintField(2, rawValue);
						} else {
							bitField0_ |= 0x00000002;
							transtype_ = value;
						}
						break;
					}
					case 24:
						bitField0_ |= 0x00000004;
						route_ = input.readInt32();
						break;
					case 32:
						bitField0_ |= 0x00000008;
						priority_ = input.readInt32();
						break;
					// Tag 42 is field 5 as length-delimited. A header already present is copied
					// into the fresh sub-builder first, so a second header occurrence merges into
					// the first instead of replacing it.
					case 42: {
						KC2DM.Header.Builder subBuilder = KC2DM.Header.newBuilder();
						if (hasHeader()) {
							subBuilder.mergeFrom(getHeader());
						}
						// readMessage reads the length varint and limits subBuilder to that many
						// bytes, so the nested tag loop ends where the header ends.
						input.readMessage(subBuilder, extensionRegistry);
						header_ = subBuilder.buildPartial();
						bitField0_ |= 0x00000010;
						break;
					}
					case 50: {
						KC2DM.Body.Builder subBuilder = KC2DM.Body.newBuilder();
						if (hasBody()) {
							subBuilder.mergeFrom(getBody());
						}
						input.readMessage(subBuilder, extensionRegistry);
						body_ = subBuilder.buildPartial();
						bitField0_ |= 0x00000020;
						break;
					}
					}
				}
			}

			/**
			 * The builder's presence bits. buildPartial copies them into the message unchanged,
			 * and build then checks them through the message's isInitialized.
			 */
			private int bitField0_;

			private MsgType msgtype_ = MsgType.eDefault;

			public final boolean hasMsgtype() {
				return (bitField0_ & 0x00000001) == 0x00000001;
			}

			public final MsgType getMsgtype() {
				return msgtype_;
			}

			/**
			 * Null is refused because writeTo and getSerializedSize call getNumber on the stored
			 * constant. Setting the value also marks the field present, even when it is eDefault.
			 */
			public final Builder setMsgtype(MsgType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				msgtype_ = value;
				bitField0_ |= 0x00000001;
				onChanged();
				return this;
			}

			private TransType transtype_ = TransType.eRequest;

			public final boolean hasTranstype() {
				return (bitField0_ & 0x00000002) == 0x00000002;
			}

			public final TransType getTranstype() {
				return transtype_;
			}

			public final Builder setTranstype(TransType value) {
				if (value == null) {
					throw new NullPointerException();
				}
				transtype_ = value;
				bitField0_ |= 0x00000002;
				onChanged();
				return this;
			}

			private int route_ = 0;

			public final boolean hasRoute() {
				return (bitField0_ & 0x00000004) == 0x00000004;
			}

			public final int getRoute() {
				return route_;
			}

			private int priority_ = 0;

			public final boolean hasPriority() {
				return (bitField0_ & 0x00000008) == 0x00000008;
			}

			public final int getPriority() {
				return priority_;
			}

			private KC2DM.Header header_ = KC2DM.Header.getDefaultInstance();

			public final boolean hasHeader() {
				return (bitField0_ & 0x00000010) == 0x00000010;
			}

			public final KC2DM.Header getHeader() {
				return header_;
			}

			public final KC2DM.HeaderOrBuilder getHeaderOrBuilder() {
				return header_;
			}

			/**
			 * Finishes builderForValue at once through build(). Header has no required field, so
			 * that call cannot fail, and later changes to builderForValue do not reach this
			 * builder.
			 */
			public final Builder setHeader(KC2DM.Header.Builder builderForValue) {
				header_ = builderForValue.build();
				bitField0_ |= 0x00000010;
				onChanged();
				return this;
			}

			private KC2DM.Body body_ = KC2DM.Body.getDefaultInstance();

			public final boolean hasBody() {
				return (bitField0_ & 0x00000020) == 0x00000020;
			}

			public final KC2DM.Body getBody() {
				return body_;
			}

			public final KC2DM.BodyOrBuilder getBodyOrBuilder() {
				return body_;
			}

			/**
			 * Works like setHeader, but for body. Body's isInitialized always answers true, so
			 * build() does not throw here.
			 */
			public final Builder setBody(KC2DM.Body.Builder builderForValue) {
				body_ = builderForValue.build();
				bitField0_ |= 0x00000020;
				onChanged();
				return this;
			}
		}

		/**
		 * Java serialization of a KC2DM goes through the object the superclass builds here, not
		 * through the fields themselves.
		 */
		@java.lang.Override
		protected final Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * newBuilder().mergeFrom(data) runs the Builder's tag loop over the bytes, and buildParsed
		 * then applies the required-field check. A malformed or incomplete message surfaces as
		 * InvalidProtocolBufferException.
		 */
		public static KC2DM parseFrom(
				ByteString data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data)
					.buildParsed();
		}

		public static KC2DM parseFrom(
				ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
					extensionRegistry).buildParsed();
		}

		public static KC2DM parseFrom(byte[] data)
				throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data)
					.buildParsed();
		}

		public static KC2DM parseFrom(byte[] data,
				ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data,
					extensionRegistry).buildParsed();
		}

		/**
		 * Reads until the stream ends, so the stream must hold exactly one message.
		 * parseDelimitedFrom handles several messages in a row.
		 */
		public static KC2DM parseFrom(InputStream input)
				throws IOException {
			return newBuilder().mergeFrom(input)
					.buildParsed();
		}

		public static KC2DM parseFrom(InputStream input,
				ExtensionRegistryLite extensionRegistry) throws IOException {
			return newBuilder().mergeFrom(input,
					extensionRegistry).buildParsed();
		}

		/**
		 * Reads a varint length and then that many bytes. When the stream is already at its end
		 * before the length, mergeDelimitedFrom answers false and null is returned. A message
		 * lacking a required field still throws.
		 */
		public static KC2DM parseDelimitedFrom(InputStream input)
				throws IOException {
			KC2DM.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static KC2DM parseDelimitedFrom(
				InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			KC2DM.Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}

		public static KC2DM parseFrom(
				CodedInputStream input) throws IOException {
			return newBuilder().mergeFrom(input)
					.buildParsed();
		}

		public static KC2DM parseFrom(
				CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry)
					.buildParsed();
		}

		/**
		 * Each call gives a fresh builder holding all defaults and no presence bits.
		 */
		public static KC2DM.Builder newBuilder() {
			return KC2DM.Builder.create();
		}

		public final KC2DM.Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Starts from a copy of prototype through mergeFrom. With the default instance as
		 * prototype, the identity test there returns at once and leaves an empty builder.
		 */
		public static KC2DM.Builder newBuilder(
				KC2DM prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		/**
		 * Returns a builder preloaded with this message's present fields and unknown fields.
		 * Changing that builder does not affect this message.
		 */
		public final KC2DM.Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * The runtime calls this when it needs a KC2DM builder under a parent builder, so that
		 * changes reach the parent through onChanged.
		 */
		@java.lang.Override
		protected final KC2DM.Builder newBuilderForType(
				BuilderParent parent) {
			KC2DM.Builder builder = new KC2DM.Builder(
					parent);
			return builder;
		}

		static {
			// Creates the default instance through the noInit constructor, then gives it field
			// defaults; its bitField0_ stays 0, so every hasX on it is false. initFields reads the
			// default instances of Header and Body, which initialises those classes first.
			defaultInstance = new KC2DM(true);
			defaultInstance.initFields();
		}

		/**
		 * Read view shared by Header and Header.Builder: pushid and deviceid as strings, ppsid as
		 * an int and the nested trans message.
		 */
		public interface HeaderOrBuilder extends
				MessageOrBuilder {

			// optional string pushid = 1;
			boolean hasPushid();

			String getPushid();

			// optional string deviceid = 2;
			boolean hasDeviceid();

			String getDeviceid();

			// optional int32 ppsid = 3;
			boolean hasPpsid();

			int getPpsid();

			// optional .com.eltarix.kpns.KC2DMProtocol.KC2DM.Header.Trans trans = 4;
			boolean hasTrans();

			KC2DM.Header.Trans getTrans();

			KC2DM.Header.TransOrBuilder getTransOrBuilder();
		}

		/**
		 * Nested message carried in KC2DM field 5. None of its fields is required, and its strings
		 * are stored as either String or ByteString and converted on demand.
		 */
		public static final class Header extends GeneratedMessage implements
				KC2DM.HeaderOrBuilder {
			// Use Header.newBuilder() to construct.
			private Header(KC2DM.Header.Builder builder) {
				super(builder);
			}

			private Header(boolean noInit) {
			}

			private static final KC2DM.Header defaultInstance;

			public static KC2DM.Header getDefaultInstance() {
				return defaultInstance;
			}

			@Override
			public final KC2DM.Header getDefaultInstanceForType() {
				return defaultInstance;
			}

			public static final Descriptor getDescriptor() {
				return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_descriptor;
			}

			@Override
			protected final FieldAccessorTable internalGetFieldAccessorTable() {
				return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_fieldAccessorTable;
			}

			/**
			 * Presence bits: 0x01 pushid, 0x02 deviceid, 0x04 ppsid, 0x08 trans. For example, 0x05
			 * means pushid and ppsid are present.
			 */
			int bitField0_;
			// optional string pushid = 1;
			public static final int PUSHID_FIELD_NUMBER = 1;
			/**
			 * Holds either a String or a ByteString, and the accessors below switch it between the two forms.
			 */
			Object pushid_;

			public final boolean hasPushid() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			/**
			 * A stored ByteString is converted on each call. The String is cached back only when Internal.isValidUtf8 accepts it;
			 * otherwise later calls convert again.
			 */
			public final String getPushid() {
				Object ref = pushid_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (Internal.isValidUtf8(bs)) {
						pushid_ = s;
					}
					return s;
				}
			}

			/**
			 * Replaces a stored String with its ByteString form, so later writes and size computations reuse it.
			 */
			private ByteString getPushidBytes() {
				Object ref = pushid_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					pushid_ = b;
					return b;
				} else {
					return (ByteString) ref;
				}
			}

			// optional string deviceid = 2;
			public static final int DEVICEID_FIELD_NUMBER = 2;
			Object deviceid_;

			public final boolean hasDeviceid() {
				return ((bitField0_ & 0x00000002) == 0x00000002);
			}

			/**
			 * Works as getPushid does, but on deviceid_.
			 */
			public final String getDeviceid() {
				Object ref = deviceid_;
				if (ref instanceof String) {
					return (String) ref;
				} else {
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (Internal.isValidUtf8(bs)) {
						deviceid_ = s;
					}
					return s;
				}
			}

			/**
			 * Counterpart of getPushidBytes for deviceid_, used by writeTo and getSerializedSize.
			 */
			private ByteString getDeviceidBytes() {
				Object ref = deviceid_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					deviceid_ = b;
					return b;
				} else {
					return (ByteString) ref;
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
			/**
			 * Holds Trans's default instance when absent, as set by initFields and by the Builder.
			 */
			KC2DM.Header.Trans trans_;

			public final boolean hasTrans() {
				return ((bitField0_ & 0x00000008) == 0x00000008);
			}

			public final KC2DM.Header.Trans getTrans() {
				return trans_;
			}

			public final KC2DM.Header.TransOrBuilder getTransOrBuilder() {
				return trans_;
			}

			/**
			 * Absent-field values for the default instance. The strings start as String, so
			 * reading them needs no conversion.
			 */
			private void initFields() {
				pushid_ = "";
				deviceid_ = "";
				ppsid_ = 0;
				trans_ = KC2DM.Header.Trans.getDefaultInstance();
			}

			private byte memoizedIsInitialized = -1;

			/**
			 * Nothing is checked, so after the first call the cached answer is 1 and every call
			 * returns true.
			 */
			public final boolean isInitialized() {
				byte isInitialized = memoizedIsInitialized;
				if (isInitialized != -1)
					return isInitialized == 1;

				memoizedIsInitialized = 1;
				return true;
			}

			/**
			 * String fields are written through the Bytes helpers, which turn a stored String into
			 * UTF-8 once and keep the result; a later getPushid has to convert back.
			 */
			public final void writeTo(CodedOutputStream output)
					throws IOException {
				getSerializedSize();
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					output.writeBytes(1, getPushidBytes());
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					output.writeBytes(2, getDeviceidBytes());
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					output.writeInt32(3, ppsid_);
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					output.writeMessage(4, trans_);
				}
				getUnknownFields().writeTo(output);
			}

			private int memoizedSerializedSize = -1;

			/**
			 * Example: with only pushid "ab" present, the size is 4 bytes: tag 10, a length byte
			 * holding 2, and the two UTF-8 bytes. Multi-byte characters count by their UTF-8
			 * length, because the size comes from getPushidBytes.
			 */
			public final int getSerializedSize() {
				int size = memoizedSerializedSize;
				if (size != -1)
					return size;

				size = 0;
				if (((bitField0_ & 0x00000001) == 0x00000001)) {
					size += CodedOutputStream
							.computeBytesSize(1, getPushidBytes());
				}
				if (((bitField0_ & 0x00000002) == 0x00000002)) {
					size += CodedOutputStream
							.computeBytesSize(2, getDeviceidBytes());
				}
				if (((bitField0_ & 0x00000004) == 0x00000004)) {
					size += CodedOutputStream
							.computeInt32Size(3, ppsid_);
				}
				if (((bitField0_ & 0x00000008) == 0x00000008)) {
					size += CodedOutputStream
							.computeMessageSize(4, trans_);
				}
				size += getUnknownFields().getSerializedSize();
				memoizedSerializedSize = size;
				return size;
			}

			private static final long serialVersionUID = 0L;

			/**
			 * Builds a Header: the setters mark a field present in bitField0_ with the same bit as the message.
			 */
			public static final class Builder extends GeneratedMessage.Builder<Builder> implements HeaderOrBuilder {
				protected final FieldAccessorTable internalGetFieldAccessorTable() {
					return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_fieldAccessorTable;
				}

				// Construct using KC2DM.Header.newBuilder()
				private Builder() {
				}

				private Builder(BuilderParent parent) {
					super(parent);
				}

				private static Builder create() {
					return new Builder();
				}

				public final KC2DM.Header getDefaultInstanceForType() {
					return KC2DM.Header.getDefaultInstance();
				}

				/**
				 * Header.isInitialized always answers true, so this never throws
				 * UninitializedMessageException.
				 */
				public final KC2DM.Header build() {
					KC2DM.Header result = buildPartial();
					if (!result.isInitialized()) {
						throw new UninitializedMessageException(result);
					}
					return result;
				}

				/**
				 * Cannot fail for Header, because isInitialized always answers true; parse errors
				 * reach the caller only from the tag loop.
				 */
				private KC2DM.Header buildParsed() throws InvalidProtocolBufferException {
					KC2DM.Header result = buildPartial();
					if (!result.isInitialized()) {
						throw new UninitializedMessageException(result).asInvalidProtocolBufferException();
					}
					return result;
				}

				/**
				 * Copies fields and bits into a new Header. String fields are passed on as
				 * whatever object the builder holds, String or ByteString.
				 */
				public final KC2DM.Header buildPartial() {
					KC2DM.Header result = new KC2DM.Header(this);
					result.pushid_ = pushid_;
					result.deviceid_ = deviceid_;
					result.ppsid_ = ppsid_;
					result.trans_ = trans_;
					result.bitField0_ = bitField0_;
					onBuilt();
					return result;
				}

				/**
				 * Present fields of other overwrite those here, trans merges into an existing
				 * trans, and unknown fields are combined.
				 */
				public final Builder mergeFrom(KC2DM.Header other) {
					if (other == KC2DM.Header.getDefaultInstance())
						return this;
					if (other.hasPushid()) {
						// Copies the raw object, which may still be a ByteString from parsing, so
						// a merge performs no UTF-8 conversion.
						pushid_ = other.pushid_;
						bitField0_ |= 0x00000001;
					}
					if (other.hasDeviceid()) {
						deviceid_ = other.deviceid_;
						bitField0_ |= 0x00000002;
					}
					if (other.hasPpsid()) {
						ppsid_ = other.ppsid_;
						bitField0_ |= 0x00000004;
					}
					if (other.hasTrans()) {
						trans_ = hasTrans() ? KC2DM.Header.Trans.newBuilder(trans_).mergeFrom(other.getTrans()).buildPartial() : other.getTrans();
						bitField0_ |= 0x00000008;
					}
					mergeUnknownFields(other.getUnknownFields());
					onChanged();
					return this;
				}

				/**
				 * Tags 10 and 18 are fields 1 and 2 as length-delimited, 24 is field 3 as a
				 * varint, and 34 is field 4 as a nested message (4 * 8 + 2).
				 */
				public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
						throws IOException {
					UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
					while (true) {
						int tag = input.readTag();
						switch (tag) {
						case 0:
							setUnknownFields(unknownFields.build());
							onChanged();
							return this;
						default:
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
								setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							}
							break;
						// The bytes are kept undecoded. Conversion to String waits until getPushid
						// is called on the builder or on the built Header.
						case 10:
							bitField0_ |= 0x00000001;
							pushid_ = input.readBytes();
							break;
						case 18:
							bitField0_ |= 0x00000002;
							deviceid_ = input.readBytes();
							break;
						case 24:
							bitField0_ |= 0x00000004;
							ppsid_ = input.readInt32();
							break;
						case 34: {
							KC2DM.Header.Trans.Builder subBuilder = KC2DM.Header.Trans.newBuilder();
							if (hasTrans()) {
								subBuilder.mergeFrom(getTrans());
							}
							input.readMessage(subBuilder, extensionRegistry);
							trans_ = subBuilder.buildPartial();
							bitField0_ |= 0x00000008;
							break;
						}
						}
					}
				}

				private int bitField0_;

				private Object pushid_ = "";

				public final boolean hasPushid() {
					return (bitField0_ & 0x00000001) == 0x00000001;
				}

				/**
				 * Converts a ByteString and keeps the resulting String without the UTF-8 check the
				 * message getter makes. A Header built afterwards therefore holds this decoded
				 * String rather than the bytes that were read.
				 */
				public final String getPushid() {
					if (!(pushid_ instanceof String)) {
						pushid_ = ((ByteString) pushid_).toStringUtf8();
					}
					return (String) pushid_;
				}

				private Object deviceid_ = "";

				public final boolean hasDeviceid() {
					return (bitField0_ & 0x00000002) == 0x00000002;
				}

				public final String getDeviceid() {
					if (!(deviceid_ instanceof String)) {
						deviceid_ = ((ByteString) deviceid_).toStringUtf8();
					}
					return (String) deviceid_;
				}

				/**
				 * Refuses null, marks deviceid present, and reports the change to any parent
				 * builder through onChanged.
				 */
				public final Builder setDeviceid(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
					deviceid_ = value;
					bitField0_ |= 0x00000002;
					onChanged();
					return this;
				}

				private int ppsid_ = 0;

				public final boolean hasPpsid() {
					return (bitField0_ & 0x00000004) == 0x00000004;
				}

				public final int getPpsid() {
					return ppsid_;
				}

				private KC2DM.Header.Trans trans_ = KC2DM.Header.Trans.getDefaultInstance();

				public final boolean hasTrans() {
					return (bitField0_ & 0x00000008) == 0x00000008;
				}

				public final KC2DM.Header.Trans getTrans() {
					return trans_;
				}

				public final KC2DM.Header.TransOrBuilder getTransOrBuilder() {
					return trans_;
				}

				/**
				 * Builds builderForValue right away. Trans has no required field, so build() does
				 * not throw here.
				 */
				public final Builder setTrans(KC2DM.Header.Trans.Builder builderForValue) {
					trans_ = builderForValue.build();
					bitField0_ |= 0x00000008;
					onChanged();
					return this;
				}
			}

			@java.lang.Override
			protected final Object writeReplace() throws ObjectStreamException {
				return super.writeReplace();
			}

			/**
			 * Same path as KC2DM.parseFrom, but buildParsed cannot reject a Header, so only
			 * malformed bytes fail.
			 */
			public static KC2DM.Header parseFrom(
					ByteString data) throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data)
						.buildParsed();
			}

			public static KC2DM.Header parseFrom(
					ByteString data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data,
						extensionRegistry).buildParsed();
			}

			public static KC2DM.Header parseFrom(
					byte[] data) throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data)
						.buildParsed();
			}

			public static KC2DM.Header parseFrom(
					byte[] data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return newBuilder().mergeFrom(data,
						extensionRegistry).buildParsed();
			}

			public static KC2DM.Header parseFrom(
					InputStream input) throws IOException {
				return newBuilder().mergeFrom(input)
						.buildParsed();
			}

			public static KC2DM.Header parseFrom(
					InputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return newBuilder().mergeFrom(input,
						extensionRegistry).buildParsed();
			}

			public static KC2DM.Header parseDelimitedFrom(
					InputStream input) throws IOException {
				KC2DM.Header.Builder builder = newBuilder();
				if (builder.mergeDelimitedFrom(input)) {
					return builder.buildParsed();
				} else {
					return null;
				}
			}

			public static KC2DM.Header parseDelimitedFrom(
					InputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				KC2DM.Header.Builder builder = newBuilder();
				if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
					return builder.buildParsed();
				} else {
					return null;
				}
			}

			public static KC2DM.Header parseFrom(
					CodedInputStream input) throws IOException {
				return newBuilder().mergeFrom(input)
						.buildParsed();
			}

			public static KC2DM.Header parseFrom(
					CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				return newBuilder().mergeFrom(input, extensionRegistry)
						.buildParsed();
			}

			public static KC2DM.Header.Builder newBuilder() {
				return KC2DM.Header.Builder.create();
			}

			public final KC2DM.Header.Builder newBuilderForType() {
				return newBuilder();
			}

			public static KC2DM.Header.Builder newBuilder(
					KC2DM.Header prototype) {
				return newBuilder().mergeFrom(prototype);
			}

			public final KC2DM.Header.Builder toBuilder() {
				return newBuilder(this);
			}

			@java.lang.Override
			protected final KC2DM.Header.Builder newBuilderForType(
					BuilderParent parent) {
				KC2DM.Header.Builder builder = new KC2DM.Header.Builder(
						parent);
				return builder;
			}

			static {
				// Same two steps as KC2DM's static block. initFields reads Trans's default
				// instance, which initialises Trans first.
				defaultInstance = new KC2DM.Header(true);
				defaultInstance.initFields();
			}

			/**
			 * Read view shared by Trans and Trans.Builder: four int32 fields id, date, retry and
			 * expiry, each with its own presence bit.
			 */
			public abstract interface TransOrBuilder extends MessageOrBuilder
			{
				public abstract boolean hasId();

				public abstract int getId();

				public abstract boolean hasDate();

				public abstract int getDate();

				public abstract boolean hasRetry();

				public abstract int getRetry();

				public abstract boolean hasExpiry();

				public abstract int getExpiry();
			}

			/**
			 * Innermost message, carried in Header field 4. It has four optional int32 fields and
			 * no required one.
			 */
			public static final class Trans extends GeneratedMessage
			  implements KC2DM.Header.TransOrBuilder
			{
			  /**
			   * Created by this field initializer, which runs before the static block at the end
			   * of the class calls initFields on it.
			   */
			  private static final KC2DM.Header.Trans defaultInstance = new KC2DM.Header.Trans(true);
			  /**
			   * Presence bits: 0x1 id, 0x2 date, 0x4 retry, 0x8 expiry. The hasX methods below
			   * compare against the bit value itself, e.g. (bitField0_ & 0x4) == 4.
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
			  private byte memoizedIsInitialized = -1;
			  private int memoizedSerializedSize = -1;
			  private static final long serialVersionUID = 0L;

			  /**
			   * Builds a Trans: the setters mark a field present in bitField0_ with the same bit as the message.
			   */
			  public static final class Builder extends GeneratedMessage.Builder<Builder> implements TransOrBuilder {
			  	protected final FieldAccessorTable internalGetFieldAccessorTable() {
			  		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_fieldAccessorTable;
			  	}

			  	// Construct using KC2DM.Header.Trans.newBuilder()
			  	private Builder() {
			  	}

			  	private Builder(BuilderParent parent) {
			  		super(parent);
			  	}

			  	private static Builder create() {
			  		return new Builder();
			  	}

			  	public final KC2DM.Header.Trans getDefaultInstanceForType() {
			  		return KC2DM.Header.Trans.getDefaultInstance();
			  	}

			  	public final KC2DM.Header.Trans build() {
			  		KC2DM.Header.Trans result = buildPartial();
			  		if (!result.isInitialized()) {
			  			throw new UninitializedMessageException(result);
			  		}
			  		return result;
			  	}

			  	private KC2DM.Header.Trans buildParsed() throws InvalidProtocolBufferException {
			  		KC2DM.Header.Trans result = buildPartial();
			  		if (!result.isInitialized()) {
			  			throw new UninitializedMessageException(result).asInvalidProtocolBufferException();
			  		}
			  		return result;
			  	}

			  	/**
			  	 * Copies the four ints and the bits; no strings or nested messages are involved.
			  	 */
			  	public final KC2DM.Header.Trans buildPartial() {
			  		KC2DM.Header.Trans result = new KC2DM.Header.Trans(this);
			  		result.id_ = id_;
			  		result.date_ = date_;
			  		result.retry_ = retry_;
			  		result.expiry_ = expiry_;
			  		result.bitField0_ = bitField0_;
			  		onBuilt();
			  		return result;
			  	}

			  	/**
			  	 * Copies each int32 field present in other and sets its bit; there is nothing
			  	 * nested to merge.
			  	 */
			  	public final Builder mergeFrom(KC2DM.Header.Trans other) {
			  		if (other == KC2DM.Header.Trans.getDefaultInstance())
			  			return this;
			  		if (other.hasId()) {
			  			id_ = other.id_;
			  			bitField0_ |= 0x00000001;
			  		}
			  		if (other.hasDate()) {
			  			date_ = other.date_;
			  			bitField0_ |= 0x00000002;
			  		}
			  		if (other.hasRetry()) {
			  			retry_ = other.retry_;
			  			bitField0_ |= 0x00000004;
			  		}
			  		if (other.hasExpiry()) {
			  			expiry_ = other.expiry_;
			  			bitField0_ |= 0x00000008;
			  		}
			  		mergeUnknownFields(other.getUnknownFields());
			  		onChanged();
			  		return this;
			  	}

			  	/**
			  	 * All four fields are varints: tag 8 is id, 16 is date, 24 is retry and 32 is
			  	 * expiry. Any other tag goes to the unknown fields.
			  	 */
			  	public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			  			throws IOException {
			  		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
			  		while (true) {
			  			int tag = input.readTag();
			  			switch (tag) {
			  			case 0:
			  				setUnknownFields(unknownFields.build());
			  				onChanged();
			  				return this;
			  			default:
			  				if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
			  					setUnknownFields(unknownFields.build());
			  					onChanged();
			  					return this;
			  				}
			  				break;
			  			case 8:
			  				bitField0_ |= 0x00000001;
			  				id_ = input.readInt32();
			  				break;
			  			case 16:
			  				bitField0_ |= 0x00000002;
			  				date_ = input.readInt32();
			  				break;
			  			case 24:
			  				bitField0_ |= 0x00000004;
			  				retry_ = input.readInt32();
			  				break;
			  			case 32:
			  				bitField0_ |= 0x00000008;
			  				expiry_ = input.readInt32();
			  				break;
			  			}
			  		}
			  	}

			  	private int bitField0_;

			  	private int id_ = 0;

			  	public final boolean hasId() {
			  		return (bitField0_ & 0x00000001) == 0x00000001;
			  	}

			  	public final int getId() {
			  		return id_;
			  	}

			  	/**
			  	 * Sets id and marks it present; a value of 0 still counts as present and is
			  	 * written.
			  	 */
			  	public final Builder setId(int value) {
			  		id_ = value;
			  		bitField0_ |= 0x00000001;
			  		onChanged();
			  		return this;
			  	}

			  	private int date_ = 0;

			  	public final boolean hasDate() {
			  		return (bitField0_ & 0x00000002) == 0x00000002;
			  	}

			  	public final int getDate() {
			  		return date_;
			  	}

			  	private int retry_ = 0;

			  	public final boolean hasRetry() {
			  		return (bitField0_ & 0x00000004) == 0x00000004;
			  	}

			  	public final int getRetry() {
			  		return retry_;
			  	}

			  	private int expiry_ = 0;

			  	public final boolean hasExpiry() {
			  		return (bitField0_ & 0x00000008) == 0x00000008;
			  	}

			  	public final int getExpiry() {
			  		return expiry_;
			  	}
			  }

			  private Trans(KC2DM.Header.Trans.Builder builder)
			  {
			    super(builder);
			  }
			  private Trans(boolean noInit) {
			  }
			  public static KC2DM.Header.Trans getDefaultInstance() { return defaultInstance; } 
			  public final KC2DM.Header.Trans getDefaultInstanceForType() {
			    return defaultInstance;
			  }

			  public static final Descriptor getDescriptor() {
			    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_descriptor;
			  }

			  protected final FieldAccessorTable internalGetFieldAccessorTable() {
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

			  private void initFields() {
			    this.id_ = 0;
			    this.date_ = 0;
			    this.retry_ = 0;
			    this.expiry_ = 0;
			  }
			  /**
			   * Trans has nothing to check, so this is true on every call, with the answer cached
			   * after the first call.
			   */
			  public final boolean isInitialized() {
			    byte initialized = this.memoizedIsInitialized;
			    if (initialized != -1)
			      return initialized == 1;
			    this.memoizedIsInitialized = 1;
			    return true;
			  }

			  public final void writeTo(CodedOutputStream output) throws IOException {
			    getSerializedSize();
			    if ((this.bitField0_ & 0x1) == 1) {
			      output.writeInt32(1, this.id_);
			    }
			    if ((this.bitField0_ & 0x2) == 2) {
			      output.writeInt32(2, this.date_);
			    }
			    if ((this.bitField0_ & 0x4) == 4) {
			      output.writeInt32(3, this.retry_);
			    }
			    if ((this.bitField0_ & 0x8) == 8) {
			      output.writeInt32(4, this.expiry_);
			    }
			    getUnknownFields().writeTo(output);
			  }

			  /**
			   * Example: id 300 costs 3 bytes, one tag byte and two varint bytes, since 300
			   * exceeds 127. A negative int32 such as -1 is sign-extended to ten varint bytes, 11
			   * bytes in total.
			   */
			  public final int getSerializedSize() {
			    int size = this.memoizedSerializedSize;
			    if (size != -1) {
			      return size;
			    }
			    size = 0;
			    if ((this.bitField0_ & 0x1) == 1)
			      size += CodedOutputStream.computeInt32Size(1, this.id_);
			    if ((this.bitField0_ & 0x2) == 2)
			      size += CodedOutputStream.computeInt32Size(2, this.date_);
			    if ((this.bitField0_ & 0x4) == 4)
			      size += CodedOutputStream.computeInt32Size(3, this.retry_);
			    if ((this.bitField0_ & 0x8) == 8) {
			      size += CodedOutputStream.computeInt32Size(4, this.expiry_);
			    }
			    size += getUnknownFields().getSerializedSize();
			    this.memoizedSerializedSize = size;

			    return size;
			  }

			  protected final Object writeReplace() throws ObjectStreamException
			  {
			    return super.writeReplace();
			  }

			  public static KC2DM.Header.Trans parseFrom(ByteString data)
			    throws InvalidProtocolBufferException
			  {
			    return newBuilder().mergeFrom(data).buildParsed();
			  }
			  public static KC2DM.Header.Trans parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			    return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
			  }
			  public static KC2DM.Header.Trans parseFrom(byte[] data) throws InvalidProtocolBufferException {
			    return newBuilder().mergeFrom(data).buildParsed();
			  }
			  public static KC2DM.Header.Trans parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			    return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
			  }
			  public static KC2DM.Header.Trans parseFrom(InputStream input) throws IOException {
			    return newBuilder().mergeFrom(input).buildParsed();
			  }
			  public static KC2DM.Header.Trans parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
			  }
			  public static KC2DM.Header.Trans parseDelimitedFrom(InputStream input) throws IOException {
			    KC2DM.Header.Trans.Builder builder = newBuilder();
			    if (builder.mergeDelimitedFrom(input)) {
			      return builder.buildParsed();
			    }
			    return null;
			  }
			  public static KC2DM.Header.Trans parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			    KC2DM.Header.Trans.Builder builder = newBuilder();
			    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			      return builder.buildParsed();
			    }
			    return null;
			  }
			  public static KC2DM.Header.Trans parseFrom(CodedInputStream input) throws IOException {
			    return newBuilder().mergeFrom(input).buildParsed();
			  }
			  public static KC2DM.Header.Trans parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
			  }

			  public static KC2DM.Header.Trans.Builder newBuilder() {
			    return KC2DM.Header.Trans.Builder.create();
			  } 
			  public final KC2DM.Header.Trans.Builder newBuilderForType() { return newBuilder(); }

			  public static KC2DM.Header.Trans.Builder newBuilder(KC2DM.Header.Trans prototype) {
			    return newBuilder().mergeFrom(prototype);
			  } 
			  public final KC2DM.Header.Trans.Builder toBuilder() { return newBuilder(this); }

			  protected final KC2DM.Header.Trans.Builder newBuilderForType(BuilderParent parent)
			  {
			    return new KC2DM.Header.Trans.Builder(parent);
			  }

			  /**
			   * Runs after the defaultInstance field initializer near the top of the class, so the
			   * instance already exists here.
			   */
			  static
			  {
			    defaultInstance.initFields();
			  }
			}
		}

		/**
		 * Read view shared by Body and Body.Builder: an int32 result and the three nested messages
		 * push, pps and param.
		 */
		public abstract interface BodyOrBuilder extends MessageOrBuilder
		{
			public abstract boolean hasResult();

			public abstract int getResult();

			public abstract boolean hasPush();

			public abstract KC2DM.Body.Push getPush();

			public abstract KC2DM.Body.PushOrBuilder getPushOrBuilder();

			public abstract boolean hasPps();

			public abstract KC2DM.Body.PPS getPps();

			public abstract KC2DM.Body.PPSOrBuilder getPpsOrBuilder();

			public abstract boolean hasParam();

			public abstract KC2DM.Body.Param getParam();

			public abstract KC2DM.Body.ParamOrBuilder getParamOrBuilder();
		}

		/**
		 * Optional part of KC2DM, field 6: an int32 result and the nested Push, PPS and Param
		 * messages, none of them required.
		 */
		public static final class Body extends GeneratedMessage
		  implements KC2DM.BodyOrBuilder
		{
		  private static final KC2DM.Body defaultInstance = new KC2DM.Body(true);
		  /**
		   * Presence bits: 0x1 result, 0x2 push, 0x4 pps, 0x8 param.
		   */
		  int bitField0_;
		  public static final int RESULT_FIELD_NUMBER = 1;
		  int result_;
		  public static final int PUSH_FIELD_NUMBER = 2;
		  KC2DM.Body.Push push_;
		  public static final int PPS_FIELD_NUMBER = 3;
		  KC2DM.Body.PPS pps_;
		  public static final int PARAM_FIELD_NUMBER = 4;
		  KC2DM.Body.Param param_;
		  private byte memoizedIsInitialized = -1;
		  private int memoizedSerializedSize = -1;
		  private static final long serialVersionUID = 0L;

		  /**
		   * Builds a Body: the setters mark a field present in bitField0_ with the same bit as the message.
		   */
		  public static final class Builder extends GeneratedMessage.Builder<Builder> implements BodyOrBuilder {
		  	protected final FieldAccessorTable internalGetFieldAccessorTable() {
		  		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_fieldAccessorTable;
		  	}

		  	// Construct using KC2DM.Body.newBuilder()
		  	private Builder() {
		  	}

		  	private Builder(BuilderParent parent) {
		  		super(parent);
		  	}

		  	private static Builder create() {
		  		return new Builder();
		  	}

		  	public final KC2DM.Body getDefaultInstanceForType() {
		  		return KC2DM.Body.getDefaultInstance();
		  	}

		  	public final KC2DM.Body build() {
		  		KC2DM.Body result = buildPartial();
		  		if (!result.isInitialized()) {
		  			throw new UninitializedMessageException(result);
		  		}
		  		return result;
		  	}

		  	private KC2DM.Body buildParsed() throws InvalidProtocolBufferException {
		  		KC2DM.Body result = buildPartial();
		  		if (!result.isInitialized()) {
		  			throw new UninitializedMessageException(result).asInvalidProtocolBufferException();
		  		}
		  		return result;
		  	}

		  	/**
		  	 * Copies result, the three nested messages by reference, and the bits, without any
		  	 * check.
		  	 */
		  	public final KC2DM.Body buildPartial() {
		  		KC2DM.Body result = new KC2DM.Body(this);
		  		result.result_ = result_;
		  		result.push_ = push_;
		  		result.pps_ = pps_;
		  		result.param_ = param_;
		  		result.bitField0_ = bitField0_;
		  		onBuilt();
		  		return result;
		  	}

		  	/**
		  	 * result is replaced when present in other. push, pps and param merge into existing
		  	 * ones the way KC2DM merges its header; for example, a Push with appid here and one
		  	 * with payload in other give one Push with both.
		  	 */
		  	public final Builder mergeFrom(KC2DM.Body other) {
		  		if (other == KC2DM.Body.getDefaultInstance())
		  			return this;
		  		if (other.hasResult()) {
		  			result_ = other.result_;
		  			bitField0_ |= 0x00000001;
		  		}
		  		if (other.hasPush()) {
		  			push_ = hasPush() ? KC2DM.Body.Push.newBuilder(push_).mergeFrom(other.getPush()).buildPartial() : other.getPush();
		  			bitField0_ |= 0x00000002;
		  		}
		  		if (other.hasPps()) {
		  			pps_ = hasPps() ? KC2DM.Body.PPS.newBuilder(pps_).mergeFrom(other.getPps()).buildPartial() : other.getPps();
		  			bitField0_ |= 0x00000004;
		  		}
		  		if (other.hasParam()) {
		  			param_ = hasParam() ? KC2DM.Body.Param.newBuilder(param_).mergeFrom(other.getParam()).buildPartial() : other.getParam();
		  			bitField0_ |= 0x00000008;
		  		}
		  		mergeUnknownFields(other.getUnknownFields());
		  		onChanged();
		  		return this;
		  	}

		  	/**
		  	 * Tag 8 is result as a varint. Tags 18, 26 and 34 are push, pps and param as
		  	 * length-delimited messages, each merged into a message already present.
		  	 */
		  	public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		  			throws IOException {
		  		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
		  		while (true) {
		  			int tag = input.readTag();
		  			switch (tag) {
		  			case 0:
		  				setUnknownFields(unknownFields.build());
		  				onChanged();
		  				return this;
		  			default:
		  				if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
		  					setUnknownFields(unknownFields.build());
		  					onChanged();
		  					return this;
		  				}
		  				break;
		  			case 8:
		  				bitField0_ |= 0x00000001;
		  				result_ = input.readInt32();
		  				break;
		  			case 18: {
		  				KC2DM.Body.Push.Builder subBuilder = KC2DM.Body.Push.newBuilder();
		  				if (hasPush()) {
		  					subBuilder.mergeFrom(getPush());
		  				}
		  				input.readMessage(subBuilder, extensionRegistry);
		  				push_ = subBuilder.buildPartial();
		  				bitField0_ |= 0x00000002;
		  				break;
		  			}
		  			case 26: {
		  				KC2DM.Body.PPS.Builder subBuilder = KC2DM.Body.PPS.newBuilder();
		  				if (hasPps()) {
		  					subBuilder.mergeFrom(getPps());
		  				}
		  				input.readMessage(subBuilder, extensionRegistry);
		  				pps_ = subBuilder.buildPartial();
		  				bitField0_ |= 0x00000004;
		  				break;
		  			}
		  			case 34: {
		  				KC2DM.Body.Param.Builder subBuilder = KC2DM.Body.Param.newBuilder();
		  				if (hasParam()) {
		  					subBuilder.mergeFrom(getParam());
		  				}
		  				input.readMessage(subBuilder, extensionRegistry);
		  				param_ = subBuilder.buildPartial();
		  				bitField0_ |= 0x00000008;
		  				break;
		  			}
		  			}
		  		}
		  	}

		  	private int bitField0_;

		  	private int result_ = 0;

		  	public final boolean hasResult() {
		  		return (bitField0_ & 0x00000001) == 0x00000001;
		  	}

		  	public final int getResult() {
		  		return result_;
		  	}

		  	/**
		  	 * Sets result and marks it present, so writeTo emits it even when the value is 0.
		  	 */
		  	public final Builder setResult(int value) {
		  		result_ = value;
		  		bitField0_ |= 0x00000001;
		  		onChanged();
		  		return this;
		  	}

		  	private KC2DM.Body.Push push_ = KC2DM.Body.Push.getDefaultInstance();

		  	public final boolean hasPush() {
		  		return (bitField0_ & 0x00000002) == 0x00000002;
		  	}

		  	public final KC2DM.Body.Push getPush() {
		  		return push_;
		  	}

		  	public final KC2DM.Body.PushOrBuilder getPushOrBuilder() {
		  		return push_;
		  	}

		  	/**
		  	 * Builds the Push at once. Push has no required field, so build() does not fail.
		  	 */
		  	public final Builder setPush(KC2DM.Body.Push.Builder builderForValue) {
		  		push_ = builderForValue.build();
		  		bitField0_ |= 0x00000002;
		  		onChanged();
		  		return this;
		  	}

		  	private KC2DM.Body.PPS pps_ = KC2DM.Body.PPS.getDefaultInstance();

		  	public final boolean hasPps() {
		  		return (bitField0_ & 0x00000004) == 0x00000004;
		  	}

		  	public final KC2DM.Body.PPS getPps() {
		  		return pps_;
		  	}

		  	public final KC2DM.Body.PPSOrBuilder getPpsOrBuilder() {
		  		return pps_;
		  	}

		  	private KC2DM.Body.Param param_ = KC2DM.Body.Param.getDefaultInstance();

		  	public final boolean hasParam() {
		  		return (bitField0_ & 0x00000008) == 0x00000008;
		  	}

		  	public final KC2DM.Body.Param getParam() {
		  		return param_;
		  	}

		  	public final KC2DM.Body.ParamOrBuilder getParamOrBuilder() {
		  		return param_;
		  	}

		  	public final Builder setParam(KC2DM.Body.Param.Builder builderForValue) {
		  		param_ = builderForValue.build();
		  		bitField0_ |= 0x00000008;
		  		onChanged();
		  		return this;
		  	}
		  }

		  private Body(KC2DM.Body.Builder builder)
		  {
		    super(builder);
		  }
		  private Body(boolean noInit) {
		  }
		  public static KC2DM.Body getDefaultInstance() {
		    return defaultInstance; } 
		  public final KC2DM.Body getDefaultInstanceForType() { return defaultInstance; }

		  public static final Descriptor getDescriptor() {
		    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_descriptor;
		  }

		  protected final FieldAccessorTable internalGetFieldAccessorTable() {
		    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_fieldAccessorTable;
		  }

		  public final boolean hasResult() {
		    return (this.bitField0_ & 0x1) == 1;
		  }
		  public final int getResult() { return this.result_; }

		  public final boolean hasPush() {
		    return (this.bitField0_ & 0x2) == 2;
		  }
		  public final KC2DM.Body.Push getPush() { return this.push_; }

		  public final KC2DM.Body.PushOrBuilder getPushOrBuilder()
		  {
		    return this.push_;
		  }

		  public final boolean hasPps() {
		    return (this.bitField0_ & 0x4) == 4;
		  }
		  public final KC2DM.Body.PPS getPps() { return this.pps_; }

		  public final KC2DM.Body.PPSOrBuilder getPpsOrBuilder()
		  {
		    return this.pps_;
		  }

		  public final boolean hasParam() {
		    return (this.bitField0_ & 0x8) == 8;
		  }
		  public final KC2DM.Body.Param getParam() {
		    return this.param_; }

		  public final KC2DM.Body.ParamOrBuilder getParamOrBuilder() {
		    return this.param_;
		  }

		  /**
		   * Absent nested messages read as their default instances, and result reads as 0.
		   */
		  private void initFields()
		  {
		    this.result_ = 0;
		    this.push_ = KC2DM.Body.Push.getDefaultInstance();
		    this.pps_ = KC2DM.Body.PPS.getDefaultInstance();
		    this.param_ = KC2DM.Body.Param.getDefaultInstance();
		  }
		  public final boolean isInitialized() {
		    byte initialized = this.memoizedIsInitialized;
		    if (initialized != -1)
		      return initialized == 1;
		    this.memoizedIsInitialized = 1;
		    return true;
		  }

		  public final void writeTo(CodedOutputStream output) throws IOException {
		    getSerializedSize();
		    if ((this.bitField0_ & 0x1) == 1) {
		      output.writeInt32(1, this.result_);
		    }
		    if ((this.bitField0_ & 0x2) == 2) {
		      output.writeMessage(2, this.push_);
		    }
		    if ((this.bitField0_ & 0x4) == 4) {
		      output.writeMessage(3, this.pps_);
		    }
		    if ((this.bitField0_ & 0x8) == 8) {
		      output.writeMessage(4, this.param_);
		    }
		    getUnknownFields().writeTo(output);
		  }

		  /**
		   * Presence, not value, decides what is counted: result 0 with its bit set still costs 2
		   * bytes, tag 8 plus a zero varint.
		   */
		  public final int getSerializedSize() {
		    int size = this.memoizedSerializedSize;
		    if (size != -1) {
		      return size;
		    }
		    size = 0;
		    if ((this.bitField0_ & 0x1) == 1)
		      size += CodedOutputStream.computeInt32Size(1, this.result_);
		    if ((this.bitField0_ & 0x2) == 2)
		      size += CodedOutputStream.computeMessageSize(2, this.push_);
		    if ((this.bitField0_ & 0x4) == 4)
		      size += CodedOutputStream.computeMessageSize(3, this.pps_);
		    if ((this.bitField0_ & 0x8) == 8) {
		      size += CodedOutputStream.computeMessageSize(4, this.param_);
		    }
		    size += getUnknownFields().getSerializedSize();
		    this.memoizedSerializedSize = size;

		    return size;
		  }

		  protected final Object writeReplace() throws ObjectStreamException
		  {
		    return super.writeReplace();
		  }

		  /**
		   * Same tag loop and buildParsed path as the other messages. Body requires nothing, so
		   * only malformed bytes fail.
		   */
		  public static KC2DM.Body parseFrom(ByteString data)
		    throws InvalidProtocolBufferException
		  {
		    return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static KC2DM.Body parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		  }
		  public static KC2DM.Body parseFrom(byte[] data) throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static KC2DM.Body parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		  }
		  public static KC2DM.Body parseFrom(InputStream input) throws IOException {
		    return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static KC2DM.Body parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		  }
		  public static KC2DM.Body parseDelimitedFrom(InputStream input) throws IOException {
		    KC2DM.Body.Builder builder = newBuilder();
		    if (builder.mergeDelimitedFrom(input)) {
		      return builder.buildParsed();
		    }
		    return null;
		  }
		  public static KC2DM.Body parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		    KC2DM.Body.Builder builder = newBuilder();
		    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
		      return builder.buildParsed();
		    }
		    return null;
		  }
		  public static KC2DM.Body parseFrom(CodedInputStream input) throws IOException {
		    return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static KC2DM.Body parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		    return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		  }

		  public static KC2DM.Body.Builder newBuilder() {
		    return KC2DM.Body.Builder.create();
		  } 
		  public final KC2DM.Body.Builder newBuilderForType() { return newBuilder(); }

		  public static KC2DM.Body.Builder newBuilder(KC2DM.Body prototype) {
		    return newBuilder().mergeFrom(prototype);
		  } 
		  public final KC2DM.Body.Builder toBuilder() { return newBuilder(this); }

		  protected final KC2DM.Body.Builder newBuilderForType(BuilderParent parent)
		  {
		    return new KC2DM.Body.Builder(parent);
		  }

		  static
		  {
		    defaultInstance.initFields();
		  }

			/**
			 * Read view shared by Push and Push.Builder: appid and mreply as int32, pkgname and
			 * payload as strings.
			 */
			public abstract interface PushOrBuilder
				extends MessageOrBuilder
			{
				public abstract boolean hasAppid();
				public abstract int getAppid();
				public abstract boolean hasPkgname();
				public abstract String getPkgname();
				public abstract boolean hasPayload();
				public abstract String getPayload();
				public abstract boolean hasMreply();
				public abstract int getMreply();
			}

			/**
			 * Message carried in Body field 2 with four optional fields. pkgname and payload use
			 * the String-or-ByteString scheme described at pkgname_.
			 */
			public static final class Push extends GeneratedMessage
				implements KC2DM.Body.PushOrBuilder
			{
				private Push(KC2DM.Body.Push.Builder builder)
				{
					super(builder);
				}
				// Used only to create the default instance.
				private Push(boolean noInit) {

				}

				/**
				 * Created in its field initializer; the static block at the end of the class then
				 * calls initFields on it.
				 */
				private static final KC2DM.Body.Push defaultInstance = new KC2DM.Body.Push(true);

				public static KC2DM.Body.Push getDefaultInstance()
				{
					return defaultInstance;
				}

				public final KC2DM.Body.Push getDefaultInstanceForType()
				{
					return defaultInstance;
				}

				public static final Descriptor getDescriptor() 
				{
					return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_descriptor;
				}

				protected final FieldAccessorTable internalGetFieldAccessorTable()
				{
					return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_fieldAccessorTable;
				}

				/**
				 * Presence bits: 0x1 appid, 0x2 pkgname, 0x4 payload, 0x8 mreply.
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
				 * Holds either a String or a ByteString, and the accessors below switch it between the two forms;
				 * payload_ works the same way.
				 */
				Object pkgname_;
				public final boolean hasPkgname()
				{
					return (this.bitField0_ & 0x2) == 2;
				}
				/**
				 * Returns the cached String if present. Otherwise it converts the ByteString and caches the String only
				 * when Internal.isValidUtf8 accepts the bytes, so rejected bytes are converted again on every call.
				 */
				public final String getPkgname()
				{
					Object ref = this.pkgname_;
					if ((ref instanceof String))
						return (String)ref;
					ByteString bytes = (ByteString)ref;
					String str = bytes.toStringUtf8();
					if (Internal.isValidUtf8(bytes))
						this.pkgname_ = str;
					return str;
				}

				/**
				 * Replaces a cached String with its ByteString form, so a later getPkgname has to convert it back.
				 */
				private ByteString getPkgnameBytes() {
					Object ref = this.pkgname_;
					if ((ref instanceof String)) {
						ByteString bytes = ByteString.copyFromUtf8((String)ref);
						this.pkgname_ = bytes;
						return bytes;
					}
					return (ByteString)ref;
				}

				public static final int PAYLOAD_FIELD_NUMBER = 3;
				Object payload_;
				public final boolean hasPayload()
				{
					return (this.bitField0_ & 0x4) == 4;
				}
				/**
				 * Same caching rule as getPkgname, applied to payload_.
				 */
				public final String getPayload()
				{
					Object ref = this.payload_;
					if ((ref instanceof String))
						return (String)ref;
					ByteString bytes = (ByteString)ref;
					String str = bytes.toStringUtf8();
					if (Internal.isValidUtf8(bytes))
						this.payload_ = str;
					return str;
				}

				/**
				 * Counterpart of getPkgnameBytes for payload_, used by writeTo and
				 * getSerializedSize.
				 */
				private ByteString getPayloadBytes() {
					Object ref = this.payload_;
					if ((ref instanceof String)) {
						ByteString bytes = ByteString.copyFromUtf8((String)ref);
						this.payload_ = bytes;
						return bytes;
					}
					return (ByteString)ref;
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

				/**
				 * Absent values are 0 for the ints and a String for the text fields, so reading
				 * the default instance needs no conversion.
				 */
				private void initFields() {
					this.appid_ = 0;
					this.pkgname_ = "";
					this.payload_ = "";
					this.mreply_ = 0;
				}
				private byte memoizedIsInitialized = -1;

				public final boolean isInitialized() {
					byte isInitialized = this.memoizedIsInitialized;
					if (isInitialized != -1) return isInitialized == 1;
					this.memoizedIsInitialized = 1;
					return true;
				}

				/**
				 * Fields 2 and 3 go out as length-delimited UTF-8 bytes from getPkgnameBytes and
				 * getPayloadBytes. When the size was not yet cached, the getSerializedSize call
				 * above has already converted them.
				 */
				public final void writeTo(CodedOutputStream output)
					throws IOException
				{
					getSerializedSize();
					if ((this.bitField0_ & 0x1) == 1)
						output.writeInt32(1, this.appid_);

					if ((this.bitField0_ & 0x2) == 2)
						output.writeBytes(2, getPkgnameBytes());

					if ((this.bitField0_ & 0x4) == 4)
						output.writeBytes(3, getPayloadBytes());

					if ((this.bitField0_ & 0x8) == 8)
						output.writeInt32(4, this.mreply_);

					getUnknownFields().writeTo(output);
				}

				private int memoizedSerializedSize = -1;

				/**
				 * Example: a payload of 200 ASCII characters costs 1 tag byte, 2 length bytes and
				 * 200 data bytes, 203 in all, because 200 needs a two-byte varint.
				 */
				public final int getSerializedSize()
				{
					int size = this.memoizedSerializedSize;
					if (size != -1) return size;

					size = 0;
					if ((this.bitField0_ & 0x1) == 1)
						size += CodedOutputStream.computeInt32Size(1, this.appid_);

					if ((this.bitField0_ & 0x2) == 2)
						size += CodedOutputStream.computeBytesSize(2, getPkgnameBytes());

					if ((this.bitField0_ & 0x4) == 4)
						size += CodedOutputStream.computeBytesSize(3, getPayloadBytes());

					if ((this.bitField0_ & 0x8) == 8)
						size += CodedOutputStream.computeInt32Size(4, this.mreply_);

					size += getUnknownFields().getSerializedSize();
					this.memoizedSerializedSize = size;
					return size;
				}

				private static final long serialVersionUID = 0L;

				/**
				 * Builds a Push: the setters mark a field present in bitField0_ with the same bit as the message.
				 */
				public static final class Builder extends GeneratedMessage.Builder<Builder> implements PushOrBuilder {
					protected final FieldAccessorTable internalGetFieldAccessorTable() {
						return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_fieldAccessorTable;
					}

					// Construct using KC2DM.Body.Push.newBuilder()
					private Builder() {
					}

					private Builder(BuilderParent parent) {
						super(parent);
					}

					private static Builder create() {
						return new Builder();
					}

					public final KC2DM.Body.Push getDefaultInstanceForType() {
						return KC2DM.Body.Push.getDefaultInstance();
					}

					public final KC2DM.Body.Push build() {
						KC2DM.Body.Push result = buildPartial();
						if (!result.isInitialized()) {
							throw new UninitializedMessageException(result);
						}
						return result;
					}

					private KC2DM.Body.Push buildParsed() throws InvalidProtocolBufferException {
						KC2DM.Body.Push result = buildPartial();
						if (!result.isInitialized()) {
							throw new UninitializedMessageException(result).asInvalidProtocolBufferException();
						}
						return result;
					}

					/**
					 * Copies the fields into a new Push. pkgname and payload go over as the
					 * builder's raw objects, so a value set as a String stays a String.
					 */
					public final KC2DM.Body.Push buildPartial() {
						KC2DM.Body.Push result = new KC2DM.Body.Push(this);
						result.appid_ = appid_;
						result.pkgname_ = pkgname_;
						result.payload_ = payload_;
						result.mreply_ = mreply_;
						result.bitField0_ = bitField0_;
						onBuilt();
						return result;
					}

					/**
					 * Copies present fields from other. The strings travel as their raw String or
					 * ByteString objects, unconverted.
					 */
					public final Builder mergeFrom(KC2DM.Body.Push other) {
						if (other == KC2DM.Body.Push.getDefaultInstance())
							return this;
						if (other.hasAppid()) {
							appid_ = other.appid_;
							bitField0_ |= 0x00000001;
						}
						if (other.hasPkgname()) {
							pkgname_ = other.pkgname_;
							bitField0_ |= 0x00000002;
						}
						if (other.hasPayload()) {
							payload_ = other.payload_;
							bitField0_ |= 0x00000004;
						}
						if (other.hasMreply()) {
							mreply_ = other.mreply_;
							bitField0_ |= 0x00000008;
						}
						mergeUnknownFields(other.getUnknownFields());
						onChanged();
						return this;
					}

					/**
					 * Tags: 8 is appid, 18 pkgname, 26 payload and 32 mreply. The two strings stay
					 * ByteString until a getter converts them.
					 */
					public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
							throws IOException {
						UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
						while (true) {
							int tag = input.readTag();
							switch (tag) {
							case 0:
								setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							default:
								if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
									setUnknownFields(unknownFields.build());
									onChanged();
									return this;
								}
								break;
							case 8:
								bitField0_ |= 0x00000001;
								appid_ = input.readInt32();
								break;
							case 18:
								bitField0_ |= 0x00000002;
								pkgname_ = input.readBytes();
								break;
							case 26:
								bitField0_ |= 0x00000004;
								payload_ = input.readBytes();
								break;
							case 32:
								bitField0_ |= 0x00000008;
								mreply_ = input.readInt32();
								break;
							}
						}
					}

					private int bitField0_;

					private int appid_ = 0;

					public final boolean hasAppid() {
						return (bitField0_ & 0x00000001) == 0x00000001;
					}

					public final int getAppid() {
						return appid_;
					}

					public final Builder setAppid(int value) {
						appid_ = value;
						bitField0_ |= 0x00000001;
						onChanged();
						return this;
					}

					private Object pkgname_ = "";

					public final boolean hasPkgname() {
						return (bitField0_ & 0x00000002) == 0x00000002;
					}

					/**
					 * Converts a ByteString once and keeps the String, without the UTF-8 check
					 * that the message's getPkgname makes.
					 */
					public final String getPkgname() {
						if (!(pkgname_ instanceof String)) {
							pkgname_ = ((ByteString) pkgname_).toStringUtf8();
						}
						return (String) pkgname_;
					}

					/**
					 * Null is refused here, since the message's size and write steps expect a
					 * String or a ByteString in pkgname_.
					 */
					public final Builder setPkgname(String value) {
						if (value == null) {
							throw new NullPointerException();
						}
						pkgname_ = value;
						bitField0_ |= 0x00000002;
						onChanged();
						return this;
					}

					private Object payload_ = "";

					public final boolean hasPayload() {
						return (bitField0_ & 0x00000004) == 0x00000004;
					}

					public final String getPayload() {
						if (!(payload_ instanceof String)) {
							payload_ = ((ByteString) payload_).toStringUtf8();
						}
						return (String) payload_;
					}

					public final Builder setPayload(String value) {
						if (value == null) {
							throw new NullPointerException();
						}
						payload_ = value;
						bitField0_ |= 0x00000004;
						onChanged();
						return this;
					}

					private int mreply_ = 0;

					public final boolean hasMreply() {
						return (bitField0_ & 0x00000008) == 0x00000008;
					}

					public final int getMreply() {
						return mreply_;
					}

					/**
					 * Sets mreply and marks it present; as with appid, 0 still counts as present.
					 */
					public final Builder setMreply(int value) {
						mreply_ = value;
						bitField0_ |= 0x00000008;
						onChanged();
						return this;
					}
				}

				protected final Object writeReplace() throws ObjectStreamException
				{
					return super.writeReplace();
				}

				public static KC2DM.Body.Push parseFrom(ByteString data)
					throws InvalidProtocolBufferException
				{
					return newBuilder().mergeFrom(data).buildParsed();
				}

				public static KC2DM.Body.Push parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException
				{
					return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
				}

				public static KC2DM.Body.Push parseFrom(byte[] data) throws InvalidProtocolBufferException { return newBuilder().mergeFrom(data).buildParsed();
				}

				public static KC2DM.Body.Push parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException
				{
					return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
				}

				public static KC2DM.Body.Push parseFrom(InputStream input)
					throws IOException
				{
					return newBuilder().mergeFrom(input).buildParsed();
				}

				public static KC2DM.Body.Push parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException
				{
					return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
				}

				/**
				 * Returns null when the stream ends before a length prefix, so a loop can read
				 * delimited Push messages until it gets null.
				 */
				public static KC2DM.Body.Push parseDelimitedFrom(InputStream input) throws IOException
				{
					KC2DM.Body.Push.Builder builder = newBuilder();
					if (builder.mergeDelimitedFrom(input))
						return builder.buildParsed();
					return null;
				}

				public static KC2DM.Body.Push parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
				{
					KC2DM.Body.Push.Builder builder = newBuilder();
					if (builder.mergeDelimitedFrom(input, extensionRegistry))
						return builder.buildParsed();
					return null;
				}

				public static KC2DM.Body.Push parseFrom(CodedInputStream input) throws IOException
				{
					return newBuilder().mergeFrom(input).buildParsed();
				}

				public static KC2DM.Body.Push parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException
				{
					return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
				}

				public static KC2DM.Body.Push.Builder newBuilder() {
					return KC2DM.Body.Push.Builder.create();
				}

				public final KC2DM.Body.Push.Builder newBuilderForType() {
					return newBuilder();
				}

				public static KC2DM.Body.Push.Builder newBuilder(KC2DM.Body.Push prototype) {
					return newBuilder().mergeFrom(prototype);
				}

				public final KC2DM.Body.Push.Builder toBuilder()
				{
					return newBuilder(this);
				}

				protected final KC2DM.Body.Push.Builder newBuilderForType(BuilderParent parent)
				{
					KC2DM.Body.Push.Builder builder = new KC2DM.Body.Push.Builder(parent);
					return builder;
				}

				static
				{
					defaultInstance.initFields();
				}
			}

			/**
			 * Read view shared by Param and Param.Builder: the strings s1 and s2 and the ints i1
			 * and i2.
			 */
			public abstract interface ParamOrBuilder
				extends MessageOrBuilder
			{
				public abstract boolean hasS1();
				public abstract String getS1();
				public abstract boolean hasS2();
				public abstract String getS2();
				public abstract boolean hasI1();
				public abstract int getI1();
				public abstract boolean hasI2();
				public abstract int getI2();
			}

			/**
			 * Message carried in Body field 4, holding two strings and two ints, all optional.
			 */
			public static final class Param extends GeneratedMessage
				implements KC2DM.Body.ParamOrBuilder
			{
				private Param(KC2DM.Body.Param.Builder builder)
				{
					super(builder);
				}
				// Used only to create the default instance.
				private Param(boolean noInit) {

				}

				private static final KC2DM.Body.Param defaultInstance = new KC2DM.Body.Param(true);

				public static KC2DM.Body.Param getDefaultInstance()
				{
					return defaultInstance;
				}

				public final KC2DM.Body.Param getDefaultInstanceForType()
				{
					return defaultInstance;
				}

				public static final Descriptor getDescriptor() 
				{
					return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_descriptor;
				}

				protected final FieldAccessorTable internalGetFieldAccessorTable()
				{
					return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_fieldAccessorTable;
				}

				/**
				 * Presence bits: 0x1 s1, 0x2 s2, 0x4 i1, 0x8 i2.
				 */
				int bitField0_;
				public static final int S1_FIELD_NUMBER = 1;
				/**
				 * Holds either a String or a ByteString, and the accessors below switch it between the two forms.
				 */
				Object s1_;
				public final boolean hasS1()
				{
					return (this.bitField0_ & 0x1) == 1;
				}
				/**
				 * Returns the cached String if there is one. Otherwise it converts the ByteString and caches the String
				 * only when Internal.isValidUtf8 accepts the bytes, so rejected bytes are converted again on every call.
				 */
				public final String getS1()
				{
					Object ref = this.s1_;
					if ((ref instanceof String))
						return (String)ref;
					ByteString bytes = (ByteString)ref;
					String str = bytes.toStringUtf8();
					if (Internal.isValidUtf8(bytes))
						this.s1_ = str;
					return str;
				}
				/**
				 * Replaces a cached String with its ByteString form, so a later getS1 has to convert it back.
				 */
				private ByteString getS1Bytes() {
					Object ref = this.s1_;
					if ((ref instanceof String)) {
						ByteString bytes = ByteString.copyFromUtf8((String)ref);
						this.s1_ = bytes;
						return bytes;
				    	}
					return (ByteString)ref;
				}

				public static final int S2_FIELD_NUMBER = 2;
				Object s2_;
				public final boolean hasS2()
				{
					return (this.bitField0_ & 0x2) == 2;
				}
				/**
				 * Same caching rule as getS1, applied to s2_.
				 */
				public final String getS2()
				{
					Object ref = this.s2_;
					if ((ref instanceof String))
						return (String)ref;
					ByteString bytes = (ByteString)ref;
					String str = bytes.toStringUtf8();
					if (Internal.isValidUtf8(bytes))
						this.s2_ = str;
					return str;
				}

				/**
				 * Counterpart of getS1Bytes for s2_, called by writeTo and getSerializedSize.
				 */
				private ByteString getS2Bytes() {
					Object ref = this.s2_;
					if ((ref instanceof String)) {
						ByteString bytes = ByteString.copyFromUtf8((String)ref);
						this.s2_ = bytes;
						return bytes;
					}
					return (ByteString)ref;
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
				 * No field is checked, so the cached answer is true on every call.
				 */
				public final boolean isInitialized() {
					byte isInitialized = this.memoizedIsInitialized;
					if (isInitialized != -1) return isInitialized == 1;
					this.memoizedIsInitialized = 1;
					return true;
				}

				public final void writeTo(CodedOutputStream output)
					throws IOException
				{
					getSerializedSize();
					if ((this.bitField0_ & 0x1) == 1)
						output.writeBytes(1, getS1Bytes());

					if ((this.bitField0_ & 0x2) == 2)
						output.writeBytes(2, getS2Bytes());

				if ((this.bitField0_ & 0x4) == 4)
					output.writeInt32(3, this.i1_);

				if ((this.bitField0_ & 0x8) == 8)
					output.writeInt32(4, this.i2_);

				getUnknownFields().writeTo(output);
				}

				private int memoizedSerializedSize = -1;

				/**
				 * Example: with s1 "x" and i1 5 present, the size is 3 + 2 = 5 bytes. That is tag
				 * 10, a length byte and one data byte for s1, then tag 24 and one varint byte for
				 * i1.
				 */
				public final int getSerializedSize()
				{
					int size = this.memoizedSerializedSize;
					if (size != -1) return size;

					size = 0;
					if ((this.bitField0_ & 0x1) == 1)
						size += CodedOutputStream.computeBytesSize(1, getS1Bytes());

					if ((this.bitField0_ & 0x2) == 2)
						size += CodedOutputStream.computeBytesSize(2, getS2Bytes());

					if ((this.bitField0_ & 0x4) == 4)
						size += CodedOutputStream.computeInt32Size(3, this.i1_);

					if ((this.bitField0_ & 0x8) == 8)
						size += CodedOutputStream.computeInt32Size(4, this.i2_);

					size += getUnknownFields().getSerializedSize();
					this.memoizedSerializedSize = size;
					return size;
				}

				private static final long serialVersionUID = 0L;

				/**
				 * Builds a Param: the setters mark a field present in bitField0_ with the same bit as the message.
				 */
				public static final class Builder extends GeneratedMessage.Builder<Builder> implements ParamOrBuilder {
					protected final FieldAccessorTable internalGetFieldAccessorTable() {
						return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_fieldAccessorTable;
					}

					// Construct using KC2DM.Body.Param.newBuilder()
					private Builder() {
					}

					private Builder(BuilderParent parent) {
						super(parent);
					}

					private static Builder create() {
						return new Builder();
					}

					public final KC2DM.Body.Param getDefaultInstanceForType() {
						return KC2DM.Body.Param.getDefaultInstance();
					}

					public final KC2DM.Body.Param build() {
						KC2DM.Body.Param result = buildPartial();
						if (!result.isInitialized()) {
							throw new UninitializedMessageException(result);
						}
						return result;
					}

					private KC2DM.Body.Param buildParsed() throws InvalidProtocolBufferException {
						KC2DM.Body.Param result = buildPartial();
						if (!result.isInitialized()) {
							throw new UninitializedMessageException(result).asInvalidProtocolBufferException();
						}
						return result;
					}

					/**
					 * Copies s1 and s2 as the builder's raw objects, the ints, and the bits into a
					 * new Param.
					 */
					public final KC2DM.Body.Param buildPartial() {
						KC2DM.Body.Param result = new KC2DM.Body.Param(this);
						result.s1_ = s1_;
						result.s2_ = s2_;
						result.i1_ = i1_;
						result.i2_ = i2_;
						result.bitField0_ = bitField0_;
						onBuilt();
						return result;
					}

					/**
					 * Copies present fields from other, strings as their raw objects, and combines
					 * unknown fields.
					 */
					public final Builder mergeFrom(KC2DM.Body.Param other) {
						if (other == KC2DM.Body.Param.getDefaultInstance())
							return this;
						if (other.hasS1()) {
							s1_ = other.s1_;
							bitField0_ |= 0x00000001;
						}
						if (other.hasS2()) {
							s2_ = other.s2_;
							bitField0_ |= 0x00000002;
						}
						if (other.hasI1()) {
							i1_ = other.i1_;
							bitField0_ |= 0x00000004;
						}
						if (other.hasI2()) {
							i2_ = other.i2_;
							bitField0_ |= 0x00000008;
						}
						mergeUnknownFields(other.getUnknownFields());
						onChanged();
						return this;
					}

					/**
					 * Tags 10 and 18 are s1 and s2 as bytes; 24 and 32 are i1 and i2 as varints.
					 */
					public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
							throws IOException {
						UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
						while (true) {
							int tag = input.readTag();
							switch (tag) {
							case 0:
								setUnknownFields(unknownFields.build());
								onChanged();
								return this;
							default:
								if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
									setUnknownFields(unknownFields.build());
									onChanged();
									return this;
								}
								break;
							case 10:
								bitField0_ |= 0x00000001;
								s1_ = input.readBytes();
								break;
							case 18:
								bitField0_ |= 0x00000002;
								s2_ = input.readBytes();
								break;
							case 24:
								bitField0_ |= 0x00000004;
								i1_ = input.readInt32();
								break;
							case 32:
								bitField0_ |= 0x00000008;
								i2_ = input.readInt32();
								break;
							}
						}
					}

					private int bitField0_;

					private Object s1_ = "";

					public final boolean hasS1() {
						return (bitField0_ & 0x00000001) == 0x00000001;
					}

					/**
					 * Converts and keeps the String without a UTF-8 check, unlike Param.getS1.
					 */
					public final String getS1() {
						if (!(s1_ instanceof String)) {
							s1_ = ((ByteString) s1_).toStringUtf8();
						}
						return (String) s1_;
					}

					private Object s2_ = "";

					public final boolean hasS2() {
						return (bitField0_ & 0x00000002) == 0x00000002;
					}

					public final String getS2() {
						if (!(s2_ instanceof String)) {
							s2_ = ((ByteString) s2_).toStringUtf8();
						}
						return (String) s2_;
					}

					private int i1_ = 0;

					public final boolean hasI1() {
						return (bitField0_ & 0x00000004) == 0x00000004;
					}

					public final int getI1() {
						return i1_;
					}

					/**
					 * Sets i1 and marks it present, so it is written even when 0.
					 */
					public final Builder setI1(int value) {
						i1_ = value;
						bitField0_ |= 0x00000004;
						onChanged();
						return this;
					}

					private int i2_ = 0;

					public final boolean hasI2() {
						return (bitField0_ & 0x00000008) == 0x00000008;
					}

					public final int getI2() {
						return i2_;
					}
				}

				protected final Object writeReplace() throws ObjectStreamException
				{
					return super.writeReplace();
				}

				public static KC2DM.Body.Param parseFrom(ByteString data)
					throws InvalidProtocolBufferException
				{
					return newBuilder().mergeFrom(data).buildParsed();
				}

				public static KC2DM.Body.Param parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException
				{
					return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
				}

				public static KC2DM.Body.Param parseFrom(byte[] data) throws InvalidProtocolBufferException { return newBuilder().mergeFrom(data).buildParsed();
				}

				public static KC2DM.Body.Param parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException
				{
					return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
				}

				public static KC2DM.Body.Param parseFrom(InputStream input)
					throws IOException
				{
					return newBuilder().mergeFrom(input).buildParsed();
				}

				public static KC2DM.Body.Param parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException
				{
					return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
				}

				public static KC2DM.Body.Param parseDelimitedFrom(InputStream input) throws IOException
				{
					KC2DM.Body.Param.Builder builder = newBuilder();
					if (builder.mergeDelimitedFrom(input))
						return builder.buildParsed();
					return null;
				}

				public static KC2DM.Body.Param parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
				{
					KC2DM.Body.Param.Builder builder = newBuilder();
					if (builder.mergeDelimitedFrom(input, extensionRegistry))
						return builder.buildParsed();
					return null;
				}

				public static KC2DM.Body.Param parseFrom(CodedInputStream input) throws IOException
				{
					return newBuilder().mergeFrom(input).buildParsed();
				}

				public static KC2DM.Body.Param parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException
				{
					return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
				}

				public static KC2DM.Body.Param.Builder newBuilder() {
					return KC2DM.Body.Param.Builder.create();
				}

				public final KC2DM.Body.Param.Builder newBuilderForType() {
					return newBuilder();
				}

				public static KC2DM.Body.Param.Builder newBuilder(KC2DM.Body.Param prototype) {
					return newBuilder().mergeFrom(prototype);
				}

				public final KC2DM.Body.Param.Builder toBuilder()
				{
					return newBuilder(this);
				}

				protected final KC2DM.Body.Param.Builder newBuilderForType(BuilderParent parent)
				{
					KC2DM.Body.Param.Builder builder = new KC2DM.Body.Param.Builder(parent);
					return builder;
				}

				static
				{
					defaultInstance.initFields();
				}
			}

			/**
			 * Read view shared by PPS and PPS.Builder: int32 mode, port, ccount and mcount, plus
			 * the host string.
			 */
			public interface PPSOrBuilder
			    extends MessageOrBuilder {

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

			/**
			 * Message carried in Body field 3 with five optional fields; it is the only nested
			 * message here with a fifth presence bit.
			 */
			public static final class PPS extends GeneratedMessage
			    implements KC2DM.Body.PPSOrBuilder {
			  /**
			   * Assigned in the static block near the end of the class, which also calls
			   * initFields.
			   */
			  private static final KC2DM.Body.PPS defaultInstance;
			  public static KC2DM.Body.PPS getDefaultInstance() {
			    return defaultInstance;
			  }

			  public PPS getDefaultInstanceForType() {
			    return defaultInstance;
			  }

			  public static final Descriptor
			      getDescriptor() {
			    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_descriptor;
			  }

			  protected FieldAccessorTable
			      internalGetFieldAccessorTable() {
			    return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_fieldAccessorTable;
			  }

			  /**
			   * Presence bits: 0x01 mode, 0x02 host, 0x04 port, 0x08 ccount, 0x10 mcount.
			   */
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
			  /**
			   * A parsed host stays a ByteString until it is read here. It is cached as a String
			   * only when Internal.isValidUtf8 accepts the bytes, so rejected bytes are decoded
			   * again on every call.
			   */
			  public String getHost() {
			    Object ref = host_;
			    if (ref instanceof String) {
			      return (String) ref;
			    } else {
			      final ByteString bs = (ByteString) ref;
			      final String s = bs.toStringUtf8();
			      if (Internal.isValidUtf8(bs)) {
			        host_ = s;
			      }
			      return s;
			    }
			  }
			  /**
			   * Turns a stored String into UTF-8 bytes and keeps them for writeTo and
			   * getSerializedSize; getHost then converts back when called.
			   */
			  private ByteString getHostBytes() {
			    Object ref = host_;
			    if (ref instanceof String) {
			      final ByteString b =
			          ByteString.copyFromUtf8((String) ref);
			      host_ = b;
			      return b;
			    } else {
			      return (ByteString) ref;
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

			  public final void writeTo(final CodedOutputStream output)
			                      throws IOException {
			    getSerializedSize();
			    if (((bitField0_ & 0x00000001) == 0x00000001)) {
			      output.writeInt32(1, mode_);
			    }
			    if (((bitField0_ & 0x00000002) == 0x00000002)) {
			      output.writeBytes(2, getHostBytes());
			    }
			    if (((bitField0_ & 0x00000004) == 0x00000004)) {
			      output.writeInt32(3, port_);
			    }
			    if (((bitField0_ & 0x00000008) == 0x00000008)) {
			      output.writeInt32(4, ccount_);
			    }
			    if (((bitField0_ & 0x00000010) == 0x00000010)) {
			      output.writeInt32(5, mcount_);
			    }
			    getUnknownFields().writeTo(output);
			  }

			  private int memoizedSerializedSize = -1;
			  /**
			   * Example: port 8080 alone costs 3 bytes: tag 24 plus two varint bytes, since 8080
			   * is above 127 and below 16384.
			   */
			  public final int getSerializedSize() {
			    int size = memoizedSerializedSize;
			    if (size != -1) return size;

			    size = 0;
			    if (((bitField0_ & 0x00000001) == 0x00000001)) {
			      size += CodedOutputStream
			        .computeInt32Size(1, mode_);
			    }
			    if (((bitField0_ & 0x00000002) == 0x00000002)) {
			      size += CodedOutputStream
			        .computeBytesSize(2, getHostBytes());
			    }
			    if (((bitField0_ & 0x00000004) == 0x00000004)) {
			      size += CodedOutputStream
			        .computeInt32Size(3, port_);
			    }
			    if (((bitField0_ & 0x00000008) == 0x00000008)) {
			      size += CodedOutputStream
			        .computeInt32Size(4, ccount_);
			    }
			    if (((bitField0_ & 0x00000010) == 0x00000010)) {
			      size += CodedOutputStream
			        .computeInt32Size(5, mcount_);
			    }
			    size += getUnknownFields().getSerializedSize();
			    memoizedSerializedSize = size;
			    return size;
			  }

			  private static final long serialVersionUID = 0L;

			  /**
			   * Builds a PPS: the setters mark a field present in bitField0_ with the same bit as the message.
			   */
			  public static final class Builder extends GeneratedMessage.Builder<Builder> implements PPSOrBuilder {
			  	protected final FieldAccessorTable internalGetFieldAccessorTable() {
			  		return KC2DMProtocol.internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_fieldAccessorTable;
			  	}

			  	// Construct using KC2DM.Body.PPS.newBuilder()
			  	private Builder() {
			  	}

			  	private Builder(BuilderParent parent) {
			  		super(parent);
			  	}

			  	private static Builder create() {
			  		return new Builder();
			  	}

			  	public final KC2DM.Body.PPS getDefaultInstanceForType() {
			  		return KC2DM.Body.PPS.getDefaultInstance();
			  	}

			  	public final KC2DM.Body.PPS build() {
			  		KC2DM.Body.PPS result = buildPartial();
			  		if (!result.isInitialized()) {
			  			throw new UninitializedMessageException(result);
			  		}
			  		return result;
			  	}

			  	private KC2DM.Body.PPS buildParsed() throws InvalidProtocolBufferException {
			  		KC2DM.Body.PPS result = buildPartial();
			  		if (!result.isInitialized()) {
			  			throw new UninitializedMessageException(result).asInvalidProtocolBufferException();
			  		}
			  		return result;
			  	}

			  	/**
			  	 * Copies the five fields and the bits, with host as whatever object the builder
			  	 * holds.
			  	 */
			  	public final KC2DM.Body.PPS buildPartial() {
			  		KC2DM.Body.PPS result = new KC2DM.Body.PPS(this);
			  		result.mode_ = mode_;
			  		result.host_ = host_;
			  		result.port_ = port_;
			  		result.ccount_ = ccount_;
			  		result.mcount_ = mcount_;
			  		result.bitField0_ = bitField0_;
			  		onBuilt();
			  		return result;
			  	}

			  	/**
			  	 * Copies each present field, host as its raw object, and combines unknown fields.
			  	 */
			  	public final Builder mergeFrom(KC2DM.Body.PPS other) {
			  		if (other == KC2DM.Body.PPS.getDefaultInstance())
			  			return this;
			  		if (other.hasMode()) {
			  			mode_ = other.mode_;
			  			bitField0_ |= 0x00000001;
			  		}
			  		if (other.hasHost()) {
			  			host_ = other.host_;
			  			bitField0_ |= 0x00000002;
			  		}
			  		if (other.hasPort()) {
			  			port_ = other.port_;
			  			bitField0_ |= 0x00000004;
			  		}
			  		if (other.hasCcount()) {
			  			ccount_ = other.ccount_;
			  			bitField0_ |= 0x00000008;
			  		}
			  		if (other.hasMcount()) {
			  			mcount_ = other.mcount_;
			  			bitField0_ |= 0x00000010;
			  		}
			  		mergeUnknownFields(other.getUnknownFields());
			  		onChanged();
			  		return this;
			  	}

			  	/**
			  	 * Tags 8, 24, 32 and 40 are varints for mode, port, ccount and mcount; tag 18 is
			  	 * host as length-delimited bytes.
			  	 */
			  	public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			  			throws IOException {
			  		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
			  		while (true) {
			  			int tag = input.readTag();
			  			switch (tag) {
			  			case 0:
			  				setUnknownFields(unknownFields.build());
			  				onChanged();
			  				return this;
			  			default:
			  				if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
			  					setUnknownFields(unknownFields.build());
			  					onChanged();
			  					return this;
			  				}
			  				break;
			  			case 8:
			  				bitField0_ |= 0x00000001;
			  				mode_ = input.readInt32();
			  				break;
			  			case 18:
			  				bitField0_ |= 0x00000002;
			  				host_ = input.readBytes();
			  				break;
			  			case 24:
			  				bitField0_ |= 0x00000004;
			  				port_ = input.readInt32();
			  				break;
			  			case 32:
			  				bitField0_ |= 0x00000008;
			  				ccount_ = input.readInt32();
			  				break;
			  			// Tag 40 is field 5 as a varint: 5 * 8 + 0.
			  			case 40:
			  				bitField0_ |= 0x00000010;
			  				mcount_ = input.readInt32();
			  				break;
			  			}
			  		}
			  	}

			  	private int bitField0_;

			  	private int mode_ = 0;

			  	public final boolean hasMode() {
			  		return (bitField0_ & 0x00000001) == 0x00000001;
			  	}

			  	public final int getMode() {
			  		return mode_;
			  	}

			  	private Object host_ = "";

			  	public final boolean hasHost() {
			  		return (bitField0_ & 0x00000002) == 0x00000002;
			  	}

			  	/**
			  	 * Converts and keeps the String without the UTF-8 check that PPS.getHost makes.
			  	 */
			  	public final String getHost() {
			  		if (!(host_ instanceof String)) {
			  			host_ = ((ByteString) host_).toStringUtf8();
			  		}
			  		return (String) host_;
			  	}

			  	private int port_ = 0;

			  	public final boolean hasPort() {
			  		return (bitField0_ & 0x00000004) == 0x00000004;
			  	}

			  	public final int getPort() {
			  		return port_;
			  	}

			  	private int ccount_ = 0;

			  	public final boolean hasCcount() {
			  		return (bitField0_ & 0x00000008) == 0x00000008;
			  	}

			  	public final int getCcount() {
			  		return ccount_;
			  	}

			  	private int mcount_ = 0;

			  	public final boolean hasMcount() {
			  		return (bitField0_ & 0x00000010) == 0x00000010;
			  	}

			  	public final int getMcount() {
			  		return mcount_;
			  	}
			  }
			  @Override
			  protected Object writeReplace() throws ObjectStreamException {
			    return super.writeReplace();
			  }

			  /**
			   * Same as KC2DM.parseFrom: the tag loop, then buildParsed, whose check cannot fail
			   * for PPS, since nothing is required.
			   */
			  public static KC2DM.Body.PPS parseFrom(
			      final ByteString data)
			      throws InvalidProtocolBufferException {
			    return newBuilder().mergeFrom(data).buildParsed();
			  }
			  public static KC2DM.Body.PPS parseFrom(
			      final ByteString data,
			      final ExtensionRegistryLite extensionRegistry)
			      throws InvalidProtocolBufferException {
			    return newBuilder().mergeFrom(data, extensionRegistry)
			        .buildParsed();
			  }
			  public static KC2DM.Body.PPS parseFrom(final byte[] data)
			      throws InvalidProtocolBufferException {
			    return newBuilder().mergeFrom(data).buildParsed();
			  }
			  public static KC2DM.Body.PPS parseFrom(
			      final byte[] data,
			      final ExtensionRegistryLite extensionRegistry)
			      throws InvalidProtocolBufferException {
			    return newBuilder().mergeFrom(data, extensionRegistry)
			        .buildParsed();
			  }
			  public static KC2DM.Body.PPS parseFrom(final InputStream input)
			      throws IOException {
			    return newBuilder().mergeFrom(input)
			        .buildParsed();
			  }
			  public static KC2DM.Body.PPS parseFrom(
			      final InputStream input,
			      final ExtensionRegistryLite extensionRegistry)
			      throws IOException {
			    return newBuilder().mergeFrom(input, extensionRegistry)
			        .buildParsed();
			  }
			  /**
			   * Returns null when the stream ends before a length prefix.
			   */
			  public static KC2DM.Body.PPS parseDelimitedFrom(final InputStream input)
			      throws IOException {
			    final KC2DM.Body.PPS.Builder builder = newBuilder();
			    if (builder.mergeDelimitedFrom(input)) {
			      return builder.buildParsed();
			    } else {
			      return null;
			    }
			  }
			  public static KC2DM.Body.PPS parseDelimitedFrom(
			      final InputStream input,
			      final ExtensionRegistryLite extensionRegistry)
			      throws IOException {
			    final KC2DM.Body.PPS.Builder builder = newBuilder();
			    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
			      return builder.buildParsed();
			    } else {
			      return null;
			    }
			  }
			  public static KC2DM.Body.PPS parseFrom(
			      final CodedInputStream input)
			      throws IOException {
			    return newBuilder().mergeFrom(input)
			        .buildParsed();
			  }
			  public static KC2DM.Body.PPS parseFrom(
			      final CodedInputStream input,
			      final ExtensionRegistryLite extensionRegistry)
			      throws IOException {
			    return newBuilder().mergeFrom(input, extensionRegistry)
			             .buildParsed();
			  }

			  public static KC2DM.Body.PPS.Builder newBuilder() { return KC2DM.Body.PPS.Builder.create(); }
			  public KC2DM.Body.PPS.Builder newBuilderForType() { return newBuilder(); }
			  public static KC2DM.Body.PPS.Builder newBuilder(KC2DM.Body.PPS prototype) {
			    return newBuilder().mergeFrom(prototype);
			  }
			  public KC2DM.Body.PPS.Builder toBuilder() { return newBuilder(this); }

			  /**
			   * Builder attached to a parent, so its changes reach that parent through onChanged.
			   */
			  @Override
			  protected KC2DM.Body.PPS.Builder newBuilderForType(
			      final BuilderParent parent) {
			    final KC2DM.Body.PPS.Builder builder = new KC2DM.Body.PPS.Builder(parent);
			    return builder;
			  }

			  static {
			    // Creates the default instance and sets its absent-field values; its bitField0_
			    // stays 0.
			    defaultInstance = new KC2DM.Body.PPS(true);
			    defaultInstance.initFields();
			  }

			  private PPS(final KC2DM.Body.PPS.Builder builder) {
			    super(builder);
			  }
			  private PPS(boolean noInit) {}

			}
		}
	}
  /**
   * Static descriptor and accessor-table slots, one pair per message type, returned by the
   * getDescriptor and internalGetFieldAccessorTable methods above.
   */
  static Descriptor
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_descriptor;
  static FieldAccessorTable
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_fieldAccessorTable;
  static Descriptor
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_descriptor;
  static FieldAccessorTable
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_fieldAccessorTable;
  static Descriptor
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_descriptor;
  static FieldAccessorTable
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Header_Trans_fieldAccessorTable;
  static Descriptor
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_descriptor;
  static FieldAccessorTable
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_fieldAccessorTable;
  static Descriptor
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_descriptor;
  static FieldAccessorTable
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Push_fieldAccessorTable;
  static Descriptor
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_descriptor;
  static FieldAccessorTable
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_Param_fieldAccessorTable;
  static Descriptor
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_descriptor;
  static FieldAccessorTable
    internal_static_com_eltarix_kpns_KC2DMProtocol_KC2DM_Body_PPS_fieldAccessorTable;

  /**
   * Returns the file descriptor that DescriptorAssigner stored during static initialisation.
   * MsgType and TransType take their enum descriptors from its list of enum types.
   */
  public static FileDescriptor getDescriptor() { return descriptor; }
  static FileDescriptor descriptor;
  static {
    final String[] descriptorData = {
      "",
      "",
      ""
    };
    // internalBuildGeneratedFileFrom joins the string pieces, parses them into a FileDescriptor
    // with no dependency files, and hands it to the assigner. descriptor gets its value only when
    // this block runs.
    final DescriptorAssigner assigner = new DescriptorAssigner();
    FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
      new FileDescriptor[] {
      }, assigner);
  }

  /**
   * The file's descriptor assigner. The serialized descriptor above is blank, so it holds no
   * message types: only the file descriptor is kept, and the wire path needs none of them (the
   * Builders report a missing required field without its name, which only a descriptor knows).
   */
  private static final class DescriptorAssigner implements FileDescriptor.InternalDescriptorAssigner {
    /**
     * Called back once the file descriptor is built; it stores root in the static descriptor
     * field.
     */
    public ExtensionRegistry assignDescriptors(FileDescriptor root) {
      descriptor = root;
      // Returning null tells the runtime that no extension registry is needed to reparse the
      // descriptor's options.
      return null;
    }
  }
}
