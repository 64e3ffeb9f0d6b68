/*
 * Holds the state of a FOTA rewrite session: the current task, the working-condition policy (id
 * and entity), a flattened list of rewrite packages and the progress entries. setRewritePackages
 * rebuilds the package list from device entries, and getCurrentTaskId reads through to the current
 * task.
 */
package com.privobex.fawjf.ids.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.fawjf.ids.bean.FotaRewriteDeviceEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteProgressEntity;
import com.privobex.fawjf.ids.bean.FotaRewriteTaskEntity;
import com.privobex.fawjf.ids.bean.RewritePackageInfoEntity;
import com.privobex.fawjf.ids.bean.WorkingConditionEntity;

import java.util.ArrayList;
import java.util.List;

public class FotaRewriteApplyDataModel extends DefaultDataModel {
    private FotaRewriteTaskEntity currentRewriteTask;

    private String policyId;
    private WorkingConditionEntity policyEntity;
    /**
     * This single list instance is refilled in place by setRewritePackages and is never
     * reassigned.
     */
    private final List<RewritePackageInfoEntity> packages = new ArrayList<>();

    private List<FotaRewriteProgressEntity> rewriteProgress;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public WorkingConditionEntity getPolicyEntity() {
        return policyEntity;
    }

    public void setPolicyEntity(WorkingConditionEntity policyEntity) {
        this.policyEntity = policyEntity;
    }

    public FotaRewriteTaskEntity getCurrentRewriteTask() {
        return currentRewriteTask;
    }

    public void setCurrentRewriteTask(FotaRewriteTaskEntity currentRewriteTask) {
        this.currentRewriteTask = currentRewriteTask;
    }

    /**
     * Returns an empty string rather than null when no task is set. Otherwise it returns the
     * task's own id, which may itself be null.
     */
    public String getCurrentTaskId() {
        if (currentRewriteTask == null) {
            return "";
        }
        return currentRewriteTask.getTaskId();
    }

    /**
     * Clears first, so each call replaces the previous set, and null or empty input leaves the
     * list empty. For example, three devices holding 2 versions, a null list and 1 version give 3
     * packages, in device order.
     */
    public void setRewritePackages(List<FotaRewriteDeviceEntity> rewriteDeviceEntities) {
        packages.clear();
        if (rewriteDeviceEntities != null && rewriteDeviceEntities.size() > 0) {
            for (FotaRewriteDeviceEntity rewriteDeviceEntity : rewriteDeviceEntities) {
                List<RewritePackageInfoEntity> rewritePackageInfoList = rewriteDeviceEntity.getVersionList();
                if (rewritePackageInfoList != null && rewritePackageInfoList.size() > 0) {
                    packages.addAll(rewritePackageInfoList);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy, so a later setRewritePackages call changes what earlier
     * callers hold.
     */
    public List<RewritePackageInfoEntity> getRewritePackages() {
        return packages;
    }

    public List<FotaRewriteProgressEntity> getRewriteProgress() {
        return rewriteProgress;
    }

    public void setRewriteProgress(List<FotaRewriteProgressEntity> rewriteProgress) {
        this.rewriteProgress = rewriteProgress;
    }
}
