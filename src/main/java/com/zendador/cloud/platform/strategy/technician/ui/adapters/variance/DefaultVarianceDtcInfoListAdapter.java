/*
 * Lists fault codes with a per-code count of marked variance items, and opens the detail route for
 * a code when its row is tapped. setData rebuilds a wrapper list parallel to the fault code list,
 * then refreshMarkData fills each wrapper's count by querying the stored frames and extra sets for
 * that ECU and matching their ids against the variance lists of the given VarianceInfoEntity.
 * bindView reads the count from the wrapper at the same index. refreshMarkData can be called on
 * its own to recount after marks change, and it always ends by refreshing the list when the
 * wrapper list exists.
 */
package com.zendador.cloud.platform.strategy.technician.ui.adapters.variance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceCommonType;
import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceDtcDao;
import com.zendador.cloud.platform.strategy.technician.dao.VarianceInfoDao;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceDtcInfoEntity;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class DefaultVarianceDtcInfoListAdapter extends DefaultDtcInfoListAdapter {

    /**
     * Parallel to the item list by index. bindView reads entities.get(index), so setData must have built
     * both lists before any row binds.
     */
    protected List<VarianceDtcInfoEntity> entities;

    public DefaultVarianceDtcInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_variance_dtc_info, null);
        }

        final DtcInfoEntity entity = getItem(index);
        if (entity == null) {
            return convertView;
        }

        // The fault icon of the row layout is always hidden in this list.
        parseView(convertView, R.id.dtc_item_icon_fault).setVisibility(View.GONE);

        TextView dtcName = (TextView) parseView(convertView, R.id.dtc_item_name);
        // Codes flagged as common get a trailing "*", for example code P0100 shows as "P0100*".
        if (entity.isCommon()) {
            dtcName.setText(entity.code + "*");
        } else {
            dtcName.setText(entity.code);
        }
        TextView tvDtcFmi = (TextView) parseView(convertView, R.id.tv_dtc_fmi);
        tvDtcFmi.setText(entity.fmi);

        TextView tvDtcContent = (TextView) parseView(convertView, R.id.tv_dtc_content);
        tvDtcContent.setText(entity.content);


        TextView markNumView = (TextView) parseView(convertView, R.id.tv_dtc_mark_num);
        VarianceDtcInfoEntity varianceDtcInfoEntity = entities.get(index);
        if (varianceDtcInfoEntity != null) {
            int markNum = varianceDtcInfoEntity.signNum;
            markNumView.setVisibility(View.VISIBLE);
            // A count of 0 leaves the view visible with no text, keeping the row's layout; only a
            // missing wrapper hides it with INVISIBLE.
            markNumView.setText(markNum > 0 ? String.valueOf(markNum) : null);
        } else {
            markNumView.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(v -> {
            // The captured entity id is passed to the dtc_item route with is_show_ll02 set to
            // false.
            RouterWrapper.newBuilder(getContext())
                    .setRouterName("detection$variance$dtc_item")
                    .setParams(RouterWrapper.ParameterBuilder.create().addParam("id", entity.id)
                            .addParam("is_show_ll02", false).build()
                    ).build().start();
        });
        return convertView;
    }

    public void setData(VarianceInfoEntity infoEntity, List<DtcInfoEntity> list) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        // The wrapper list is cleared and refilled before refreshMarkData so both lists have the
        // same length and order; a null or empty list leaves it empty.
        entities.clear();
        setList(list);
        if (list != null && list.size() > 0) {
            for (DtcInfoEntity dtcInfoEntity : list) {
                entities.add(new VarianceDtcInfoEntity(dtcInfoEntity));
            }
        }
        // Counts are computed before returning, and refreshMarkData also triggers the redraw.
        refreshMarkData(infoEntity);
    }


    /**
     * For each wrapper the count is matched freeze frames plus matched extra sets, plus 1 when the
     * first DTC variance item with the same id is marked; for example 2 frames, 1 set and a marked
     * DTC item give 4. An unmarked or absent DTC item adds nothing.
     */
    public void refreshMarkData(VarianceInfoEntity infoEntity) {
        if (entities == null) {
            return;
        }
        if (entities.size() > 0) {
            // Loaded once per refresh, while the frame and set helpers query their own lists again
            // for every wrapper.
            List<VarianceInfoBaseEntity> list = VarianceInfoDao.newInstance().getVarianceList(infoEntity, VarianceCommonType.DTC);
            boolean dtcVarianceListFlag = list != null && list.size() > 0;

            for (VarianceDtcInfoEntity varDtcInfoEntity :
                    entities) {
                int signNum = 0;
                signNum += getFrameNum(infoEntity, varDtcInfoEntity.sid);
                signNum += getXsetNum(infoEntity, varDtcInfoEntity.sid);
                varDtcInfoEntity.signNum = signNum;
                if (dtcVarianceListFlag) {
                    for (VarianceInfoBaseEntity infoBaseEntity :
                            list) {
                        if (infoBaseEntity.sid == varDtcInfoEntity.sid) {
                            if (infoBaseEntity.sign) {
                                varDtcInfoEntity.signNum = signNum + 1;
                                // Only the first DTC variance item with a matching id decides;
                                // later duplicates are not looked at.
                                break;
                            } else {
                                varDtcInfoEntity.signNum = signNum;
                                break;
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts entries in the last stored frame list for the ECU whose id appears in the freeze
     * frame variance list; each entry counts at most once, so frame ids [3, 5, 7] against variance
     * ids [5, 7, 9] give 2. Returns 0 when either list is null or empty.
     */
    private int getFrameNum(VarianceInfoEntity infoEntity, int sid) {
        VarianceDtcDao dao = VarianceDtcDao.newInstance();
        List<VarianceInfoBaseEntity> frameList = dao.queryLastByEcu(String.valueOf(sid)).getFrameList().getFrameList();
        List<VarianceInfoBaseEntity> list = VarianceInfoDao.newInstance().getVarianceList(infoEntity, VarianceCommonType.FREEZEFRAME);
        boolean freezeframeVarianceListFlag = list != null && list.size() > 0;
        int count = 0;
        if (freezeframeVarianceListFlag) {
            if (frameList != null && frameList.size() > 0) {
                for (int i = 0; i < frameList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).sid == frameList.get(i).sid) {
                            count++;
                            break;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Same counting as getFrameNum, applied to the last stored extra set list of the ECU and the
     * XSET variance list.
     */
    private int getXsetNum(VarianceInfoEntity infoEntity, int sid) {
        VarianceDtcDao dao = VarianceDtcDao.newInstance();
        List<VarianceInfoBaseEntity> xsetList = dao.queryLastByEcu(String.valueOf(sid)).getXsetList().getXsetList();
        List<VarianceInfoBaseEntity> list = VarianceInfoDao.newInstance().getVarianceList(infoEntity, VarianceCommonType.XSET);
        boolean xsetVarianceList = list != null && list.size() > 0;
        int count = 0;
        if (xsetVarianceList) {
            if (xsetList != null && xsetList.size() > 0) {
                for (int i = 0; i < xsetList.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).sid == xsetList.get(i).sid) {
                            count++;
                            break;
                        }
                    }
                }
            }
        }
        return count;
    }
}
