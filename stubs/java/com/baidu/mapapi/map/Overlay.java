// Stand-in for the Baidu map SDK, written for this build: something added to the map, made from
// its options.
package com.baidu.mapapi.map;

public class Overlay {

	final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}
}
