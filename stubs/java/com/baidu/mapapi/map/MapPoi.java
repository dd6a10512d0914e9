// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a base-map POI that was tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
}
