/*
 * Stores a protobuf lite message with a value type code, a flag, a label and a string list.
 * Presence is tracked in bitField0, which the has methods test. The protobuf runtime drives the
 * message through dynamicMethod, which creates instances, builders and message info. The shared
 * default instance is made and registered when the class loads.
 */
package transport.runtime;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import proto.EnumCodes;

import java.util.List;

public final class StringListMessage extends GeneratedMessageLite<StringListMessage, StringListMessageBuilder> implements StringListMessageOrBuilder {
    private static final StringListMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 means label, 2 means items and 4 means flag.
     */
    private int bitField0;
    private int valueType_;
    private boolean flag_;
    private String label_ = "";
    private Internal.ProtobufList<String> items = emptyProtobufList();

    public static StringListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getValueType() {
        // The stored code is mapped through EnumCodes, and a result of 0 is reported as 1.
        int valueType = EnumCodes.fromCode(this.valueType_);
        if (valueType == 0) {
            return 1;
        }
        return valueType;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final String getLabel() {
        return this.label_;
    }

    public final List<String> getItemsList() {
        return this.items;
    }

    public final boolean getFlag() {
        return this.flag_;
    }

    public final boolean hasFlag() {
        return (this.bitField0 & 4) != 0;
    }

    public final boolean hasItems() {
        return (this.bitField0 & 2) != 0;
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as always initialized, so building never fails a
                // required-field check.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"", "", ValueTypeVerifier.INSTANCE, "", "", ""};
                return newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case NEW_MUTABLE_INSTANCE:
                return new StringListMessage();
            case NEW_BUILDER:
                return new StringListMessageBuilder(0);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Registration lets the protobuf runtime find the default instance for this class.
        StringListMessage defaultMessage = new StringListMessage();
        DEFAULT_INSTANCE = defaultMessage;
        GeneratedMessageLite.registerDefaultInstance(StringListMessage.class, defaultMessage);
    }
}
