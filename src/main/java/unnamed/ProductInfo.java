/*
 * Message holding product details, where each set field is recorded as a bit in bitField0_. The
 * static setters write a value and its bit together, and newBuilder creates its builder from the
 * shared default instance. dynamicMethod serves the generated-message operations, including lazy
 * parser creation.
 */
package unnamed;

public final class ProductInfo extends LazyFieldHolder {
    private static final ProductInfo DEFAULT_INSTANCE = new ProductInfo();
    private int bitField0_;
    private long lastUpdated_;
    private long timestamp_;
    private StatusProto mode_;
    private byte memoizedIsInitialized = 2;
    private String name_ = "";
    private String url_ = "";
    private String title_ = "";
    private String description_ = "";
    private ItemList tags_ = EmptyItemList.EMPTY;
    private String path_ = "";
    private String version_ = "";
    /**
     * Field initializers run in order, so tags_ is already the shared empty list here and both
     * lists start as the same instance.
     */
    private ItemList extras_ = tags_;
    private int pageCount_;
    private int flags_;
    private int count_;
    private ProductSettings settings_;
    private ProductSettings options_;
    private static volatile MessageParser PARSER;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProductInfo.class, DEFAULT_INSTANCE);
    }

    public static ProductInfoBuilder newBuilder() {
        return (ProductInfoBuilder) (((GeneratedMessageBase) DEFAULT_INSTANCE).createBuilder());
    }

    public static ProductInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setTimestamp(ProductInfo productInfo, long j) {
        // Presence bits used by the setters: 1 name, 2 url, 4 timestamp, 32 settings, 64
        // description; once set, a bit stays set.
        productInfo.bitField0_ |= 4;
        productInfo.timestamp_ = j;
    }

    public static void setSettings(ProductInfo productInfo, ProductSettings settings) {
        // Unlike the string setters, this makes no null check, so a null value still sets bit 32.
        productInfo.settings_ = settings;
        productInfo.bitField0_ |= 32;
    }

    public static void setDescription(ProductInfo productInfo, String str) {
        // getClass on a null string throws NullPointerException before the bit is set, leaving the
        // message unchanged; setName and setUrl behave the same way.
        str.getClass();
        productInfo.bitField0_ |= 64;
        productInfo.description_ = str;
    }

    public static void setName(ProductInfo productInfo, String str) {
        str.getClass();
        productInfo.bitField0_ |= 1;
        productInfo.name_ = str;
    }

    public static void setUrl(ProductInfo productInfo, String str) {
        str.getClass();
        productInfo.bitField0_ |= 2;
        productInfo.url_ = str;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // 1 returns memoizedIsInitialized, which starts at 2; 3 message info, 4 a new instance, 5
        // a builder, 6 the default, 7 the parser, built once under the class lock; other ids store
        // 0 for a null argument, else 1.
        int i2 = i - 1;
        if (i2 == 0) {
            return Byte.valueOf(memoizedIsInitialized);
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", "", "", "", "", "", "", ProductEntry.class, "", "", EnumVerifiers.KIND_VERIFIER, "", "", EnumVerifiers.STATUS_VERIFIER, "", EnumVerifiers.SOURCE_VERIFIER, "", "", "", ""};
            ProductInfo productInfo = DEFAULT_INSTANCE;
            return new RawMessageInfo(productInfo, "", objArr);
        }
        if (i2 == 3) {
            return new ProductInfo();
        }
        if (i2 == 4) {
            return new ProductInfoBuilder(DEFAULT_INSTANCE);
        }
        if (i2 != 5) {
            if (i2 != 6) {
                byte b = 1;
                if (generatedMessageBase == null) {
                    b = 0;
                }
                memoizedIsInitialized = b;
                return null;
            }
            MessageParser messageParser = PARSER;
            if (messageParser == null) {
                synchronized (ProductInfo.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new MessageParser2(DEFAULT_INSTANCE);
                        PARSER = messageParser;
                    }
                }
            }
            return messageParser;
        }
        return DEFAULT_INSTANCE;
    }

    public final String getName() {
        return name_;
    }
}
