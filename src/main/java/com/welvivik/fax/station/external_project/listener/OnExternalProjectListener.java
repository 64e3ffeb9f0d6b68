/*
 * Callbacks for the three actions on a project entry: checking the attachment at a position in a
 * list, disposing, and declining to dispose.
 */
package com.welvivik.fax.station.external_project.listener;

import com.welvivik.fax.station.external_project.bean.AnnexData;
import com.welvivik.fax.station.external_project.bean.ExternalProjectData;

import java.util.ArrayList;

public interface OnExternalProjectListener {

    void checkPdf(ArrayList<AnnexData> list, int position);

    void dispose(ExternalProjectData data);

    void notDispose(ExternalProjectData data);
}
