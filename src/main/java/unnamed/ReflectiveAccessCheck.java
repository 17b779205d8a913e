/*
 * Decides accessibility by invoking the wrapped reflective method on the AccessibleObject with obj
 * and unboxing its Boolean result. Any exception, including a non-Boolean result, is logged and
 * answered with false.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public final class ReflectiveAccessCheck extends AccessCheckBase {
    public final Method method;

    public ReflectiveAccessCheck(Method method) {
        this.method = method;
    }

    @Override // unnamed.AccessCheckBase
    public final boolean canAccess(AccessibleObject accessibleObject, Object obj) {
        try {
            return ((Boolean) this.method.invoke(accessibleObject, obj)).booleanValue();
        } catch (Exception e) {
            Logger3.w("Failed invoking canAccess", e);
            return false;
        }
    }
}
