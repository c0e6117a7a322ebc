/*
 * A final class with no fields or methods.
 */
package com.pelrevex.stub;

public final class EmptyStub 
{
}
