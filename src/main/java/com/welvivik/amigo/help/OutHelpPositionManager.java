/*
 * Declares paired start and stop calls for a location service and a general service, plus adding
 * and removing work orders, each call taking an Android Context.
 */
package com.welvivik.amigo.help;

import android.content.Context;

import com.sytevel.model.OuthelpPosInfo;

public interface OutHelpPositionManager {

    void startLocationService( Context context );
    void stopLocationService( Context context );

    void startService(Context context);
    void stopService( Context context );

    void addWorkOrder(Context context, OuthelpPosInfo info );
    void delWorkOrder( Context context, OuthelpPosInfo info );
}
