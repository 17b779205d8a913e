/*
 * Message class with a shared default instance that is registered with the base class at class
 * load; generated-message operations reach it through dynamicMethod, which returns builders, new
 * instances or metadata built on that instance.
 */
package unnamed;

public final class DownloadConfig extends GeneratedMessage {
    private static final DownloadConfig DEFAULT_INSTANCE;

    private String name = "";
    private int bitField;
    private boolean enabled;
    private SourceSpec source;
    private TargetSpec target;

    private byte memoizedIsInitialized = 2;

    static {
        DownloadConfig downloadConfig = new DownloadConfig();
        DEFAULT_INSTANCE = downloadConfig;
        GeneratedMessage.registerDefaultInstance(DownloadConfig.class, downloadConfig);
    }

    @Override
    public final Object dynamicMethod(int methodId, GeneratedMessage arg) {
        // methodId is shifted down by one: 1 returns the memoized flag, 3 the message info, 4 a
        // new instance, 5 a ProtoWrapper around the default, 6 the default itself; any other id, 2
        // included, stores 0 for a null argument or else 1, and returns null.
        int index = methodId - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoWrapper(DEFAULT_INSTANCE);
                }
                return new DownloadConfig();
            }
            Object[] objects = {"", "", "", "", ""};
            DownloadConfig defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo2(defaultInstance,
                    "",
                    objects);
        }
        return memoizedIsInitialized;
    }
}
