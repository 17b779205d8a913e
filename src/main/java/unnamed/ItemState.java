/*
 * Holds one item's record: name, a state number, a completion flag, size, source id and retry
 * count. Each field is written through a static setter that also raises its own presence bit in
 * bitField. The base class drives dynamicMethod with numbered requests to get message info, fresh
 * instances, builders, the shared default instance and a parser that is created lazily. getState
 * turns the stored number back into a DownloadState and falls back to NONE for numbers it does not
 * know.
 */
package unnamed;

public final class ItemState extends LiteMessageBase implements LiteMessageOrBuilder {
    public static void setSourceId(String str,ItemState itemState) {
        // getClass() throws NullPointerException for a null str, so a null source id fails before
        // any bit or field changes.
        str.getClass();
        // Presence bits in use: name 1, state 2, complete 4, size 8, sourceId 16, retryCount 32.
        itemState.bitField |= 16;
        itemState.sourceId = str;
    }

    public static void setRetryCount(ItemState itemState,int i) {
        itemState.bitField |= 32;
        itemState.retryCount = i;
    }

    public static void setName(String str,ItemState itemState) {
        itemState.bitField|=1;
        itemState.name=str;
    }

    public static void setState(ItemState itemState,DownloadState downloadState) {
        // Only the enum's number is stored, so getState has to map it back; a null downloadState
        // throws here before bit 2 is set.
        itemState.state=downloadState.number;
        itemState.bitField|=2;
    }

    public static void setSize(ItemState itemState,long j2) {
        itemState.bitField|=8;
        itemState.size=j2;
    }

    public static WrappedHolder newBuilder() {
        return (WrappedHolder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ItemState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static MessageParser parser() {
        // Request 7 reaches case 6 because dynamicMethod switches on i-1.
        return (MessageParser) DEFAULT_INSTANCE.dynamicMethod(7,null);
    }

    public static void setComplete(ItemState itemState) {
        itemState.bitField|=4;
        itemState.complete=true;
    }

    public final boolean isComplete() {
        return this.complete;
    }

    @Override
    public final Object dynamicMethod(int i, LiteMessageBase litemessageLite) {
        // Shifted codes: i=1 returns the byte 1, i=3 the message info, i=4 a new instance, i=5 a
        // builder, i=6 the default instance and i=7 the parser; any other i, including 2, reaches
        // default and throws NullPointerException.
        switch(i-1) {
            case 0:
                return (byte)1;
            case 2:
                Object array[]={"","","",FieldVerifiers.DOWNLOAD_STATE,"","","",""};
                return new RawMessageInfo(DEFAULT_INSTANCE,"",array);
            case 3:
                return new ItemState();
            case 4:
                return new WrappedHolder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile PARSER: the field is read again under the
                // class lock, so racing callers end up sharing one DefaultInstanceParser.
                MessageParser parser = PARSER;
                if(parser==null) {
                    synchronized(ItemState.class) {
                        parser=PARSER;
                        if(parser==null) {
                            MessageParser created=new DefaultInstanceParser(DEFAULT_INSTANCE);
                            PARSER=created;
                            parser=created;
                        }
                    }
                    return parser;
                }
                return parser;
            default:
                throw null;
        }
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final long getSize() {
        return this.size;
    }

    public final DownloadState getState() {
        DownloadState DownloadState2;
        int i;
        i=this.state;
        // Numbers 0 to 6 map to the listed constants; any other value, such as 9, drops to the
        // null assignment below and NONE is returned.
        switch(i) {
            case 0:
                DownloadState2=DownloadState.NONE;
                return DownloadState2;
            case 1:
                DownloadState2=DownloadState.SUBSCRIBED;
                return DownloadState2;
            case 2:
                DownloadState2=DownloadState.DOWNLOAD_IN_PROGRESS;
                return DownloadState2;
            case 3:
                DownloadState2=DownloadState.DOWNLOAD_FAILED;
                return DownloadState2;
            case 4:
                DownloadState2=DownloadState.DOWNLOAD_COMPLETE;
                return DownloadState2;
            case 5:
                DownloadState2=DownloadState.INTERNAL_ERROR;
                return DownloadState2;
            case 6:
                DownloadState2=DownloadState.CORRUPTED;
                return DownloadState2;
        }
        DownloadState2=null;
        return DownloadState2==null?DownloadState.NONE:DownloadState2;
    }

    public final String getSourceId() {
        return this.sourceId;
    }

    public final String getName() {
        return this.name;
    }

    private int bitField;
    private int state;
    private String name;
    private String sourceId;
    private int retryCount;
    private long size;
    private boolean complete;

    private static volatile MessageParser PARSER;
    private static final ItemState DEFAULT_INSTANCE = new ItemState();

    static {
        // The shared default instance is registered once, when the class loads, before newBuilder
        // or parser can use it.
        LiteMessageBase.registerDefaultInstance(ItemState.class,DEFAULT_INSTANCE);
    }

    /**
     * name and sourceId start as empty strings rather than null, so their getters return a
     * non-null value on an untouched instance.
     */
    public ItemState() {
        this.name="";
        this.sourceId="";
    }
}
