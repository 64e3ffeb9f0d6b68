/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi.map;

public class WinRound {

    public int left;
    public int right;
    public int top;
    public int bottom;
}
