/*
 * Reorders the expert users held in a data model and stores the sorted list back on the model.
 * Users in remote state come first. Among users with the same remote state, online users come
 * before offline ones. When both users are online, an idle user comes before a busy one; two idle
 * users are ordered by username, and two busy users by queue number. Every remaining tie is
 * ordered by username.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sort by status.
 * 1 . Expert remote status.
 * 2 . Expert online status.
 * 3 . Expert idle status, then queue number.
 * 4 . Expert username.
 */
public class ExpertUserStatusSortFunc implements Function<ExpertUserDataModel, ExpertUserDataModel> {
    @Override
    public ExpertUserDataModel apply(ExpertUserDataModel expertUserDataModel) throws Exception {
        List<ExpertUserEntity> users = expertUserDataModel.getItems();
        // Setting the items back matters when they were null: the model then receives a new empty
        // list.
        expertUserDataModel.setItems(sortByStatus(users));
        return expertUserDataModel;
    }

    /**
     * Sorts the given list in place with Collections.sort and returns that same instance. A null
     * input yields a new empty list.
     */
    protected List<ExpertUserEntity> sortByStatus(List<ExpertUserEntity> users) {
        if (users == null) {
            users = new ArrayList<>();
        }
        Collections.sort(users, new Comparator<ExpertUserEntity>() {
            @Override
            public int compare(ExpertUserEntity o1, ExpertUserEntity o2) {
                // True when both users share the same remote state, whether both remote or both
                // not remote.
                if ((o1.isRemote() && o2.isRemote()) || (!o1.isRemote() && !o2.isRemote())) {
                    if (o1.isOnline() && o2.isOnline()) {
                        if (o1.isIdle() && o2.isIdle()) {
                            return o1.getUserName().compareTo(o2.getUserName());
                        } else {
                            if (o1.isIdle() && !o2.isIdle()) {
                                return -1;
                            }
                            if (!o1.isIdle() && o2.isIdle()) {
                                return 1;
                            }

                            // Reached only when both users are online and neither is idle, so
                            // queue number orders the busy users.
                            return o1.getQueueNum().compareTo(o2.getQueueNum());
                        }
                    }
                    if (o1.isOnline() && !o2.isOnline()) {
                        return -1;
                    }
                    if (!o1.isOnline() && o2.isOnline()) {
                        return 1;
                    }
                } else {
                    // Users with different remote states are decided here by remote state alone,
                    // before online or idle state is considered.
                    if (o1.isRemote() && !o2.isRemote()) {
                        return -1;
                    }
                    if (!o1.isRemote() && o2.isRemote()) {
                        return 1;
                    }
                }
                // Reached only when both users share a remote state and both are offline; for
                // example, two offline remote experts are ordered by username.
                return o1.getUserName().compareTo(o2.getUserName());
            }
        });

        return users;
    }
}
