/*
 * Controller registered as "codeInfoController" over a CodeInfoDataModel, marked with a
 * RequiresRoleModule power requirement. readCodeInfo and writeCodeInfo send remote messages and
 * copy the infos from each reply into the shared model. exportCodeInfo writes the given infos to a
 * file chosen from the target info that DefaultCarBoxControllerImpl saved to PreferenceSettings on
 * connect, so it depends on a prior connectEcu. Every operation emits the shared model as its
 * result.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.EcuStyle;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.CodeInfoControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCodeInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ImportExportTools;
import com.zendador.sdk.knife.annotation.Controller;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresDataModel(CodeInfoDataModel.class)
@RequiresRoleModule(power = PowerType.QrIQa)
@Controller(name = "codeInfoController")
public class DefaultCodeInfoControllerImpl
		extends DefaultController<CodeInfoDataModel>
		implements RmiCodeInfoController {

	@Override
	public DataModelObservable<CodeInfoDataModel> readCodeInfo() {
		return DataModelObservable.put(e -> {

			// The read request carries no parameters, only the ReadMethod itself.
			RemoteMessage readEvent = ConversationFactory.RemoteMessageGenerator
					.create(new CodeInfoControllerHandler.Methods.ReadMethod())
					.get();

			// No timeout argument is passed here, unlike the car box calls.
			ConversationFactory.ConversationGenerator.obtainRemote()
					.get()
					.send(readEvent, new ModelMessageCallback(e) {
						@Override
						protected void onResponse(CodeInfoDataModel remoteModel) {
							// Copies the remote result, infos and parameter infos; messageAlert is
							// raised only when the remote reply reports failure.
							CodeInfoDataModel currModel = $model();

							currModel.setResult(remoteModel);
							currModel.setInfos(remoteModel.getInfos());
							currModel.setParameterInfos(remoteModel.getParameterInfos());
							currModel.setMessageAlert(!remoteModel.isSuccessful());

							e.onNext(currModel);
						}
					});
		});
	}

	@Override
	public DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> infos) {
		return DataModelObservable.put(e -> {

			// Builds a map from sid to value. If two entries share a sid, the later one wins. For
			// example, (3,"A") then (3,"B") gives {3="B"}. An empty list sends an empty map.
			Map<Integer, String> values = new HashMap<>();
			for (CodeInfoEntity codeInfo : infos) {
				values.put(codeInfo.sid, codeInfo.value);
			}

			// A fresh model carries only the values map, so no other state from the shared model
			// is sent.
			CodeInfoDataModel paramModel = new CodeInfoDataModel();
			paramModel.setValues(values);

			RemoteMessage writeEvent = ConversationFactory.RemoteMessageGenerator
					.create(new CodeInfoControllerHandler.Methods.WriteMethod(paramModel))
					.get();

			ConversationFactory.ConversationGenerator.obtainRemote()
					.get()
					.send(writeEvent, new ModelMessageCallback(e) {
						@Override
						protected void onResponse(CodeInfoDataModel remoteModel) {
							CodeInfoDataModel currModel = $model();

							currModel.setResult(remoteModel);
							currModel.setInfos(remoteModel.getInfos());
							// The type is set to Alert whether the write succeeded or not, so the
							// user always sees the outcome.
							currModel.setMessageType(DataModel.MessageType.Alert);

							e.onNext(currModel);
						}
					});
		});
	}

	@Override
	public DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> infos) {
		return DataModelObservable.put(e -> {
			CodeInfoDataModel currModel = $model();

			// Unlike the remote operations, this one emits once and then completes straight away.
			currModel.setMessageType(DataModel.MessageType.Alert);
			currModel.setSuccessful(true);

			e.onNext(currModel);
			e.onComplete();
		});
	}

	@Override
	public DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> infos) {
		return DataModelObservable.put(e -> {
			CodeInfoDataModel currModel = $model();

			// The target info is read back from preferences; its ECU style string is parsed into
			// an EcuStyle and passed with the ECU model to choose the export.
			DiagnoseEcuInfoCompat targetInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
			File exportFile = ImportExportTools.getInstance().exportCodeInfo(EcuStyle.parseStyle(targetInfo.getEcuStyle()),
					targetInfo.getEcuModel(), infos);

			// Counts as success only if a non-null regular file exists. The message is then the
			// localized success text, a CRLF, and the file's absolute path.
			if (null != exportFile && exportFile.exists() && exportFile.isFile()) {
				currModel.setSuccessful(true);
				currModel.setMessage(getContext().getString(R.string.dialog_message_info_export_success)
						+ "\r\n"
						+ exportFile.getAbsolutePath());
			}
			else {
				currModel.setMessage(getContext().getString(R.string.dialog_message_info_export_failure));
				currModel.setSuccessful(false);
			}

			// Alert is used on both branches so the result is always shown.
			currModel.setMessageType(DataModel.MessageType.Alert);

			e.onNext(currModel);
			e.onComplete();
		});
	}
}
