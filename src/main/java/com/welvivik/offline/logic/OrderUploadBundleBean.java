/*
 * Request body for an order upload: Gson serializes its public userId, token and woList fields.
 */
package com.welvivik.offline.logic;

import com.welvivik.offline.entry.OfflineOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderUploadBundleBean {
    public String userId;
    public String token;
    public List<OfflineOrderInfo> woList;

    public void addItems(OfflineOrderInfo item)
    {
        init();
        woList.add(item);
    }
    /**
     * Creates woList on the first add, so it stays null until one of the add methods runs.
     */
    private void init()
    {
        if(woList==null)
        {
            woList=new ArrayList<>();
        }
    }
    public void addItems(List<OfflineOrderInfo> listItems)
    {
        init();
        woList.addAll(listItems);
    }
}
