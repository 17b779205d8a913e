package unnamed;

/**
 * Holds five integer values.
 */
public final class IntQuintet {

      public int first;
      public int second;
      public int third;
      public int fourth;
      public int fifth;
   }
