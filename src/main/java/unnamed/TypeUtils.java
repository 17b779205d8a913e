/*
 * Reflection helpers for Type values. They find a type's raw class, compare types structurally,
 * rebuild types with GenericArrayTypeImpl, ParameterizedTypeImpl and WildcardTypeImpl, and resolve
 * type variables against a concrete context. resolve uses getGenericSupertype to learn how the
 * context parameterizes a variable's declaring class, then substitutes the matching argument. It
 * recurses through arrays, parameterized types and wildcards. Callers give resolve one mutable
 * HashMap that every recursive call shares.
 */
package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public abstract class TypeUtils {
    /**
     * Shared zero-length array used as the lower bounds of rebuilt upper-bounded wildcards.
     */
    public static final Type[] EMPTY_TYPE_ARRAY = new Type[0];

    public static Class getRawType2(Type to) {
        if (to instanceof Class) {
            return (Class) to;
        }
        if (to instanceof ParameterizedType) {
            Type returnType2 = ((ParameterizedType) to).getRawType();
            // A raw type that is not a Class fails the argument check.
            ArgumentChecks.checkArgument(returnType2 instanceof Class);
            return (Class) returnType2;
        } else if (to instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) to).getGenericComponentType();
            // The array class is obtained by building a zero-length array of the raw component and
            // taking its class: List<String>[] yields the class of List[].
            Object newInstance = Array.newInstance(getRawType2(componentType), 0);
            return newInstance.getClass();
        } else if (to instanceof TypeVariable) {
            // Bounds are not consulted, so a variable declared T extends Number still yields
            // Object.
            return Object.class;
        } else {
            if (to instanceof WildcardType) {
                // Only the first upper bound counts; ? super Integer has upper bound Object and
                // yields Object.
                return getRawType2(((WildcardType) to).getUpperBounds()[0]);
            }
            String className = to == null ? "null" : to.getClass().getName();
            // The null return is reached only if this call returns normally. A null type also ends
            // up here and is reported as null.
            ErrorUtils.illegalArgument(TextConcat.concat("Expected a Class, ParameterizedType, or GenericArrayType, but <", String.valueOf(to), "> is of type ", className));
            return null;
        }
    }

    /**
     * Classes use getName, which avoids the class or interface prefix that Class.toString adds; a
     * null type throws NullPointerException.
     */
    public static String typeToString(Type to) {
        if (to instanceof Class) {
            return ((Class) to).getName();
        }
        return to.toString();
    }

    /**
     * Rebuilds each generic kind with the implementation classes so that equal types share one
     * representation. Array classes become nested GenericArrayTypeImpl values: String[][] becomes
     * an array type of an array type of String. Type variables and other kinds come back
     * unchanged.
     */
    public static Type canonicalize(Type to) {
        if (to instanceof Class) {
            Class c = (Class) to;
            if (c.isArray()) {
                return new GenericArrayTypeImpl(canonicalize(c.getComponentType()));
            }
            return c;
        } else if (to instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) to;
            // The raw type is cast to Class, so a raw type that is not a Class throws
            // ClassCastException.
            return new ParameterizedTypeImpl(p.getOwnerType(), (Class) p.getRawType(), p.getActualTypeArguments());
        } else if (to instanceof GenericArrayType) {
            GenericArrayType g = (GenericArrayType) to;
            return new GenericArrayTypeImpl(g.getGenericComponentType());
        } else if (to instanceof WildcardType) {
            WildcardType w = (WildcardType) to;
            return new WildcardTypeImpl(w.getUpperBounds(), w.getLowerBounds());
        } else {
            return to;
        }
    }

    public static void checkNotPrimitive(Type type) {
        // Passes for every non-Class type and for classes such as String; only primitive classes
        // such as int.class fail.
        ArgumentChecks.checkArgument(!(type instanceof Class) || !((Class) type).isPrimitive());
    }

    /**
     * Identical references are equal; otherwise each kind is compared part by part, and a b of a
     * different kind gives false.
     */
    public static boolean equals2(Type a, Type b) {
        if (a == b) {
            return true;
        }
        if (a instanceof Class) {
            // Class equality uses Class.equals, so a GenericArrayType for String[] does not equal
            // String[].class here.
            return a.equals(b);
        }
        if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType p = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // Owners are null for top-level types, hence Objects.equals. Type arguments are
            // compared with their own equals, not with equals2.
            return Objects.equals(p.getOwnerType(), pb.getOwnerType()) && p.getRawType().equals(pb.getRawType()) && Arrays.equals(p.getActualTypeArguments(), pb.getActualTypeArguments());
        } else if (a instanceof GenericArrayType) {
            if (!(b instanceof GenericArrayType)) {
                return false;
            }
            GenericArrayType ga = (GenericArrayType) a;
            GenericArrayType gb = (GenericArrayType) b;
            return equals2(ga.getGenericComponentType(), gb.getGenericComponentType());
        } else if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) {
                return false;
            }
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds()) && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        } else if (!(a instanceof TypeVariable)) {
            return false;
        } else {
            if (!(b instanceof TypeVariable)) {
                return false;
            }
            TypeVariable va = (TypeVariable) a;
            TypeVariable vb = (TypeVariable) b;
            // Variables match only when they come from the same declaration and share a name, so
            // the T of two different classes differ.
            return Objects.equals(va.getGenericDeclaration(), vb.getGenericDeclaration()) && va.getName().equals(vb.getName());
        }
    }

    /**
     * Walks from rawType up toward toResolve and returns toResolve as it appears with type
     * arguments at that point. For ArrayList and Collection, the interface List is assignable, so
     * the search recurses into List<E> and returns Collection<E>. When rawType already is
     * toResolve, context is returned unchanged.
     */
    public static Type getGenericSupertype(Type context, Class rawType, Class toResolve) {
        if (toResolve == rawType) {
            return context;
        }
        if (toResolve.isInterface()) {
            Class[] interfaces = rawType.getInterfaces();
            int length = interfaces.length;
            for (int i = 0; i < length; i++) {
                if (interfaces[i] == toResolve) {
                    // getInterfaces and getGenericInterfaces list interfaces in the same order, so
                    // index i names the same interface in both.
                    return rawType.getGenericInterfaces()[i];
                }
                if (toResolve.isAssignableFrom(interfaces[i])) {
                    return getGenericSupertype(rawType.getGenericInterfaces()[i], interfaces[i], toResolve);
                }
            }
        }
        // Interfaces have no superclass chain, so only classes climb, stopping before Object.
        if (!rawType.isInterface()) {
            while (rawType != Object.class) {
                Class rawSupertype = rawType.getSuperclass();
                if (rawSupertype == toResolve) {
                    return rawType.getGenericSuperclass();
                }
                if (toResolve.isAssignableFrom(rawSupertype)) {
                    return getGenericSupertype(rawType.getGenericSuperclass(), rawSupertype, toResolve);
                }
                rawType = rawSupertype;
            }
        }
        // With no match, the raw class itself is returned; resolve sees it is not a
        // ParameterizedType and leaves the variable unresolved.
        return toResolve;
    }

    /**
     * Replaces type variables in toResolve with the arguments that context supplies;
     * contextRawType is context's raw class. With context ArrayList<String>, contextRawType
     * ArrayList and toResolve ArrayList's E: getGenericSupertype returns the context itself, E is
     * parameter 0, and the result is String.
     */
    public static Type resolve(Type context, Class contextRawType, Type toResolve, HashMap visitedTypeVariables) {
        TypeVariable typeVariable = null;
        TypeVariable typeVariable2;
        resolveLoop:
        do {
            // Non-variable types are handled once, and the break below ends the loop; their parts
            // are resolved by recursive calls that share the same map.
            if (!(toResolve instanceof TypeVariable)) {
                if (toResolve instanceof Class && ((Class) toResolve).isArray()) {
                    Class original3 = (Class) toResolve;
                    Class newComponentType2 = original3.getComponentType();
                    Type resolvedTypeArgument3 = resolve(context, contextRawType, newComponentType2, visitedTypeVariables);
                    // A new array type is made only when the component changed, so an unchanged
                    // input comes back as the same object.
                    if (!Objects.equals(newComponentType2, resolvedTypeArgument3)) {
                        toResolve = new GenericArrayTypeImpl(resolvedTypeArgument3);
                    }
                } else if (toResolve instanceof GenericArrayType) {
                    GenericArrayType original2 = (GenericArrayType) toResolve;
                    Type newComponentType = original2.getGenericComponentType();
                    Type resolvedTypeArgument2 = resolve(context, contextRawType, newComponentType, visitedTypeVariables);
                    if (!Objects.equals(newComponentType, resolvedTypeArgument2)) {
                        toResolve = new GenericArrayTypeImpl(resolvedTypeArgument2);
                    }
                } else if (toResolve instanceof ParameterizedType) {
                    ParameterizedType original = (ParameterizedType) toResolve;
                    Type ownerType = original.getOwnerType();
                    Type newOwnerType = resolve(context, contextRawType, ownerType, visitedTypeVariables);
                    boolean changed = !Objects.equals(newOwnerType, ownerType);
                    boolean argsCopied = false;
                    Type[] args = original.getActualTypeArguments();
                    int length2 = args.length;
                    for (int i2 = 0; i2 < length2; i2++) {
                        Type resolvedTypeArgument = resolve(context, contextRawType, args[i2], visitedTypeVariables);
                        if (!Objects.equals(resolvedTypeArgument, args[i2])) {
                            // The argument array is cloned before the first write, and only once
                            // however many arguments change, so the array taken from the original
                            // type is left unaltered.
                            if (!argsCopied) {
                                args = (Type[]) args.clone();
                            }
                            args[i2] = resolvedTypeArgument;
                            argsCopied = true;
                        }
                    }
                    if (changed || argsCopied) {
                        Class<?> rawType2 = (Class) original.getRawType();
                        toResolve = new ParameterizedTypeImpl(newOwnerType, rawType2, args);
                    }
                } else if (toResolve instanceof WildcardType) {
                    WildcardType wildcard = (WildcardType) toResolve;
                    Type[] lowerBounds = wildcard.getLowerBounds();
                    Type[] upperBounds = wildcard.getUpperBounds();
                    // A single lower bound makes the result ? super X with upper bound Object; for
                    // ? super T with T resolved to Integer, the result is ? super Integer. When
                    // the resolved bound is itself a wildcard, its lower bounds are used.
                    if (lowerBounds.length == 1) {
                        Type lodwerBound = resolve(context, contextRawType, lowerBounds[0], visitedTypeVariables);
                        // The check compares references, so a bound resolved to an equal but
                        // distinct object still builds a new wildcard.
                        if (lodwerBound != lowerBounds[0]) {
                            toResolve = new WildcardTypeImpl(new Type[]{Object.class}, lodwerBound instanceof WildcardType ? ((WildcardType) lodwerBound).getLowerBounds() : new Type[]{lodwerBound});
                        }
                    } else if (upperBounds.length == 1) {
                        // Otherwise a single upper bound gives ? extends X with no lower bounds;
                        // wildcards with several bounds are kept as they were.
                        Type upperBound = resolve(context, contextRawType, upperBounds[0], visitedTypeVariables);
                        if (upperBound != upperBounds[0]) {
                            Type[] typeArr = EMPTY_TYPE_ARRAY;
                            toResolve = new WildcardTypeImpl(upperBound instanceof WildcardType ? ((WildcardType) upperBound).getUpperBounds() : new Type[]{upperBound}, typeArr);
                        }
                    }
                }
                break;
            }
            typeVariable2 = (TypeVariable) toResolve;
            // A variable already in the map returns its stored result, so a repeated variable
            // skips the search.
            Type previouslyResolved = (Type) visitedTypeVariables.get(typeVariable2);
            Class<Void> voidClass = void.class;
            if (previouslyResolved != null) {
                // void marks a variable that is still being resolved
                return previouslyResolved == voidClass ? toResolve : previouslyResolved;
            }
            // The variable is marked as in progress before the search, so meeting it again during
            // this search returns it unresolved instead of recursing without end.
            visitedTypeVariables.put(typeVariable2, voidClass);
            // Only the first variable of a chain is remembered; its final result is stored after
            // the loop.
            if (typeVariable == null) {
                typeVariable = typeVariable2;
            }
            GenericDeclaration genericDeclaration = typeVariable2.getGenericDeclaration();
            // Variables declared by a method or constructor have no class to search and stay
            // unresolved.
            Class rawType = genericDeclaration instanceof Class ? (Class) genericDeclaration : null;
            if (rawType != null) {
                Type typeVar = getGenericSupertype(context, contextRawType, rawType);
                if (typeVar instanceof ParameterizedType) {
                    TypeVariable[] typeParameters = rawType.getTypeParameters();
                    int length = typeParameters.length;
                    for (int i = 0; i < length; i++) {
                        if (typeVariable2.equals(typeParameters[i])) {
                            // In a do-while, continue jumps to the condition: the argument
                            // replaces toResolve, and the loop repeats unless that argument is
                            // this same variable.
                            toResolve = ((ParameterizedType) typeVar).getActualTypeArguments()[i];
                            continue resolveLoop;
                        }
                    }
                    // Reached only if the variable is not among its declaring class's own type
                    // parameters.
                    ErrorUtils.noSuchElement();
                    return null;
                }
            }
            // The context gives no arguments for the declaring class, so the variable is kept and
            // the condition below ends the loop.
            toResolve = typeVariable2;
        } while (toResolve != typeVariable2);
        // Stores the first variable's final result in place of the in-progress marker, so later
        // lookups reuse it.
        if (typeVariable != null) {
            visitedTypeVariables.put(typeVariable, toResolve);
        }
        return toResolve;
    }
}
