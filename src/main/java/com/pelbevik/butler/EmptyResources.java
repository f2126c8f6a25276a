/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.pelbevik.butler;

public final class EmptyResources {
}
