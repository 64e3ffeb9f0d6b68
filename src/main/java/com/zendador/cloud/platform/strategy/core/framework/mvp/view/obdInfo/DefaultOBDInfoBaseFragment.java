/*
 * Base fragment for OBD info live data screens that reacts to remote-session messages and manages
 * a filter dialog. Each on-display method builds anonymous listeners and registers every one both
 * with addRemoteMessageListener and with the matching static ObdInfoBaseControllerHandler register
 * method. In onDisplayTechnicianRemote the listeners turn incoming messages into presenter calls
 * such as read, startLoop or cleanOrReset. In the expert remote and expert meeting variants they
 * copy incoming results into the fragment's own data model and refresh the view. onDestroy is
 * passed through DetectionReminderAspect, whose closure calls back into onDestroyBody, and the
 * filter dialog is kept in a field for reuse and dismissal.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.util.Log;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoBaseControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadBaseDataListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetFilterParamListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetLoopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetReadMethodListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoBasePresenterImpl;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFilterDialog;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.privobex.fawjf.sdk.aop.DetectionReminderAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * OBDInfo live data flow superclass
 */
@RequiresPresenter(DefaultOBDInfoBasePresenterImpl.class)
public abstract class DefaultOBDInfoBaseFragment extends AbsBaseFragment<DefaultOBDInfoBasePresenterImpl, DefaultOBDInfoBaseDataModel> {

    /**
     * join point description of onDestroy for the detection reminder aspect
     */
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    /**
     * filter dialog
     */
    protected DefaultOBDInfoFilterDialog filterDialog;

    static {
        // Runs once when the class loads, so onDestroyStaticPart is set before any onDestroy call
        // builds a join point from it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DefaultOBDInfoBaseFragment.java", DefaultOBDInfoBaseFragment.class);
        // Describes the execution of this class's no-argument void onDestroy in the form the
        // AspectJ runtime takes; the other arguments are passed through as given.
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy",
                        "com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo.DefaultOBDInfoBaseFragment", "",
                        "", "", "void"), 357);
    }

    @Override
    public void showFilterMenu(List<ValueFormData> dataKeyList) {
        super.showFilterMenu(dataKeyList);
        RemoteAgency remoteAgency = RemoteAgency.getInstance();
        // The dialog is skipped only when remote mode and remote meeting mode are both on; for
        // example, remote mode on with meeting mode off still shows it.
        if (!remoteAgency.isRemoteMode() || !remoteAgency.isRemoteMeetingMode()) {
            showFilterDialog(dataKeyList);
        }
    }

    @Override
    public void closeFilterMenu() {
        // The field is not cleared after dismissing, so a later showFilterDialog reuses the same
        // dialog instance.
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void onDisplayTechnicianRemote() {
        // Every listener in this method is registered twice: once in the fragment's remote message
        // listeners and once in the controller handler's matching static registry.
        OnLoadBaseDataListener onLoadDataListener = new OnLoadBaseDataListener() {
            @Override
            protected void onloadData(DefaultOBDInfoBaseDataModel dataModel) {
                Log.d(TAG, "onLoadDataListener：" + this.toString());
                // Loading goes through the controller's loadData command; the incoming data model
                // is only used for nothing here beyond triggering it.
                getPresenter().getController().loadData().execute();
            }
        };

        addRemoteMessageListener(onLoadDataListener);
        ObdInfoBaseControllerHandler.registerLoadDataListener(onLoadDataListener);


        OnReadListener onReadListener = new OnReadListener() {
            @Override
            protected void onRead(DefaultOBDInfoBaseDataModel dataModel) {
                OBDInfoKey.ReadMethod readMethod = dataModel.getReadMethod();
                Log.d(TAG, "onReadListener(" + readMethod.name() + ")：" + this.toString());

                getUiHelper().showProgress();
                // Progress is shown first; SINGLE triggers one presenter read, while any other
                // read method starts looping reads instead.
                if (readMethod == OBDInfoKey.ReadMethod.SINGLE) {
                    getPresenter().read();
                } else {
                    getPresenter().startLoop();
                }
            }
        };
        addRemoteMessageListener(onReadListener);
        ObdInfoBaseControllerHandler.registerReadListener(onReadListener);

        OnSetClassifyListener onSetClassifyListener = new OnSetClassifyListener() {
            @Override
            protected void onSetClassify(String classify) {
                Log.d(TAG, "onSetClassifyListener(" + classify + ")：" + this.toString());
                getPresenter().setClassify(classify);
            }
        };
        addRemoteMessageListener(onSetClassifyListener);
        ObdInfoBaseControllerHandler.registerSetClassifyListener(onSetClassifyListener);

        OnSetReadMethodListener onSetReadMethodListener = new OnSetReadMethodListener() {
            @Override
            protected void onSetReadMethod(OBDInfoKey.ReadMethod readMethod) {
                Log.d(TAG, "onSetReadMethodListener(" + readMethod.name() + ")：" + this.toString());
                // Only the fragment's own setReadMethod is called here; the presenter is not told
                // about the change directly.
                setReadMethod(readMethod);
            }
        };
        addRemoteMessageListener(onSetReadMethodListener);
        ObdInfoBaseControllerHandler.registerSetReadMethodListener(onSetReadMethodListener);

        OnSetLoopListener onSetLoopListener = new OnSetLoopListener() {
            @Override
            protected void onSetLoop(boolean isLoop, DataModel dataModel) {
                Log.d(TAG, "onSetLoopListener(" + isLoop + ")：" + this.toString());

                getUiHelper().showProgress();
                // The boolean picks the presenter call: true starts looping, false stops it, with
                // progress shown in both cases.
                if (isLoop) {
                    getPresenter().startLoop();
                } else {
                    getPresenter().stopLoop();
                }

            }
        };
        addRemoteMessageListener(onSetLoopListener);
        ObdInfoBaseControllerHandler.registerSetLoopListener(onSetLoopListener);

        OnCleanOrResetListener onCleanOrResetListener = new OnCleanOrResetListener() {
            @Override
            protected void onCleanOrReset(DataModel data) {
                Log.d(TAG, "onCleanOrResetListener：" + this.toString());
                getUiHelper().showProgress();
                // The data argument is not read; the message only triggers the presenter's clean
                // or reset.
                getPresenter().cleanOrReset();
            }
        };
        addRemoteMessageListener(onCleanOrResetListener);
        ObdInfoBaseControllerHandler.registerCleanOrResetListener(onCleanOrResetListener);

        OnSetFilterParamListListener onSetFilterParamListener = new OnSetFilterParamListListener() {
            @Override
            protected void onSetFilterParamList(DefaultOBDInfoBaseDataModel dataModel) {
                Log.d(TAG, "onSetFilterParamListListener：" + this.toString());

                // Only the filter list is taken from the incoming model and forwarded to the
                // presenter.
                getPresenter().setFilterParamList(dataModel.getFilterParamList());
            }
        };
        addRemoteMessageListener(onSetFilterParamListener);
        ObdInfoBaseControllerHandler.registerSetFilterParamListListener(onSetFilterParamListener);


    }

    @Override
    public void onDisplayExpertRemote() {
        // These listeners apply incoming data to this fragment instead of issuing commands, and
        // the superclass runs only after both are registered.
        OnLoadBaseDataListener onLoadDataListener = new OnLoadBaseDataListener() {
            @Override
            protected void onloadData(DefaultOBDInfoBaseDataModel dataModel) {
                OBDInfoKey.ReadMethod readMethod = dataModel.getReadMethod();
                // The read method is pushed to the view only when it differs from the local
                // model's, and this happens before the presenter takes the incoming model.
                if (getDataModel().getReadMethod() != readMethod) {
                    setReadMethod(dataModel.getReadMethod());
                }
                getPresenter().setDataModel(dataModel);

                List<ValueFormData> valueList = dataModel.getValueList();
                // A null or empty value list leaves the rows on screen unchanged, while the loop
                // state is still applied.
                if (valueList != null && valueList.size() > 0) {
                    setDataList(valueList);
                }
                setLoop(dataModel.isLooping());
            }
        };

        addRemoteMessageListener(onLoadDataListener);
        ObdInfoBaseControllerHandler.registerLoadDataListener(onLoadDataListener);


        OnReadListener onReadListener = new OnReadListener() {
            @Override
            protected void onRead(DefaultOBDInfoBaseDataModel dataModel) {
                DefaultOBDInfoBaseDataModel srcDataModel = getDataModel();
                // resetReading runs whether the read succeeded or failed.
                getPresenter().resetReading();
                if (dataModel.isSuccessful()) {
                    // On success the local value list is cleared in place, then replaced by the
                    // incoming list, shown, and the incoming model is passed to onUpdateDataModel.
                    srcDataModel.getValueList().clear();
                    List<ValueFormData> valueList = dataModel.getValueList();
                    srcDataModel.setValueList(valueList);
                    setDataList(valueList);
                    onUpdateDataModel(dataModel);
                } else {
                    // On failure a looping read is stopped first, then the result is copied into
                    // the local model with the message alert flag set, and the incoming model's
                    // result is cleared after the update.
                    if (dataModel.isLooping()) {
                        getPresenter().stopLoop();
                    }
                    srcDataModel.setResult(dataModel);
                    srcDataModel.setMessageAlert(true);
                    onUpdateDataModel(srcDataModel);
                    dataModel.clearResult();
                }
            }
        };
        addRemoteMessageListener(onReadListener);
        ObdInfoBaseControllerHandler.registerReadListener(onReadListener);
        super.onDisplayExpertRemote();
    }

    @Override
    public void onDisplayExpertMeeting() {
        // Here the superclass runs before the listeners are registered, the reverse order from
        // onDisplayExpertRemote.
        super.onDisplayExpertMeeting();

        OnLoadBaseDataListener onLoadDataListener = new OnLoadBaseDataListener() {
            @Override
            protected void onloadData(DefaultOBDInfoBaseDataModel dataModel) {
                OBDInfoKey.ReadMethod readMethod = dataModel.getReadMethod();
                if (getDataModel().getReadMethod() != readMethod) {
                    setReadMethod(dataModel.getReadMethod());
                }
                getPresenter().setDataModel(dataModel);
                // Unlike the expert remote variant, the value list is passed to setDataList even
                // when it is null or empty.
                setDataList(dataModel.getValueList());
                setLoop(dataModel.isLooping());
            }
        };

        addRemoteMessageListener(onLoadDataListener);
        ObdInfoBaseControllerHandler.registerLoadDataListener(onLoadDataListener);

        OnReadListener onReadListener = new OnReadListener() {
            @Override
            protected void onRead(DefaultOBDInfoBaseDataModel dataModel) {
                DefaultOBDInfoBaseDataModel srcDataModel = getDataModel();
                if (dataModel.isSuccessful()) {
                    // The value, row and monitor lists of the local model are each cleared in
                    // place and then replaced by the incoming ones.
                    srcDataModel.getValueList().clear();
                    srcDataModel.getRowParamList().clear();
                    srcDataModel.getMonitorParamList().clear();
                    srcDataModel.setRowParamList(dataModel.getRowParamList());
                    srcDataModel.setMonitorParamList(dataModel.getMonitorParamList());

                    List<ValueFormData> valueList = dataModel.getValueList();
                    srcDataModel.setValueList(valueList);
                    setDataList(valueList);
                    onUpdateDataModel(dataModel);
                } else {
                    // A failure is shown as a toast, the loop state follows the incoming model,
                    // and the local model carries the result to onUpdateDataModel.
                    dataModel.setMessageType(DataModel.MessageType.Toast);
                    setLoop(dataModel.isLooping());
                    srcDataModel.setResult(dataModel);
                    onUpdateDataModel(srcDataModel);
                }
            }
        };
        addRemoteMessageListener(onReadListener);
        ObdInfoBaseControllerHandler.registerReadListener(onReadListener);

        OnSetClassifyListener onSetClassifyListener = new OnSetClassifyListener() {
            @Override
            protected void onSetClassify(String classify) {
                DefaultOBDInfoBaseDataModel dataModel = getDataModel();
                dataModel.setClassify(classify);
            }
        };
        addRemoteMessageListener(onSetClassifyListener);
        ObdInfoBaseControllerHandler.registerSetClassifyListener(onSetClassifyListener);

        OnSetReadMethodListener onSetReadMethodListener = new OnSetReadMethodListener() {
            @Override
            protected void onSetReadMethod(OBDInfoKey.ReadMethod readMethod) {
                DefaultOBDInfoBaseDataModel dataModel = getDataModel();
                // An unchanged read method returns early, so neither the view nor the model is
                // touched; otherwise the view is updated before the model.
                if (dataModel.getReadMethod() == readMethod) {
                    return;
                }
                setReadMethod(readMethod);
                dataModel.setReadMethod(readMethod);
            }
        };
        addRemoteMessageListener(onSetReadMethodListener);
        ObdInfoBaseControllerHandler.registerSetReadMethodListener(onSetReadMethodListener);

        OnSetLoopListener onSetLoopListener = new OnSetLoopListener() {
            @Override
            protected void onSetLoop(boolean isLoop, DataModel dataModel) {
                // Received success/failure responses for start/stop looping.
                DefaultOBDInfoBaseDataModel srcDataModel = getDataModel();
                // The looping flag and the view's loop state follow the message whether it
                // succeeded or not; only a failure goes on to push a toast result.
                srcDataModel.setLooping(isLoop);
                setLoop(isLoop);
                if (dataModel.isSuccessful()) {
                    return;
                }
                // Directly update the data model.
                dataModel.setMessageType(DataModel.MessageType.Toast);
                srcDataModel.setResult(dataModel);
                onUpdateDataModel(srcDataModel);
            }
        };
        addRemoteMessageListener(onSetLoopListener);
        ObdInfoBaseControllerHandler.registerSetLoopListener(onSetLoopListener);

        OnCleanOrResetListener onCleanOrResetListener = new OnCleanOrResetListener() {
            @Override
            protected void onCleanOrReset(DataModel dataModel) {
                // Received the response(success/failed) from cleaning/resetting.
                cleanOrResetResult();
                // cleanOrResetResult runs for both outcomes; only a failure is copied into the
                // local model and shown as a toast.
                if (dataModel.isSuccessful()) {
                    return;
                }
                // Directly update the data model.
                dataModel.setMessageType(DataModel.MessageType.Toast);
                DefaultOBDInfoBaseDataModel srcDataModel = getDataModel();
                srcDataModel.setResult(dataModel);
                onUpdateDataModel(srcDataModel);
            }
        };
        addRemoteMessageListener(onCleanOrResetListener);
        ObdInfoBaseControllerHandler.registerCleanOrResetListener(onCleanOrResetListener);

        OnSetFilterParamListListener onSetFilterParamListener = new OnSetFilterParamListListener() {
            @Override
            protected void onSetFilterParamList(DefaultOBDInfoBaseDataModel dataModel) {
                List<ValueFormData> filterParamList = dataModel.getFilterParamList();
                // The display is refreshed only when a view holder exists, but the local model
                // below is updated regardless.
                if (viewHolder != null) {
                    viewHolder.updateDisplayData(filterParamList);
                }
                DefaultOBDInfoBaseDataModel srcDataModel = getDataModel();
                srcDataModel.setClassify(dataModel.getClassify());
                // Monitor and filter lists are cleared in place before being replaced, and the
                // classify value is taken from the incoming model.
                srcDataModel.getMonitorParamList().clear();
                srcDataModel.getFilterParamList().clear();
                srcDataModel.setFilterParamList(filterParamList);
                srcDataModel.setMonitorParamList(dataModel.getMonitorParamList());
            }
        };
        addRemoteMessageListener(onSetFilterParamListener);
        ObdInfoBaseControllerHandler.registerSetFilterParamListListener(onSetFilterParamListener);
    }

    /**
     * Reached from OnDestroyClosure.run with the fragment and its join point; the superclass
     * onDestroy runs first, then any filter dialog is dismissed. The join point is not read.
     */
    static final void onDestroyBody(DefaultOBDInfoBaseFragment fragment, JoinPoint joinPoint) {
        fragment.superOnDestroy();
        DefaultOBDInfoFilterDialog filterDialog = fragment.filterDialog;
        if (filterDialog != null) {
            filterDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The destroy body runs through the detection reminder aspect
        try {
            // Builds a join point for this call and wraps the fragment and join point in an
            // OnDestroyClosure for the aspect; onDestroyBody runs only if the aspect runs that
            // closure.
            JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
            DetectionReminderAspect aspect = DetectionReminderAspect.aspectOf();
            Object[] state = {this, joinPoint};
            aspect.onDestroy(new OnDestroyClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged through rethrow, so onDestroy needs
            // no throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * display filter dialog
     * The dialog can be used to quickly select the data to be displayed
     */
    protected void showFilterDialog(List<ValueFormData> dataKeyList) {
        // An existing dialog is shown again as it is; the dataKeyList passed in is only applied
        // when the dialog is first created.
        if (filterDialog != null) {
            filterDialog.show(getFragmentManager());
            return;
        }
        filterDialog = new DefaultOBDInfoFilterDialog()
                .setListener(new DefaultOBDInfoFilterDialog.FilterListener() {
                    @Override
                    public void onClickCancel(List<ValueFormData> data) {
                        // Cancelling hands the dialog's current list to the presenter to close the
                        // filter menu.
                        getPresenter().closeFilterMenu(data);
                    }

                    @Override
                    public void onClickConfirm(List<ValueFormData> filterParamList) {
                        // An empty selection only shows a tip and is not passed to the presenter.
                        if (filterParamList.isEmpty()) {
                            getUiHelper().showTips(R.string.tips_select_parameter);
                            return;
                        }
                        getPresenter().setFilterParamList(filterParamList);
                    }
                })
                .setData(dataKeyList);
        filterDialog.setCancelable(false);//Don't need to close the filtering window when touching non-dialog element
        filterDialog.show(getFragmentManager());
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so this unchecked cast lets checked
        // exceptions through undeclared; the method never returns, and the caller's throw only
        // satisfies Java's flow analysis.
        throw (T) thrown;
    }

    /**
     * Lets the static onDestroyBody reach the superclass onDestroy, which it cannot call through
     * super itself.
     */
    private void superOnDestroy() {
        super.onDestroy();
    }
}
