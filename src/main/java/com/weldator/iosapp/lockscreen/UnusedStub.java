/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.weldator.iosapp.lockscreen;

public final class UnusedStub {
}
