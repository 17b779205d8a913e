/*
 * Hands out one fixed adapter when the requested type's raw class is exactly one of two classes, a
 * raw one and a boxed one, and returns null for any other type.
 */
package unnamed;

public final class SingleTypeFactory implements TypeAdapterFactory
{
  public final Class boxedType;
  
  public final Class rawType;
  
  public final TypeAdapter adapter;
  
  public SingleTypeFactory(Class rawClass, Class boxedClass, TypeAdapter typeAdapter)
  {
    this.rawType = rawClass;
    this.boxedType = boxedClass;
    this.adapter = typeAdapter;
  }
  
  @Override
  public final TypeAdapter create(JsonContext context, TypeKey typeToken)
  {
    Class localClass = typeToken.rawType;
    // Classes are compared by identity, so subclasses of either class get null.
    if ((localClass == this.rawType) || (localClass == this.boxedType)) {
      return this.adapter;
    }
    return null;
  }
  
  @Override
  public final String toString()
  {
    String str1 = this.boxedType.getName();
    String str2 = this.rawType.getName();
    String str3 = String.valueOf(this.adapter);
    // The label lists the boxed class name, then the raw class name, then the adapter's text.
    return ErrorFactory.finishBuilder(ErrorFactory.startBuilder("Factory[type=", str1, "+", str2, ",adapter="), str3, "]");
  }
}
