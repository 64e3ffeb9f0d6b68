/* Stand-in for the Baidu map SDK (com.baidu.mapapi, not served by any registry; a remote map service and renderer): keeps what it is given, draws no map. */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
