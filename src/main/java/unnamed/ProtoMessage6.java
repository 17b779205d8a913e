/*
 * A message class whose one dispatch method, i, answers numbered requests with a constant, a
 * schema object built over DEFAULT_INSTANCE, a new instance, a builder, or the shared default
 * instance. The static block passes the class and its default instance to ny1.d once, when the
 * class loads.
 */
package unnamed;

public final class ProtoMessage6 extends ny1 {
    
    private static final ProtoMessage6 DEFAULT_INSTANCE = new ProtoMessage6();
    
    private int bitField;
    private Object payload;
    private PairSettingsMessage header;
    private int mode = 0;
    private cz1 extras = cz1.d;
    private String label = "";
    private String tag = "";
    private String note = "";
    private ProtoList2 items = EmptyFieldList.EMPTY;
    /**
     * items, ids and values all start out referring to the same EmptyFieldList.EMPTY list.
     */
    private ProtoList2 ids = items;
    private ProtoList2 values = ids;
    
    @Override
    public final Object i(int num, ny1 message) {
        switch(num - 1)
        {
            case 0:
            {
                return ( byte ) 1;
            }
            case 1:
            case 6:
            {
                return null;
            }
            case 2:
            {
                Object[] objects = { "","","","","","", ProtoMessage1.class,"", ProtoMessage2.class, ProtoMessage3.class,"", DefaultValues3.DEFAULT_STRING_PAIR,"", ProtoMessage4.class,"","" };
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
            {
                return new ProtoMessage6();
            }
            case 4:
            {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5:
            {
                return DEFAULT_INSTANCE;
            }
            default:
            {
                return null;
            }
        }
    }
    
    static {
        // Runs after DEFAULT_INSTANCE has been built, so ny1.d receives a non-null default
        // instance.
        ny1.d(ProtoMessage6.class, DEFAULT_INSTANCE);
    }
    
}
