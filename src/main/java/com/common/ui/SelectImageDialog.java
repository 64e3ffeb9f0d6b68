package com.common.ui;

import com.welvivik.fax.station.AppBaseActivity;

/**
 * The photo dialog (camera or album) under the name the repair pages use; see TakePhotoUtil.
 */
public class SelectImageDialog extends TakePhotoUtil {

    public SelectImageDialog(AppBaseActivity activity, OnSelectCallback_onlyCamera selectCallback, boolean isOnlyCamera) {
        super(activity, selectCallback, isOnlyCamera);
    }
}
