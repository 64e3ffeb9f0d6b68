/*
 * Builds the three expert filter sections when subscribed and emits them as a single list. Each
 * section begins with the "全部" item. The service line names come from the request, and the other
 * two sections come from string array resources.
 */
package com.privobex.fawjf.sdk.utils;

import android.content.Context;

import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.domain.CaseKnowEntity;
import com.privobex.fawjf.sdk.domain.HeaderItemBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the expert filter sections in the order FilterSidebarView reads them: service line
 * (code), professional type, province. Each section starts with "全部", which leaves its field out
 * of the query.
 */
public final class LoadProvince {

    /**
     * This is the id of each section's first item, so selecting it yields this text as the id.
     */
    public static final String ALL = "全部";

    private LoadProvince() {
    }

    public static Observable<List<HeaderItemBean>> loadProvince(Context context, ExpertListReq req) {
        // fromCallable defers the work until subscription. Resources and req.getServiceLines() are
        // read then, and any exception goes to onError.
        return Observable.fromCallable(() -> {
            List<HeaderItemBean> headers = new ArrayList<>();
            headers.add(header(context.getString(R.string.expert_filter_service_line),
                    req == null || req.getServiceLines() == null ? new ArrayList<>() : req.getServiceLines()));
            headers.add(header(context.getString(R.string.expert_filter_professional_type),
                    Arrays.asList(context.getResources().getStringArray(R.array.expert_filter_professional_types))));
            headers.add(header(context.getString(R.string.expert_filter_province),
                    Arrays.asList(context.getResources().getStringArray(R.array.expert_filter_provinces))));
            return headers;
        });
    }

    private static HeaderItemBean header(String title, List<String> names) {
        List<CaseKnowEntity> items = new ArrayList<>();
        // Added before the names, so index 0 of every section is "全部". Duplicates in names are
        // kept as they are.
        items.add(item(ALL));
        for (String name : names) {
            items.add(item(name));
        }
        HeaderItemBean header = new HeaderItemBean();
        header.setTitle(title);
        header.setList(items);
        return header;
    }

    private static CaseKnowEntity item(String name) {
        CaseKnowEntity entity = new CaseKnowEntity();
        // The id is the display text itself, so the values sent in a query are these names.
        entity.setId(name);
        entity.setName(name);
        return entity;
    }
}
