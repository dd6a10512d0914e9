// Stand-in for the Baidu Map SDK (com.baidu.mapapi): coordinate converter (the app only constructs it).
package com.baidu.mapapi.utils;

public class CoordinateConverter {
}
