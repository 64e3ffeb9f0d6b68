/*
 * Loads lists of expert users, and the filter data for choosing experts, into the shared
 * ExpertUserListDataModel. Each user query first reads user names from the user-info controller's
 * model; if that fails, it emits an error model at once and makes no request. Otherwise it runs a
 * service request whose callback either filters the returned users through setSuccessExperts or
 * fills the model with an error through setErrorExperts. Both helpers change the same $model()
 * object, so that one model carries both user lists and messages. getFilterDatas first checks the
 * business view, then loads provinces before it emits.
 */
package com.privobex.fawjf.sdk.framework.controller.impl;

import android.annotation.SuppressLint;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.privobex.fawjf.sdk.R;
import com.privobex.fawjf.sdk.business.api.domain.ViewBusinessBean;
import com.privobex.fawjf.sdk.business.api.domain.ExpertListReq;
import com.privobex.fawjf.sdk.business.api.domain.ExpertUserBean;
import com.privobex.fawjf.sdk.domain.HeaderItemBean;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExpertUserListCuserActionImpl;
import com.privobex.fawjf.sdk.business.api.repository.action.client.impl.ExperterActionImpl;
import com.privobex.fawjf.sdk.framework.controller.RmiExpertUserListController;
import com.privobex.fawjf.sdk.framework.datamodel.ExpertUserListDataModel;
import com.privobex.fawjf.sdk.utils.LoadProvince;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家-用户列表控制器实现
 */
@RequiresDataModel(ExpertUserListDataModel.class)
@Controller(name = "expertUserListController")
public class ExpertUserListControllerImpl
        extends AbstractController<ExpertUserListDataModel>
        implements RmiExpertUserListController {

    @Override
    public DataModelObservable<ExpertUserListDataModel> getassiststateList() {
        return DataModelObservable.put((ObservableEmitter<ExpertUserListDataModel> emitter) -> {
            String userName;
            String expertId;
            try {
                // A null anywhere along the user-info chain throws here and is caught below, which
                // emits the null_exception_tip error model and skips the request.
                userName = getUserInfoController().$model().getUserInfo().getUserName();
                String clientId = ZendaDorSDK.getClientId();
                ClientType type = ClientType.Expert;
                // Joins the client type value, the client ID and the local user name with hyphens;
                // for example, values T, c1 and alice give "T-c1-alice".
                expertId = type.getValue() + "-" + clientId + "-" + userName;
            } catch (Exception e) {
                // Calls onNext directly, because no request callback exists yet to deliver the
                // model.
                emitter.onNext(setErrorExperts(R.string.null_exception_tip));
                return;
            }
            $service().put(ExpertUserListCuserActionImpl.get().getassiststateList(expertId)).execute(new ResponseResultCallback<ResponseResult<List<ExpertUserBean>>>(emitter) {
                @Override
                protected void onSuccessResult(ResponseResult<List<ExpertUserBean>> result) {
                    // With is=true, every online user except the local user is kept, hosts and
                    // participants included.
                    setSuccessExperts(result.getData(), userName, true);
                }

                @Override
                protected void onErrorResult(ErrorResult result) {
                    setErrorExperts(getErrorMessage(result));
                }
            });
        });
    }

    @Override
    public DataModelObservable<ExpertUserListDataModel> queryUserList() {
        return DataModelObservable.put((ObservableEmitter<ExpertUserListDataModel> emitter) -> {
            UserInfoDataModel userInfoDataModel;
            String remoteUserName;
            String localUserName;
            try {
                userInfoDataModel = getUserInfoController().$model();
                // Reads both the remote and the local user info; if the remote user info is
                // missing, this also takes the error path.
                remoteUserName = userInfoDataModel.getRemoteUserInfo().getUserName();
                localUserName = userInfoDataModel.getUserInfo().getUserName();
            } catch (Exception e) {
                emitter.onNext(setErrorExperts(R.string.null_exception_tip));
                return;
            }

            // Requests the list for the remote user name, while the local user name is the one
            // excluded from the result.
            $service().put(ExpertUserListCuserActionImpl.get().listBySuser(remoteUserName)).execute(new ResponseResultCallback<ResponseResult<List<ExpertUserBean>>>(emitter) {
                @Override
                protected void onSuccessResult(ResponseResult<List<ExpertUserBean>> result) {
                    setSuccessExperts(result.getData(), localUserName, false);
                }

                @Override
                protected void onErrorResult(ErrorResult result) {
                    setErrorExperts(getErrorMessage(result));
                }
            });
        });
    }

    @Override
    public DataModelObservable<ExpertUserListDataModel> queryUserListByProvince(ExpertListReq req) {
        return DataModelObservable.put((ObservableEmitter<ExpertUserListDataModel> emitter) -> {
            String userName;
            try {
                UserInfoDataModel userInfoDataModel = getUserInfoController().$model();
                userName = userInfoDataModel.getRemoteUserInfo().getUserName();
            } catch (Exception e) {
                emitter.onNext(setErrorExperts(R.string.null_exception_tip));
                return;
            }
            // A null request is still passed to listByProvince; only a non-null request gets the
            // remote user name filled in.
            if (req != null) {
                req.setUserName(userName);
            }
            $service().put(ExpertUserListCuserActionImpl.get().listByProvince(req)).execute(new ResponseResultCallback<ResponseResult<List<ExpertUserBean>>>(emitter) {
                @Override
                protected void onSuccessResult(ResponseResult<List<ExpertUserBean>> result) {
                    // Passing null as the name excludes nobody by name, so only online users who
                    // are neither host nor participant remain.
                    setSuccessExperts(result.getData(), null, false);
                }

                @Override
                protected void onErrorResult(ErrorResult result) {
                    setErrorExperts(getErrorMessage(result));
                }
            });
        });
    }

    /**
     * Resolves the string resource through the controller's context, then hands the text to the
     * String overload.
     */
    protected ExpertUserListDataModel setErrorExperts(int resId) {
        return setErrorExperts(getContext().getResources().getString(resId));
    }

    protected ExpertUserListDataModel setErrorExperts(String messageString) {
        // Sets the items to an empty list rather than null and raises the alert flag, so the view
        // shows the message with no stale users.
        ExpertUserListDataModel dataModel = $model();
        dataModel.setItems(new ArrayList<>());
        dataModel.setMessageAlert(true);
        dataModel.setMessage(messageString);
        return dataModel;
    }

    /**
     * Filters the fetched users into the model's items. A user is kept only if online and, when
     * userName is non-null, only if the user's name differs from it. With is=true every such user
     * is kept; with is=false hosts and participants are dropped as well. For example, an online
     * host A, an online plain user B, an offline C and an online D whose name equals userName give
     * [A, B] for is=true and [B] for is=false. Null or empty data yields an empty list, never
     * null.
     */
    protected void setSuccessExperts(List<ExpertUserBean> data,
                                     String userName,
                                     boolean is) {
        List<ExpertUserBean> result = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (ExpertUserBean user : data) {
                if (user.isOnline()) {
                    if (userName == null || !userName.equals(user.getUserName())) {
                        if (is) {
                            // 返回全部
                            result.add(user);
                        } else {
                            // 返回可主专用户
                            boolean noMainAndPa = !user.isParticipant() && !user.isHost();
                            if (noMainAndPa) {
                                // 排除当前用户 && 排除主专和协同专家
                                result.add(user);
                            }
                        }
                    }
                }
            }
        }
        // Replaces the previous items on every call rather than adding to them.
        $model().setItems(result);
    }

    @Override
    public DataModelObservable<ExpertUserListDataModel> getFilterDatas() {
        return DataModelObservable.put(emitter -> {
            // The business view decides whether the expert has joined any service line and brand
            // before any filters are loaded.
            $service().put(ExperterActionImpl.getInstance().viewBusiness()).execute(new ResponseResultCallback<ResponseResult<ViewBusinessBean>>(emitter) {
                @SuppressLint("CheckResult")
                @Override
                protected void onSuccessResult(ResponseResult<ViewBusinessBean> result) {
                    if (result != null && result.getData() != null) {
                        // If either joined list is null or empty, the expert counts as not in the
                        // expert library: the message is set and no provinces are loaded.
                        if (result.getData().getJoinedServiceLine() == null || result.getData().getJoinedBrand() == null || result.getData().getJoinedServiceLine().isEmpty() || result.getData().getJoinedBrand().isEmpty()) {
                            setErrorExperts("您尚未加入专家库，请提前预约专家服务！");
                            return;
                        }
                        // Only the joined service lines go into the request used for loading
                        // provinces.
                        ExpertListReq req = new ExpertListReq();
                        req.setServiceLines(result.getData().getJoinedServiceLine());
                        Observable<List<HeaderItemBean>> listObservable = LoadProvince.loadProvince(getContext(), req);
                        // Loaded at once, so that the filter items are in the model when this
                        // result is emitted (a later emission would come after it completes).
                        listObservable
                                .subscribe(new Consumer<List<HeaderItemBean>>() {
                                    @Override
                                    public void accept(List<HeaderItemBean> value) {
                                        // Stores the header items on the model before emitting, so
                                        // the emitted model carries the filter list.
                                        $model().setHeaderItems(value);
                                        emitter.onNext($model());
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // On failure the header list is set to an empty list
                                        // rather than null, and an alert message is set before
                                        // emitting.
                                        ExpertUserListDataModel dataModel = $model();
                                        dataModel.setHeaderItems(new ArrayList<>());
                                        dataModel.setMessageAlert(true);
                                        dataModel.setMessage("筛选条件异常！");
                                        emitter.onNext(dataModel);
                                    }
                                });

                    } else {
                        // A null result or null data is reported as an identity problem, not as a
                        // missing library membership.
                        setErrorExperts("您的身份异常，无法为您服务！");
                    }
                }

                @Override
                protected void onErrorResult(ErrorResult result) {
                    // Any request error is reported with the same not-joined message as an empty
                    // business view, not with the server's error text.
                    setErrorExperts("您尚未加入专家库，请提前预约专家服务！");
                }
            });
        });
    }

}
