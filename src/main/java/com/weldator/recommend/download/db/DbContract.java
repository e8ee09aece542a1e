/*
 * Declares an empty final class in the database contract package.
 */
package com.weldator.recommend.download.db;

public final class DbContract {

}
