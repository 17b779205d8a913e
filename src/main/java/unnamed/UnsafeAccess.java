/*
 * Gives the future classes atomic access to their fields through sun.misc.Unsafe. The static block
 * finds the Unsafe instance and the field offsets, and the methods do compare-and-swap or plain
 * stores at those offsets. The getAndSet methods atomically swap a list head for a sentinel, so
 * each list is handed to one caller.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeAccess extends AtomicHelperBase {
    public static final Unsafe UNSAFE;
    public static final long LISTENERS_OFFSET;
    public static final long WAITERS_OFFSET;
    public static final long VALUE_OFFSET;
    public static final long THREAD_OFFSET;
    public static final long NEXT_OFFSET;

    static {
        Unsafe unsafe = null;
        // Falls back in order: direct getUnsafe, then AccessController.doPrivileged with a
        // ReflectionAction called through reflection, then a scan of Unsafe's fields. If the last
        // step also fails, a warning is logged and class loading fails with RuntimeException.
        try {
            unsafe = Unsafe.getUnsafe();
        } catch (SecurityException tryReflectionInstead) {
            try {
                Object[] args  = { new ReflectionAction((byte)3)};
                try {
                    Class AccessControllerClass = Class.forName("java.security.AccessController");
                    Method method = AccessControllerClass.getMethod("doPrivileged", PrivilegedExceptionAction.class);
                    unsafe = (Unsafe) method.invoke(null, args);
                } catch(Exception e) {
                    unsafe = findUnsafeField();
                }
            } catch (Exception e) {
                Logger3.warn("Could not initialize intrinsics", e);
                throw new RuntimeException(e);
            }
        }
        try {
            // Offsets are read once here; a missing field is logged and rethrown, so the class
            // cannot load without all five.
            WAITERS_OFFSET = unsafe.objectFieldOffset(AbstractFutureState.class.getDeclaredField(""));
            LISTENERS_OFFSET = unsafe.objectFieldOffset(AbstractFutureState.class.getDeclaredField(""));
            VALUE_OFFSET = unsafe.objectFieldOffset(AbstractFutureState.class.getDeclaredField(""));
            THREAD_OFFSET = unsafe.objectFieldOffset(Waiter.class.getDeclaredField(""));
            NEXT_OFFSET = unsafe.objectFieldOffset(Waiter.class.getDeclaredField(""));
            UNSAFE = unsafe;
        } catch (NoSuchFieldException e) {
            Logger3.error(e);
            throw new RuntimeException(e);
        }
    }
    public static Unsafe findUnsafeField() throws IllegalAccessException {
        // Returns the first field whose value is an Unsafe, and throws NoSuchFieldError when no
        // field holds one.
        for (Field f : Unsafe.class.getDeclaredFields()) {
            f.setAccessible(true);
            Object x = f.get(null);
            if (Unsafe.class.isInstance(x)) {
                return Unsafe.class.cast(x);
            }
        }
        throw new NoSuchFieldError("the Unsafe");
    }

    public UnsafeAccess() {}

    @Override
    public final Listener getAndSetListeners(FutureBase future) {
        Listener currentHead;
        // Retries the swap until it succeeds or the head is already NULL; the caller gets the old
        // head, and a call that finds NULL returns NULL without writing.
        do {
            currentHead = future.listeners;
        } while ((Listener.NULL != currentHead) && !casListeners(future, currentHead, Listener.NULL));
        return currentHead;
    }

    @Override
    public final Waiter getAndSetWaiters(FutureBase future) {
        Waiter currentHead;
        do {
            // The same swap with TOMBSTONE; once the head is TOMBSTONE, the loop exits without
            // writing and returns it.
            currentHead = future.waiters;
        } while ((Waiter.TOMBSTONE != currentHead) && !casWaiters(future, currentHead, Waiter.TOMBSTONE));
        return currentHead;
    }

    @Override
    public final void putNext(Waiter waiter, Waiter newNext) {
        // An ordinary store at NEXT_OFFSET with no compare, unlike the cas methods.
        UNSAFE.putObject(waiter, NEXT_OFFSET, newNext);
    }

    @Override
    public final void putThread(Waiter waiter, Thread newValue) {
        UNSAFE.putObject(waiter, THREAD_OFFSET, newValue);
    }

    @Override
    public final boolean casListeners(FutureBase future, Listener expect, Listener update) {
        return UnsafeCas.compareAndSwapObject(UNSAFE, future, LISTENERS_OFFSET, expect, update);
    }

    @Override
    public final boolean casValue(AbstractFutureState future, Object expect, Object update) {
        return UnsafeCas.compareAndSwapObject(UNSAFE, future, VALUE_OFFSET, expect, update);
    }

    @Override
    public final boolean casWaiters(AbstractFutureState future, Waiter expect, Waiter update) {
        return UnsafeCas.compareAndSwapObject(UNSAFE, future, WAITERS_OFFSET, expect, update);
    }
}
