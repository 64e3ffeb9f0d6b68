/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry; a remote service): answers from the places of the stand-ins' settings file (see Places). */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
    public int num;
}
