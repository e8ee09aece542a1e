/*
 * Kinds of recommendation request; the update thread fetches with CallerForAll.
 */
package com.weldator.recommend;

public enum RecommendType
{
  Folder,
  StandAloneList,
  CallerForAll
}
