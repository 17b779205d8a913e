package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {
   /**
    * VALUE is always 0. The class exists for its static initialiser.
    */
   public static final int VALUE;

   static {
      VALUE = 0;
      // resolving the class literal fails initialisation where libcore.io.Memory is missing
      Class<Memory> memoryClass = Memory.class;
   }
}
