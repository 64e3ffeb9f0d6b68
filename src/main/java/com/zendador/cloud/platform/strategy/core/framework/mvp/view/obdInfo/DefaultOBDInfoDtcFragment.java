/*
 * Shows diagnostic trouble codes (DTCs) as a list with a type spinner. User clicks and spinner
 * choices go to the presenter. Each display mode wires its own set of remote message listeners:
 * technician remote turns incoming commands into presenter calls, while expert remote and expert
 * meeting copy incoming data models into the view and the viewer data model. Choosing an item
 * calls showDtcItem, which sets readFrameInfoJson and may open the detail page; the next onResume
 * then calls readFrameInfo, which fetches freeze-frame data, exports it, and clears it from the
 * data model. The expert-remote startup timer is kept in disposable and released in onDestroyView.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view.obdInfo;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.OBDInfoReadFreezeFrameAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.DtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.ObdInfoDtcControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo.RmiDefaultOBDInfoDtcController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitDtcTypeListeners;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadDtcDataListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadDtcListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSelectDtcItemListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetLoopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetReadMethodListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo.IDefaultOBDInfoDtcFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo.DefaultOBDInfoDtcInfoViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.obdInfo.DefaultOBDInfoDtcPresenterImpl;
import com.zendador.cloud.platform.strategy.core.helper.FileTreeHelper;
import com.zendador.cloud.platform.strategy.core.helper.obdInfo.ExportHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.tools.CommonUtils;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The annotation ties this fragment to DefaultOBDInfoDtcPresenterImpl, and getPresenter() and
 * getDataModel() are used throughout.
 */
@RequiresPresenter(DefaultOBDInfoDtcPresenterImpl.class)
public class DefaultOBDInfoDtcFragment extends AbsBaseFragment<DefaultOBDInfoDtcPresenterImpl, DefaultOBDInfoDtcDataModel>
		implements IDefaultOBDInfoDtcFunction.View {
	/**
	 * Assigned in onContentLayoutCreated; every other method that uses it expects the layout to
	 * have been created first.
	 */
	protected DefaultOBDInfoDtcInfoViewHolder viewHolder;

	@Override
	protected int onBindContentLayoutId() {
		return R.layout.fragment_obd_info_dtc;
	}

	@Override
	protected void onContentLayoutCreated(View view) {
		viewHolder = ViewHolderProviders.of(view).get(DefaultOBDInfoDtcInfoViewHolder.class);

		// The holder is initialised before the click and selection listeners are attached to its
		// adapter and spinner.
		initViewHolder(viewHolder);
		viewHolder.dtcInfoListAdapter.setItemClickListener(data -> {
			// Clicks are refused with a tip while cyclic reading runs, so no detail request is
			// sent in the middle of a loop.
			if (isLoop()) {
				getUiHelper().showTips(R.string.tips_stop_cycle_reading);
				return;
			}
			String id = data.getId();
			// Rows with a null or empty id are ignored, and no progress indicator is shown for
			// them.
			if (TextUtils.isEmpty(id)) {
				return;
			}

			getUiHelper().showProgress();
			getPresenter().selectDtcItem(id);
		});

		viewHolder.dtcTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// getItem may return null, so a position with no type is skipped. Otherwise the
				// enum name is the classify string, which showDtcType maps back with
				// DtcType.valueOfTypeName.
				DtcType dtcType = viewHolder.dtcTypeListAdapter.getItem(position);
				if (dtcType != null) getPresenter().setClassify(dtcType.name());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Only the technician client removes a leftover frameinfo.json when the layout is created.
		if (CommonUtils.getClientType() == ClientType.Technician) {
			//技术员端--先删除frameinfo
			deleteFrameInfoJsonFile();
		}
	}

	@Override
	public void setDataList(List<ValueFormData> dataList) {
		// Copies the entries into the adapter's own list instead of swapping the reference,
		// refreshes the adapter, and then lets the base class take the same list.
		viewHolder.dtcInfoListAdapter.mList.clear();
		viewHolder.dtcInfoListAdapter.mList.addAll(dataList);
		viewHolder.dtcInfoListAdapter.notifyDataSetChanged();
		super.setDataList(dataList);
	}

	@Override
	public void setDtcTypeList(List<DtcType> classify) {
		viewHolder.dtcTypeListAdapter.setList(classify);
		// Ends the progress shown before the presenter's initDtcType in onDisplayTechnicianLocal
		// and in the technician init listener.
		getUiHelper().dismissProgress();
	}

	@Override
	public void showDtcType(String classify) {
		List<DtcType> dtcTypes = viewHolder.dtcTypeListAdapter.getList();
		// If the adapter is still empty, the types come from the data model. If that is empty too,
		// the method returns before dismissing progress, so any indicator already shown stays up.
		if (dtcTypes == null || dtcTypes.isEmpty()) {
			dtcTypes = getDataModel().getDtcTypes();
			if (dtcTypes.isEmpty()) {
				return;
			}

			viewHolder.dtcTypeListAdapter.setList(dtcTypes);
		}

		getUiHelper().dismissProgress();
		// Looks up the classify name's enum in the list. For example, with the list [A, B, C] and
		// a classify naming B, position 1 is selected; a value not in the list gives -1, and the
		// spinner stays unchanged.
		int selectPosition = dtcTypes.indexOf(DtcType.valueOfTypeName(classify));
		if (selectPosition > -1) {
			viewHolder.dtcTypeSpinner.setSelection(selectPosition);
		}
	}

	/**
	 * A one-shot flag. showDtcItem sets it, and readFrameInfo consumes it on the next onResume, so
	 * freeze frames are read only after a detail request made here.
	 */
	private boolean readFrameInfoJson = false;

	/**
	 * 跳转DTC详情页面
	 * @param id DTC编码
	 */
	@Override
	public void showDtcItem(String id) {
		try {
			// Set before the remote check, so the flag is raised even when no navigation follows.
			readFrameInfoJson = true;//标记读取冻结帧信息状态
			// Only when the bridge does not report technician remote is the id resolved and the
			// detail page opened.
			if (!getRemoteModeBridge().isTechnicianRemote()) {
				List<DtcInfoEntity> dtcItems = getDataModel().getDtcItems();
				if (dtcItems != null && dtcItems.size() > 0) {
					// The incoming value is matched against each entity's code. On a match it is
					// replaced by that entity's id; otherwise it is passed to the router as it
					// came.
					for (DtcInfoEntity entity : dtcItems) {
						if (entity.code.equals(id)) {
							id = entity.id;
							break;
						}
					}
				}
				getUiHelper().dismissProgress();
				RouterWrapper.newBuilder(this)
						.setRouterName("detection$diagnosis$dtc_item")
						.setParams(RouterWrapper.ParameterBuilder.create()
								.addParam("id", id)
								.addParam("code", "")
								.addParam("is_show_ll02", false)
								.build())
						.build().start();
			}
		} finally {
			// Inside finally, so the aspect hook runs whether routing succeeds, throws, or is
			// skipped in technician remote.
			OBDInfoReadFreezeFrameAspect.aspectOf().handleToDtcInfoAction();
		}
	}

	@Override
	public void setLoop(boolean loop) {
		// The spinner is disabled while looping, so the classify cannot change during cyclic
		// reading.
		viewHolder.dtcTypeSpinner.setEnabled(!loop);
		super.setLoop(loop);
	}

	@Override
	public void cleanOrResetResult() {
		// Shows an empty list before the base class resets its own state.
		viewHolder.dtcInfoListAdapter.setList(new ArrayList<>());
		super.cleanOrResetResult();
	}

	@Override
	public void onDisplayTechnicianLocal() {
		// The progress shown here is dismissed by setDtcTypeList or showDtcType.
		getUiHelper().showProgress();
		getPresenter().initDtcType();
	}

	@Override
	public void onDisplayTechnicianRemote() {
		// Each listener in this mode is registered twice: as a remote message listener and with
		// the controller handler's static registry.
		OnLoadDtcDataListener onLoadDataListener = new OnLoadDtcDataListener() {

			@Override
			protected void onloadData(DefaultOBDInfoDtcDataModel value) {
				Log.d("OBD_INFO", "onLoadDataListener：" + toString());
				// Executes the controller's load command directly instead of going through a
				// presenter method.
				getPresenter().getController().loadData().execute();
			}
		};
		addRemoteMessageListener(onLoadDataListener);
		ObdInfoDtcControllerHandler.registerLoadDataListener(onLoadDataListener);

		OnInitDtcTypeListeners onInitDtcTypeListener = new OnInitDtcTypeListeners() {
			@Override
			protected void onInitDtcType(DefaultOBDInfoDtcDataModel value) {
				Log.d("OBD_INFO", "onInitDtcTypeListener：" + toString());

				getUiHelper().showProgress();
				getPresenter().initDtcType();
			}
		};
		addRemoteMessageListener(onInitDtcTypeListener);
		ObdInfoDtcControllerHandler.registerInitDtcTypeListener(onInitDtcTypeListener);

		OnSelectDtcItemListener onDtcSelectItemListener = new OnSelectDtcItemListener() {

			@Override
			protected void onSelectDtcItem(DefaultOBDInfoDtcDataModel dataModel) {
				getUiHelper().showProgress();
				// The item to open comes from the remote data model's selected id.
				String value = dataModel.getSelectedItemId();
				Log.d("OBD_INFO", "onDtcSelectItemListener(" + value + ")：" + toString());
				getPresenter().selectDtcItem(value);
			}
		};
		addRemoteMessageListener(onDtcSelectItemListener);
		ObdInfoDtcControllerHandler.registerSelectDtcItemListener(onDtcSelectItemListener);

		// These two listeners use the DTC handler and the bridge's listener list. They open the
		// same detail route with only the id, leaving out the code and is_show_ll02 params.
		OnDtcSelectItemListener onDtcItemControllerListener = new OnDtcSelectItemListener() {
			@Override
			protected void onSelectDtcItem(DtcInfoDataModel value) {
				String id = value.getSelectedItemId();
				RouterWrapper.newBuilder(getContext())
						.setRouterName("detection$diagnosis$dtc_item")
						.setParams(RouterWrapper.ParameterBuilder.create()
								.addParam("id", id)
								.build())
						.build().start();
			}
		};
		getRemoteModeBridge().addRemoteMessageListener(onDtcItemControllerListener);
		DtcControllerHandler.registerSelectDtcItemListener(onDtcItemControllerListener);

		OnDtcReadSubFreezeFrameListener onReadSubFreezeFrameListener = new OnDtcReadSubFreezeFrameListener() {
			@Override
			protected void onSubReadFreezeFrame(DtcInfoDataModel value) {
				String id = value.getSelectedItemId();
				RouterWrapper.newBuilder(getContext())
						.setRouterName("detection$diagnosis$dtc_item")
						.setParams(RouterWrapper.ParameterBuilder.create()
								.addParam("id", id)
								.build())
						.build().start();
			}
		};
		getRemoteModeBridge().addRemoteMessageListener(onReadSubFreezeFrameListener);
		DtcControllerHandler.registerReadSubFreezeFrameListener(onReadSubFreezeFrameListener);

		OnReadDtcListener onReadListener = new OnReadDtcListener() {

			@Override
			protected void onRead(DefaultOBDInfoDtcDataModel dataModel) {
				getUiHelper().showProgress();
				OBDInfoKey.ReadMethod method = dataModel.getReadMethod();
				Log.d("OBD_INFO", "onReadDtcListener(" + method.name() + ")：" + toString());

				// SINGLE triggers one read; any other read method starts cyclic reading.
				if (method == OBDInfoKey.ReadMethod.SINGLE) {
					getPresenter().read();
				} else {
					getPresenter().startLoop();
				}
			}
		};
		addRemoteMessageListener(onReadListener);
		ObdInfoDtcControllerHandler.registerReadListener(onReadListener);

		OnSetClassifyListener onSetClassifyListener = new OnSetClassifyListener() {

			@Override
			protected void onSetClassify(String classify) {
				Log.d("OBD_INFO", "onSetClassifyListener(" + classify + ")：" + toString());
				getPresenter().setClassify(classify);
				// After the presenter records the classify, the spinner is moved to match it.
				showDtcType(classify);
			}
		};
		addRemoteMessageListener(onSetClassifyListener);
		ObdInfoDtcControllerHandler.registerSetClassifyListener(onSetClassifyListener);

		OnSetReadMethodListener onSetReadMethodListener = new OnSetReadMethodListener() {

			@Override
			protected void onSetReadMethod(OBDInfoKey.ReadMethod value) {
				setReadMethod(value);
				Log.d("OBD_INFO", "onSetReadMethodListener(" + value.name() + ")：" + toString());
			}
		};
		addRemoteMessageListener(onSetReadMethodListener);
		ObdInfoDtcControllerHandler.registerSetReadMethodListener(onSetReadMethodListener);

		OnSetLoopListener onSetLoopListener = new OnSetLoopListener() {

			@Override
			protected void onSetLoop(boolean value, DataModel dataModel) {
				Log.d("OBD_INFO", "onSetLoopListener(" + value + ")：" + toString());
				getUiHelper().showProgress();

				// true starts cyclic reading and false stops it, both behind a progress indicator.
				if (value) {
					getPresenter().startLoop();
				} else {
					getPresenter().stopLoop();
				}
			}
		};
		addRemoteMessageListener(onSetLoopListener);
		ObdInfoDtcControllerHandler.registerSetLoopListener(onSetLoopListener);

		OnCleanOrResetListener onCleanOrResetListener = new OnCleanOrResetListener() {

			@Override
			protected void onCleanOrReset(DataModel dataModel) {
				Log.d("OBD_INFO", "onCleanOrResetListener：" + toString());
				getUiHelper().showProgress();
				getPresenter().cleanOrReset();
			}
		};
		addRemoteMessageListener(onCleanOrResetListener);
		ObdInfoDtcControllerHandler.registerCleanOrResetListener(onCleanOrResetListener);
	}

	@Override
	public void onDisplayExpertRemote() {
		// In expert remote, read results are mirrored. Reading state is reset and the viewer's
		// source and values are cleared, and the incoming list is then shown whether or not the
		// read succeeded.
		OnReadDtcListener onReadListener = new OnReadDtcListener() {

			@Override
			protected void onRead(DefaultOBDInfoDtcDataModel dataModel) {
				getPresenter().resetReading();

				DefaultOBDInfoDtcDataModel viewerModel = getDataModel();
				viewerModel.getSource().clear();
				viewerModel.getValueList().clear();

				List<ValueFormData> dataList = dataModel.getValueList();
				setDataList(dataList);
				// On success, the type, values and items are copied into the viewer model and a
				// DTC export record is written. An IOException is only printed, so
				// onUpdateDataModel still runs.
				if (dataModel.isSuccessful()) {
					viewerModel.setSelectedDtcType(dataModel.getSelectedDtcType());
					viewerModel.setValueList(dataList);
					viewerModel.setDtcItems(dataModel.getDtcItems());
					// The description comes from the viewer model's selected type, which was set
					// from the incoming model two lines earlier.
					String dtcType = ResourcesHelper.getDtcTypeDescription(getContext(), getDataModel().getSelectedDtcType());
					try {
						ExportHelper.writeByDTC(ExportHelper.getRecordCreateTime(), dtcType, dataModel.getDtcItems());
					} catch (IOException e) {
						e.printStackTrace();
					}
					onUpdateDataModel(dataModel);
				} else {
					// On failure, any running loop is stopped and an alert is requested. The
					// result is pushed through the viewer model, and only then is the incoming
					// model's result cleared.
					if (dataModel.isLooping()) {
						getPresenter().stopLoop();
					}

					dataModel.setMessageAlert(true);
					viewerModel.setResult(dataModel);
					onUpdateDataModel(viewerModel);
					dataModel.clearResult();
				}
			}
		};
		addRemoteMessageListener(onReadListener);
		ObdInfoDtcControllerHandler.registerReadListener(onReadListener);

		// 同步状态，并进行首次加载
		if (disposable == null) {
			disposable = ObservableHelper.timer(300L, TimeUnit.MILLISECONDS)
					.subscribe(aLong -> getPresenter().initDtcType());
		}
	}

	@Override
	public void onDisplayExpertMeeting() {
		// In expert meeting, incoming models are applied to the view and the viewer model; no
		// device reads are started here.
		OnLoadDtcDataListener onLoadDataListener = new OnLoadDtcDataListener() {

			@Override
			protected void onloadData(DefaultOBDInfoDtcDataModel value) {
				if (value == null) {
					return;
				}

				DefaultOBDInfoDtcDataModel viewerModel = getDataModel();
				OBDInfoKey.ReadMethod readMethod = value.getReadMethod();
				// setReadMethod is called only when the incoming method differs from the current
				// one.
				if (viewerModel.getReadMethod() != readMethod) {
					setReadMethod(readMethod);
				}
				// The viewer's source and type lists are emptied before the incoming types are
				// applied.
				viewerModel.getSource().clear();
				viewerModel.getDtcTypes().clear();

				//设置按钮状态
				setLoop(value.isLooping());
				//设置DTC分类
				List<DtcType> dtcTypes = value.getDtcTypes();
				setDtcTypeList(dtcTypes);
				getPresenter().setDataModel(value);
				String classify = value.getClassify();
				// Only a non-empty classify moves the spinner, sets the selected type and writes a
				// DTC export; an IOException there is printed and the rest continues.
				if (!TextUtils.isEmpty(classify)) {

					showDtcType(classify);
					viewerModel.setSelectedDtcType(value.getSelectedDtcType());
					String dtcType = ResourcesHelper.getDtcTypeDescription(getContext(), getDataModel().getSelectedDtcType());
					try {
						ExportHelper.writeByDTC(ExportHelper.getRecordCreateTime(), dtcType, value.getDtcItems());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				List<ValueFormData> dataList = value.getValueList();
				// The rows and items are replaced only when the incoming list is non-empty, so an
				// empty list leaves the previous rows on screen.
				if (dataList != null && dataList.size() > 0) {
					setDataList(dataList);
					viewerModel.setDtcItems(value.getDtcItems());
				}
			}
		};
		addRemoteMessageListener(onLoadDataListener);
		ObdInfoDtcControllerHandler.registerLoadDataListener(onLoadDataListener);

		OnInitDtcTypeListeners onInitDtcTypeListener = new OnInitDtcTypeListeners() {

			@Override
			protected void onInitDtcType(DefaultOBDInfoDtcDataModel dataModel) {
				DefaultOBDInfoDtcDataModel viewerModel = getDataModel();
				OBDInfoKey.ReadMethod readMethod = dataModel.getReadMethod();
				if (viewerModel.getReadMethod() != readMethod) {
					setReadMethod(readMethod);
				}
				viewerModel.getSource().clear();
				viewerModel.getDtcTypes().clear();

				//设置按钮状态
				setLoop(dataModel.isLooping());
				//设置DTC分类
				List<DtcType> dtcTypes = dataModel.getDtcTypes();
				setDtcTypeList(dtcTypes);
				getPresenter().setDataModel(dataModel);

				// Same state sync as the load listener, but no export is written.
				String classify = dataModel.getClassify();
				if (!TextUtils.isEmpty(classify)) {

					showDtcType(classify);
					viewerModel.setSelectedDtcType(dataModel.getSelectedDtcType());
				}

				List<ValueFormData> dataList = dataModel.getValueList();
				if (dataList != null && dataList.size() > 0) {
					setDataList(dataList);
					viewerModel.setDtcItems(dataModel.getDtcItems());
				}
				// A successful init ends here; a failed one is reported to the user as a toast
				// through the viewer model.
				if (dataModel.isSuccessful()) {
					return;
				}
				dataModel.setMessageType(DataModel.MessageType.Toast);
				viewerModel.setResult(dataModel);
				onUpdateDataModel(viewerModel);
			}
		};
		addRemoteMessageListener(onInitDtcTypeListener);
		ObdInfoDtcControllerHandler.registerInitDtcTypeListener(onInitDtcTypeListener);

		OnSelectDtcItemListener onSelectDtcItemListener = new OnSelectDtcItemListener() {

			@Override
			protected void onSelectDtcItem(DefaultOBDInfoDtcDataModel dataModel) {
				// Copies the selection context (xsets, items, freeze frames, type and id) into the
				// viewer model before any navigation. An empty id stops after the copy.
				DefaultOBDInfoDtcDataModel viewerModel = getDataModel();
				viewerModel.getSource().clear();
				getPresenter().setDataModel(dataModel);

				viewerModel.setXsets(dataModel.getXsets());
				viewerModel.setDtcItems(dataModel.getDtcItems());
				viewerModel.setFreezeFrames(dataModel.getFreezeFrames());
				viewerModel.setSelectedDtcType(dataModel.getSelectedDtcType());
				String id = dataModel.getSelectedItemId();
				viewerModel.setSelectedItem(id);
				if (TextUtils.isEmpty(id)) {
					return;
				}

				// showDtcItem navigates only when the bridge does not report technician remote,
				// and it raises the freeze-frame flag in either case.
				showDtcItem(id);
			}
		};
		addRemoteMessageListener(onSelectDtcItemListener);
		ObdInfoDtcControllerHandler.registerSelectDtcItemListener(onSelectDtcItemListener);

		OnReadDtcListener onReadListener = new OnReadDtcListener() {

			@Override
			protected void onRead(DefaultOBDInfoDtcDataModel dataModel) {
				DefaultOBDInfoDtcDataModel viewerModel = getDataModel();
				viewerModel.getSource().clear();
				// Clears the viewer's current value list before switching to the incoming list.
				List<ValueFormData> dataList = viewerModel.getValueList();
				dataList.clear();

				dataList = dataModel.getValueList();
				setDataList(dataList);

				// Success copies the values, classify, items and type, then hands the incoming
				// model to onUpdateDataModel. Failure syncs the loop state and shows a toast
				// through the viewer model.
				if (dataModel.isSuccessful()) {
					viewerModel.setValueList(dataList);
					viewerModel.setClassify(dataModel.getClassify());
					viewerModel.setDtcItems(dataModel.getDtcItems());
					viewerModel.setSelectedDtcType(dataModel.getSelectedDtcType());
					onUpdateDataModel(dataModel);
					return;
				}
				dataModel.setMessageType(DataModel.MessageType.Toast);
				setLoop(dataModel.isLooping());
				viewerModel.setResult(dataModel);
				onUpdateDataModel(viewerModel);
			}
		};
		addRemoteMessageListener(onReadListener);
		ObdInfoDtcControllerHandler.registerReadListener(onReadListener);

		OnSetClassifyListener onSetClassifyListener = new OnSetClassifyListener() {

			@Override
			protected void onSetClassify(String value) {
				// Stores the classify in the viewer model, then syncs the spinner.
				getDataModel().setClassify(value);
				showDtcType(value);
			}
		};
		addRemoteMessageListener(onSetClassifyListener);
		ObdInfoDtcControllerHandler.registerSetClassifyListener(onSetClassifyListener);

		OnSetReadMethodListener onSetReadMethodListener = new OnSetReadMethodListener() {

			@Override
			protected void onSetReadMethod(OBDInfoKey.ReadMethod value) {
				DefaultOBDInfoDtcDataModel dataModel = getDataModel();
				// Does nothing when the method is unchanged, which avoids resetting the UI.
				if (dataModel.getReadMethod() == value) return;

				setReadMethod(value);
				dataModel.setReadMethod(value);
			}
		};
		addRemoteMessageListener(onSetReadMethodListener);
		ObdInfoDtcControllerHandler.registerSetReadMethodListener(onSetReadMethodListener);

		OnSetLoopListener onSetLoopListener = new OnSetLoopListener() {

			@Override
			protected void onSetLoop(boolean value, DataModel dataModel) {
				// The model's looping state is updated before the spinner is enabled or disabled.
				getDataModel().setLooping(value);
				setLoop(value);
			}
		};
		addRemoteMessageListener(onSetLoopListener);
		ObdInfoDtcControllerHandler.registerSetLoopListener(onSetLoopListener);

		OnCleanOrResetListener onCleanOrResetListener = new OnCleanOrResetListener() {

			@Override
			protected void onCleanOrReset(DataModel dataModel) {
				// The list is cleared whatever the outcome; only a failure adds a toast message.
				cleanOrResetResult();
				if (dataModel.isSuccessful()) {
					return;
				}
				dataModel.setMessageType(DataModel.MessageType.Toast);

				DefaultOBDInfoDtcDataModel viewerModel = getDataModel();
				viewerModel.setResult(dataModel);
				onUpdateDataModel(viewerModel);
			}
		};
		addRemoteMessageListener(onCleanOrResetListener);
		ObdInfoDtcControllerHandler.registerCleanOrResetListener(onCleanOrResetListener);
	}

	@Override
	public void onDisplayExpertPlayback() {
		// Playback only loads the DTC types; it registers no listeners.
		getPresenter().initDtcType();
	}

	/**
	 * Holds the expert-remote startup timer. onDestroyView stores the result of disposing it back
	 * into this field.
	 */
	private Disposable disposable;

	@Override
	public void onDestroyView() {
		disposable = CommonUtils.get().dispose(disposable);

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after super.onResume. It does anything only when readFrameInfoJson was set by a
		// prior showDtcItem.
		readFrameInfo();
	}

	protected void deleteFrameInfoJsonFile() {
		File dir = FileTreeHelper.getInstance().getInnerDir(FileTreeHelper.InnerDir.CAR_BOX);
		if(dir != null){
			// The filter keeps only an entry named exactly frameinfo.json. Deletion happens only
			// when exactly one match is listed, and a failed delete is only logged.
			File[] files = dir.listFiles((file, name) -> name.equals("frameinfo.json"));
			if (files != null && files.length == 1) {
				if (!files[0].delete()) {
					Log.w("OBD_INFO", "Unable to delete file[frameinfo.json]");
				}
			}
		}
	}

	protected void readFrameInfo() {
		if (!readFrameInfoJson) return;
		getUiHelper().showProgress();
		// The flag is cleared before the controller lookup, so each detail visit triggers at most
		// one read attempt.
		readFrameInfoJson = false;
		// The controller is looked up by its registered name and cast to the RMI controller type.
		RmiDefaultOBDInfoDtcController controller = (RmiDefaultOBDInfoDtcController) ControllerSupportWrapper
				.getController("obdInfoDtcController");
		if (controller != null) {
			// Works on the io scheduler. The first step writes the freeze-frame export for the
			// selected item, and the second clears freeze frames and xsets and hides progress. On
			// error the same clearing is done and the current data model is returned, so the
			// stream ends without an error.
			controller.readFrameInfo()
					.subscribeOn(Schedulers.io())
					.doOnNext(dataModel -> ExportHelper.writeByFreezeFrame(dataModel.getSelectedItemId(),
							ExportHelper.getRecordCreateTime(),
							dataModel.getFreezeFrames(),
							dataModel.getXsets()))
					.doOnNext(dataModel -> {
						getDataModel().setFreezeFrames(null);
						getDataModel().setXsets(null);

						getUiHelper().dismissProgress();
					})
					.onErrorReturn(throwable -> {
						throwable.printStackTrace();
						getDataModel().setFreezeFrames(null);
						getDataModel().setXsets(null);
						getUiHelper().dismissProgress();
						return getDataModel();
					})
					.subscribe();
		}
	}

	@Override
	protected String getClassify() {
		return null;
	}
}
