/*
 * Drives an offline EOL rewrite screen whose work is done by the presenter named in the
 * annotation: the user picks a file, confirms a dialog, then watches progress and the result, and
 * can export the rewrite log from the title-bar menu. Clicks and menu choices go to the presenter,
 * which reports back through showEolFile, updateProgress and showResult. onChangedDataModel
 * replays the file name and any finished result from the data model. File selection and export are
 * both gated by isPrepareReturn.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.business.config.OperationType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEolRewriteOfflineFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultEolRewriteOfflineViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEolRewriteOfflinePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.tools.DeviceManager;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.PopupWindowFactory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

@RequiresPresenter(DefaultEolRewriteOfflinePresenterImpl.class)
public class DefaultEolRewriteOfflineFragment
		extends DefaultTitleBarFragment<DefaultEolRewriteOfflinePresenterImpl, EolRewriteDataModel>
		implements IDefaultEolRewriteOfflineFunction.View
{
	/**
	 * Built once in onContentLayoutCreated; every render method uses it without a null check, so
	 * those methods may only run after the content layout exists.
	 */
	protected DefaultEolRewriteOfflineViewHolder viewHolder;
	/**
	 * Built on the first showMenu call and reused afterwards, so the menu items are fixed at that
	 * first call.
	 */
	protected ListPopupWindow menuListPopupWindow;

	@Override
	protected int onBindContentLayoutId() {
		return DefaultEolRewriteOfflineViewHolder.LAYOUT_ID;
	}

	@Override
	protected void onContentLayoutCreated(View contentView) {
		// Only the first call builds a holder; later calls keep the holder bound to the earlier
		// contentView.
		if(viewHolder == null){
			viewHolder = new DefaultEolRewriteOfflineViewHolder(getContext(), contentView);
		}
	}

	@Override
	protected void initTitleBar( TitleBar titleBar ) {
		super.initTitleBar(titleBar);

		titleBar.setTitle(R.string.eol_flash_offline_title);
		titleBar.addAction(new TitleBar.ImageAction(R.drawable.nav_more_1) {
			@Override
			public void performAction(View view) {
				// Hides the soft keyboard before the popup opens over the screen.
				DeviceManager.hideSoftInput(getActivity());
				showMenu(view);
			}
		});
	}

	protected void showMenu(View anchorView){
		if(menuListPopupWindow == null){
			final List<PopMenuItem> popMenuItemList = getPresenter().createMenuItems();
			menuListPopupWindow = PopupWindowFactory.Builder.create(anchorView)
					.setPopMenuItems(popMenuItemList)
					.setAdapter(new PopMenuAdapter(gainActivity()))
					.setClickListener((adapterView, itemView, i, l) -> {
						PopMenuItem menuItem = popMenuItemList.get(i);
						// Matches items by id against the EXPORT ordinal; clicks on any other item
						// do nothing here.
						if(menuItem.getItemId() == OperationType.EXPORT.ordinal()){
							exportFlashLog();
						}
					})
					.createPopupWindowForMenu();
		}
		// Toggles the popup, so tapping the action again closes it.
		if(menuListPopupWindow.isShowing()){
			menuListPopupWindow.dismiss();
		}else{
			menuListPopupWindow.show();
		}
	}

	@Override
	protected void onDisplay () {
		viewHolder.resetRewriteButton();

		viewHolder.setSelectEolFileAction(v -> {
			// The picker opens only when isPrepareReturn passes; otherwise that method shows a tip
			// instead.
			if(isPrepareReturn()){
				getPresenter().openEolFilePicker(this);
			}
		});
		viewHolder.setRewriteHandleListener(v -> startFlash());
	}

	@Override
	public void showEolFile(EolFileEntity eolFile) {
		viewHolder.setEolFileName(eolFile != null ? eolFile.getFileName() : null);
	}

	@Override
	public void updateProgress(UpdateProgressInfoEntity progressInfo) {
		if(progressInfo != null){
			int progress = progressInfo.position;
			int total = progressInfo.total;

			// The bar updates only when both values are positive, e.g. position 0 of total 10
			// skips it, but the holder still receives the whole entity below.
			if(progress > 0 && total > 0){
				viewHolder.setRewriteProgress(progress, total);
			}
			viewHolder.updateProgress(progressInfo);
		}
	}

	@Override
	public void showResult(boolean successful, String message) {
		viewHolder.resetRewriteButton();
		// Routes the result message through updateProgress so it is shown like a progress message.
		updateProgress(new UpdateProgressInfoEntity(message));
	}

	protected void exportFlashLog(){
		if(isPrepareReturn()){
			getPresenter().exportRewriteLog(viewHolder.getEolRewriteLogInfos());
		}
	}

	public boolean isPrepareReturn(){
		if(!getPresenter().isHasOperationResult()){
			getUiHelper().showTips(R.string.eol_flash_offline_dialog_message_cannot_return);
			return false;
		}
		return true;
	}

	public void prepareReturn(Consumer<Boolean> returnAction){
		getPresenter().prepareReturn(isHasOperationResult -> {
			// Any value other than Boolean.TRUE, including null, reaches returnAction as false.
			if(isHasOperationResult == Boolean.TRUE){
				returnAction.accept(true);
			}else{
				returnAction.accept(false);
			}
		});
	}

	@Override
	public void onChangedDataModel(EolRewriteDataModel dataModel) {
		super.onChangedDataModel(dataModel);

		// Wraps only the file name in a new entity to reuse showEolFile; a null name reaches the
		// holder as null.
		EolFileEntity eolFile = new EolFileEntity();
		eolFile.setFileName(dataModel.getFileName());
		showEolFile(eolFile);

		EolRewriteDataModel.OperationState operationState = dataModel.getOperationState();
		// Only COMPLETE or STOP replays a result; any other state refreshes just the file name.
		if(operationState == EolRewriteDataModel.OperationState.COMPLETE ||
				operationState == EolRewriteDataModel.OperationState.STOP){
			showResult(dataModel.isSuccessful(), dataModel.getMessage());
		}
	}

	protected void startFlash(){
		File eolRewriteFile = getPresenter().getCurrentEolFile();
		// Rejects a null file, a path that does not exist, and a directory.
		if(eolRewriteFile == null || !eolRewriteFile.exists() || !eolRewriteFile.isFile()){
			// Both branches post to the UI thread, so startFlash may be called from any thread.
			UiHandler.runOnUiThread(() -> {
				viewHolder.resetRewriteButton();
				getUiHelper().showTips(R.string.eol_flash_offline_dialog_message_no_eol_file);
			});
		} else {
			UiHandler.runOnUiThread(() -> {
				try {
					viewHolder.clearFlashLog();
					showInterceptCallDialog();
				} catch (Exception e) {
					e.printStackTrace();
					viewHolder.resetRewriteButton();
				}
			});
		}
	}

	protected void showInterceptCallDialog(){
		// Only the confirm button starts the presenter's rewrite; cancel resets the button and
		// clears every log entry.
		getUiHelper().showTips(
				R.string.eol_flash_offline_dialog_title_attention,
				R.string.eol_flash_offline_dialog_message_intercept_call,
				R.string.dialog_button_confirm,
				(dialogInterface, i) -> getPresenter().rewrite(),
				R.string.dialog_button_cancel,
				(dialogInterface, i) -> {
					viewHolder.resetRewriteButton();
					viewHolder.clearAllFlashLog();
				}
		);
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the presenter without filtering by requestCode.
		getPresenter().onActivityResult(requestCode, resultCode, data);
	}
}
