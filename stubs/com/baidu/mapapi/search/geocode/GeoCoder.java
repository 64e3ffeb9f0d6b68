/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search, not served by any registry; a remote service): answers from the places of the stand-ins' settings file (see core.Places). */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reverse look-up: the nearest place of the settings file within 5 km names the address (none:
 * RESULT_NOT_FOUND); the places within 1 km form the POI list.
 */
public class GeoCoder {

    private static final double NEAR_METRES = 1000;
    private static final double ADDRESS_METRES = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the real GeoCoder, which sends a request to the remote service, the answer is
     * computed here at once on the calling thread from the settings file's places, and only its
     * delivery is posted to the main looper.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
        } else {
            final LatLng at = option.location;
            List<PoiInfo> near = new ArrayList<>(Places.all());
            Collections.sort(near, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(Places.distance(at, a.location), Places.distance(at, b.location));
                }
            });
            result.location = at;
            if (near.isEmpty() || Places.distance(at, near.get(0).location) > ADDRESS_METRES) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                PoiInfo nearest = near.get(0);
                result.address = nearest.address;
                // Built locally from the nearest place's name and its rounded distance, where the
                // real SDK takes this text from the service's reply.
                result.sematicDescription = nearest.name + "附近" + Math.round(Places.distance(at, nearest.location)) + "米";
                List<PoiInfo> list = new ArrayList<>();
                for (PoiInfo p : near) {
                    if (Places.distance(at, p.location) <= NEAR_METRES) {
                        list.add(p);
                    }
                }
                result.poiList = list;
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
