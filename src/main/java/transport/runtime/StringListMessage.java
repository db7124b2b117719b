package transport.runtime;

import proto.EnumCodes;

import java.util.List;

public final class StringListMessage extends LiteMessage<StringListMessage, StringListMessageBuilder> implements HasDescriptor {
    private static final StringListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int valueType_;
    private boolean flag_;
    private String label_ = "";
    private ProtoList<String> items = (ProtoList<String>) (ProtoList) ProtoListImpl.EMPTY;

    public static StringListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasLabel() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getValueType() {
        int m = EnumCodes.fromCode(this.valueType_);
        if (m == 0) {
            return 1;
        }
        return m;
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

    public final Object dispatchMethod(int methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", "", ValueTypeVerifier.INSTANCE, "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new StringListMessage();
            case 4:
                return new StringListMessageBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static StringListMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        StringListMessage defaultMessage = new StringListMessage();
        DEFAULT_INSTANCE = defaultMessage;
        LiteMessage.registerDefaultInstance(StringListMessage.class, defaultMessage);
    }
}
