/*
 * Generated message with presence bits, scalar settings, and nested policy, storage, network,
 * scheduler and logging configs. newMessage answers numbered requests: the memoized initialization
 * state, message info, new instances, builders, the default instance and a lazily created shared
 * parser.
 */
package unnamed;

public final class ServiceConfig extends GeneratedMessageBase implements Initializable {
    private static volatile MessageParser PARSER;
    private static final ServiceConfig DEFAULT_INSTANCE;
    static {
        ServiceConfig serviceConfig = new ServiceConfig();
        DEFAULT_INSTANCE = serviceConfig;
        GeneratedMessageBase.registerDefaultInstance(ServiceConfig.class, serviceConfig);
    }

    private int bitField;
    private long retryDelayMillis;
    private long timeoutMillis;
    private int version;
    private PolicyConfig policy;
    private int priority;
    private boolean enabled;
    private StorageConfig storage;
    private NetworkConfig network;
    private SchedulerConfig scheduler;
    private LoggingConfig logging;
    /**
     * Starts at 2, distinct from the 0 and 1 that op code 2 writes later.
     */
    private byte memoizedIsInitialized = (byte) 2;

    @Override
    public final Object newMessage(int i, GeneratedMessageBase generatedMessageBase) {
        MessageParser parser;
        switch (i - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] objects = {"", "", "", "", ServiceModeVerifier.INSTANCE, "", "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ServiceConfig();
            case 4:
                return new MessageBuilderA(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                // Double-checked locking: the volatile PARSER is re-read under the class lock, so
                // only one MessageParser2 is ever published.
                synchronized (ServiceConfig.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new MessageParser2(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            case 1:
            default:
                // Op code 2, and any code not listed, records whether an argument was passed: 1
                // for non-null, 0 for null.
                this.memoizedIsInitialized = generatedMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
