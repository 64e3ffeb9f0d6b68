/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry; a remote service): answers from the places of the stand-ins' settings file (see Places). */
package com.baidu.mapapi.search.core;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Not a Baidu class: the settings of the map/location/search stand-ins. They are read from the file
 * that the system property "baidu.stub.settings" names, else from the class-path resource
 * "baidu-stub.properties" (stubs/baidu-stub.properties). Keys:
 * location.latitude, location.longitude, location.address, location.city: what LocationClient reports;
 * place.N = name|address|city|latitude|longitude: the places that GeoCoder and PoiSearch know.
 */
public final class Places {

    private static Properties sSettings;
    private static List<PoiInfo> sPlaces;

    private Places() {
    }

    public static synchronized Properties settings() {
        if (sSettings == null) {
            sSettings = new Properties();
            String file = System.getProperty("baidu.stub.settings");
            try (InputStream in = file != null ? new FileInputStream(file)
                    : Places.class.getClassLoader().getResourceAsStream("baidu-stub.properties")) {
                if (in != null) {
                    sSettings.load(new InputStreamReader(in, "UTF-8"));
                }
            } catch (Exception e) {
                Log.w("Places", "cannot read the map stand-in settings", e);
            }
        }
        return sSettings;
    }

    public static synchronized List<PoiInfo> all() {
        if (sPlaces == null) {
            List<PoiInfo> list = new ArrayList<>();
            Properties p = settings();
            List<String> keys = new ArrayList<>(p.stringPropertyNames());
            Collections.sort(keys);
            for (String key : keys) {
                if (!key.startsWith("place.")) {
                    continue;
                }
                String[] f = p.getProperty(key).split("\\|");
                if (f.length < 5) {
                    continue;
                }
                PoiInfo info = new PoiInfo();
                info.uid = key.substring(6);
                info.name = f[0].trim();
                info.address = f[1].trim();
                info.city = f[2].trim();
                info.location = new LatLng(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
                list.add(info);
            }
            sPlaces = list;
        }
        return sPlaces;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6378137.0;
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dLa = la2 - la1, dLo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
