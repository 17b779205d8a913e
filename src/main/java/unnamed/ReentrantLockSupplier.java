/*
 * Supplier fixed to one lock and one kind. Each get passes the lock to a static method of
 * LockingVisitors.ReentrantLockVisitor: b for kind 0, a for kind 1, Builder.c for kind 2 and
 * Builder.b for any other kind. It returns that result unchanged.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

import org.apache.commons.lang3.concurrent.locks.LockingVisitors;

public final class ReentrantLockSupplier implements Supplier {
   public final byte kind;
   public final ReentrantLock lock;

   public ReentrantLockSupplier(ReentrantLock lock, byte kind) {
      this.kind = kind;
      this.lock = lock;
   }

   @Override
   public final Object get() {
      Object result;
      switch (this.kind) {
         case 0:
            result = LockingVisitors.ReentrantLockVisitor.b(this.lock);
            break;
         case 1:
            result = LockingVisitors.ReentrantLockVisitor.a(this.lock);
            break;
         case 2:
            result = LockingVisitors.ReentrantLockVisitor.Builder.c(this.lock);
            break;
         default:
            result = LockingVisitors.ReentrantLockVisitor.Builder.b(this.lock);
      }

      return result;
   }
}
