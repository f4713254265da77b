// Stand-in for the Baidu map SDK's MapPoi: a named point of interest on the map. The map shows
// no points of interest, so none is ever made; the type is there for OnMapClickListener.
package com.baidu.mapapi.map;

public class MapPoi {
}
