// Stand-in for the Baidu map SDK, written for this build: a point of interest tapped on the map
// (the stand-in map shows none).
package com.baidu.mapapi.map;

public class MapPoi {
}
