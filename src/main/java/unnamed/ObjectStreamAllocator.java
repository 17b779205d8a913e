/*
 * Creates instances by invoking a reflected static Method with the requested class and
 * Object.class. It first asks TaskRunner.checkInstantiable for a reason the type cannot be
 * created. When a reason comes back, it logs the reason and returns null instead of invoking.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ObjectStreamAllocator extends InstanceAllocator {
   public final Method newInstanceMethod;

   public ObjectStreamAllocator(Method newInstanceMethod) {
      this.newInstanceMethod = newInstanceMethod;
   }

   @Override
   public final Object newInstance(Class type) throws IllegalAccessException, InvocationTargetException {
      String error = TaskRunner.checkInstantiable(type);
      Object instance;
      if(error != null) {
         IconLogger.log("UnsafeAllocator is used for non-instantiable type: ".concat(error));
         instance = null;
      } else {
         Method method = this.newInstanceMethod;
         Class objectClass = Object.class;
         Object[] args = new Object[]{type, objectClass};
         // The receiver is null because the method is invoked statically. Access failures and
         // exceptions thrown inside the method propagate as IllegalAccessException and
         // InvocationTargetException.
         instance = method.invoke((Object)null, args);
      }

      return instance;
   }
}
