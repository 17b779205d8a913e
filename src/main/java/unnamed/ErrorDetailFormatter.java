/*
 * Appends a caller's location to a StringBuilder as class.method:line when the level is 1, and
 * reports whether anything was written.
 */
package unnamed;

public abstract class ErrorDetailFormatter {

    public static boolean appendDescriptor(int level, StackDescriptor caller, StringBuilder target) {
        switch (level - 1) {
            case 0:
                // StackDescriptor.NONE writes nothing; otherwise class Foo, method bar and
                // location 42 append Foo.bar:42.
                if(caller == StackDescriptor.NONE)
                    return false;
                
                String className = caller.getClassName();
                String methodName = caller.getMethodName();
                int line = caller.getLocation();
                target.append(className);
                target.append('.');
                target.append(methodName);
                target.append(':');
                target.append(line);
                return true;
                
            case 1:
                return false;
        }
        return false;
    }

}
