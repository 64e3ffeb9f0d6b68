/*
 * Looks up one PDF record by its id column. It returns the first row found, or null when the query
 * yields nothing, so callers must check for null before use.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.PdfEntity;

import java.util.ArrayList;

public class RepositoryPDFDownLoadDao extends BusinessTableDao<PdfEntity> {

    public PdfEntity queryByEntityID(int entityId) {
        QueryBuilder builder = new QueryBuilder<PdfEntity>(getEntityClass());
        builder.whereEquals("id", entityId);
        ArrayList<PdfEntity> pdfEntities = query(builder);
        if (Check.isEmpty(pdfEntities)) {
            return null;
        } else {
            return pdfEntities.get(0);
        }

    }
}
