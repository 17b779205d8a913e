/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.belraren.chinesesystem;

public final class EmptyStub
{
}
