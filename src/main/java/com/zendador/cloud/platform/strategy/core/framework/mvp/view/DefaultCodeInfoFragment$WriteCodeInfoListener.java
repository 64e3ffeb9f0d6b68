/*
 * Handles a request to write code infos: it shows progress, then starts an ObtainCodeInfosThread
 * on the fragment's list view, which hands back the current code infos to a callback. The callback
 * copies in the values from the data model and passes the list to the presenter's writeCodeInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCodeInfoWriteListener;

import java.util.ArrayList;
import java.util.List;

class DefaultCodeInfoFragment$WriteCodeInfoListener extends OnCodeInfoWriteListener {
    final DefaultCodeInfoFragment fragment;


    DefaultCodeInfoFragment$WriteCodeInfoListener(DefaultCodeInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onWriteCodeInfo(CodeInfoDataModel dataModel) {
        fragment.getUiHelper().showProgress();

        fragment.new ObtainCodeInfosThread(fragment.viewHolder.getListView(), codeInfos -> {

            List<CodeInfoEntity> arrayList = new ArrayList<>();

            if (!Check.isEmpty(dataModel.getValues())) {

                for (CodeInfoEntity codeInfo : codeInfos) {
                    Integer sid = codeInfo.sid;
                    // Only entries whose sid is a key in the map get their value replaced, in
                    // place on the same object. For example, with map {5: "A"}, sid 5 becomes "A"
                    // and sid 7 keeps its value.
                    if (dataModel.getValues().containsKey(sid)) {
                        codeInfo.value = dataModel.getValues().get(sid);
                    }
                    arrayList.add(codeInfo);
                }
            } else {
                arrayList.addAll(codeInfos);
            }
            fragment.getPresenter().writeCodeInfo(arrayList);
        }).start();
    }
}
