/*
 * A final class with no members, holding no state or behaviour.
 */
package com.weldator.themestore;

public final class EmptyHolderTwo {
}
