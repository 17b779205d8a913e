/*
 * Wraps a Provider so that its value is created once and then reused. wrap returns an existing
 * ScopedProvider unchanged, so a provider is never wrapped twice.
 */
package unnamed;

public final class ScopedProvider implements Provider {
   public static final Object UNINITIALIZED = new Object();
   public volatile Provider factory;
   public volatile Object instance;

   public static Provider wrap(Provider provider) {
      if (provider instanceof ScopedProvider) {
         return provider;
      } else {
         ScopedProvider scopedProvider = new ScopedProvider();
         scopedProvider.instance = UNINITIALIZED;
         scopedProvider.factory = provider;
         return (Provider)scopedProvider;
      }
   }

   @Override
   public final Object get() {
      Object created = this.instance;
      // An unlocked read returns a value that is already built. The locked re-read ensures that
      // only one thread calls the factory.
      if (created == UNINITIALIZED) {
         synchronized(this) {
            created = this.instance;
            if (created == UNINITIALIZED) {
               Provider initializer = this.factory;
               created = initializer.get();
               // If the factory's get re-entered this get on the same thread and stored a value,
               // both results must be the same object. Otherwise an IllegalStateException is
               // thrown.
               Object current = this.instance;
               if (current != UNINITIALIZED) {
                  if (current != created) {
                     throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + created + ". This is likely due to a circular dependency.");
                  }
               }

               this.instance = created;
               // The factory is dropped after success. It is never read again, because instance no
               // longer equals UNINITIALIZED.
               this.factory = null;
            }
         }
      }

      return created;
   }
}
