// Stand-in for the Baidu map SDK, written for this build: the description of something to add to
// the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
