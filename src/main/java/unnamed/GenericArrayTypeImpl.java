/*
 * Represents an array type over a component Type, which is canonicalized through TypeUtils when
 * constructed. Equality with any GenericArrayType is delegated to TypeUtils.equals2. The hash
 * comes only from the component, and the text form is the component's text plus "[]".
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GenericArrayTypeImpl implements GenericArrayType, Serializable {

    public final Type componentType;

	public GenericArrayTypeImpl( final Type comp ) {
		// A null component throws NullPointerException before canonicalization.
		Objects.requireNonNull(comp);
		this.componentType = TypeUtils.canonicalize(comp);
	}

	@Override
	public boolean equals( final Object obj ) {
		return (obj instanceof GenericArrayType) && TypeUtils.equals2(this, (GenericArrayType)obj);
	}

	@Override
	public Type getGenericComponentType() {
		return this.componentType;
	}

	@Override
	public int hashCode() {
		return this.componentType.hashCode();
	}

	@Override
	public String toString() {
		return TypeUtils.typeToString(this.componentType) + "[]";
	}

}
