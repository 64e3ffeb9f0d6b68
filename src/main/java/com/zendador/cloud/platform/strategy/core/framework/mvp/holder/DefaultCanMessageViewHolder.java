/*
 * Binds the CAN message screen: six action buttons, a message list, and three numeric send
 * settings, plus a text view that is only looked up. The constructor finds the views, init wires
 * them, and setAdapter installs the list adapter. Insert, delete, move, update and send actions
 * become CanMessageEvent posts rather than direct calls. Starting and stopping first pass a
 * channel check that reads the controller registered as "canBusController". Sending builds a
 * CanMessageDataModel from the selected messages and the three text fields.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.CheckCanBusStatusAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultCanMessageListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.InputDialogPlus;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 *  消息列表视图容器
 *
 */
public class DefaultCanMessageViewHolder extends ViewHolder {
	/**
	 * Static parts for the two send methods, made once at class load; each call builds its join
	 * point from them.
	 */
	private static JoinPoint.StaticPart startSendJp = null;
	private static JoinPoint.StaticPart stopSendJp = null;
	public static final int LAYOUT_ID = R.layout.fragment_default_can_message;

	private static void initJoinPoints(){
		Factory factory = new Factory("DefaultCanMessageViewHolder.java", DefaultCanMessageViewHolder.class);
		startSendJp = factory.makeSJP("method-execution", factory.makeMethodSig("4", "startSendCanMessage", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder", "", "", "", "void"), 251);
		stopSendJp = factory.makeSJP("method-execution", factory.makeMethodSig("4", "stopSendCanMessage", "com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultCanMessageViewHolder", "", "", "", "void"), 269);
	}

	static { initJoinPoints(); }

	/**
	 * Filled by startSendCanMessageBody: number of selected messages and that count times the send
	 * times.
	 */
	public int messageCount = 0;
	public int totalCount = 0;

	public final FancyButton insertButton;
	public final FancyButton deleteButton;
	public final FancyButton moveUpButton;
	public final FancyButton moveDownButton;
	public final FancyButton sendButton;
	public final FancyButton stopButton;

	public final RecyclerView canMessageRecyclerView;
	public final TextView sendTimesTextView;
	public final TextView sendTimesIntervalTextView;
	public final TextView sendFrameIntervalTextView;
	public final TextView surplusSendTimesTextView;

	/**
	 * Must be non-null before any send or list action is useful; the listeners check it before
	 * use.
	 */
	protected DefaultCanMessageListAdapter mAdapter;

	public DefaultCanMessageViewHolder(View convertView) {
		super(convertView);
		insertButton = convertView.findViewById(R.id.insert_button);
		deleteButton = convertView.findViewById(R.id.delete_button);
		moveUpButton = convertView.findViewById(R.id.move_up_button);
		moveDownButton = convertView.findViewById(R.id.move_down_button);
		sendButton = convertView.findViewById(R.id.send_button);
		stopButton = convertView.findViewById(R.id.stop_button);
		canMessageRecyclerView = convertView.findViewById(R.id.can_message_recyclerView);
		sendTimesTextView = convertView.findViewById(R.id.send_times_textView);
		sendTimesIntervalTextView = convertView.findViewById(R.id.send_times_interval_textView);
		sendFrameIntervalTextView = convertView.findViewById(R.id.send_frame_interval_textView);
		surplusSendTimesTextView = convertView.findViewById(R.id.surplus_send_times_textView);

		// init must run first: it gives the RecyclerView a layout manager and wires the buttons.
		// setAdapter then needs canMessageRecyclerView already found.
		init();
		setAdapter(new DefaultCanMessageListAdapter());
	}


	private void init() {
		LinearLayoutManager layoutManager = new LinearLayoutManager($context());
		canMessageRecyclerView.setLayoutManager(layoutManager);
		canMessageRecyclerView.setHasFixedSize(false);

		insertButton.setOnClickListener(new DefaultCanMessageViewHolder$InsertClickListener(this));
		deleteButton.setOnClickListener(new DefaultCanMessageViewHolder$DeleteClickListener(this));


		// Move up, move down and stop begin disabled; send begins enabled. This file only sets
		// these initial states.
		moveUpButton.setEnabled(false);
		moveUpButton.setOnClickListener(new DefaultCanMessageViewHolder$MoveUpClickListener(this));

		moveDownButton.setEnabled(false);
		moveDownButton.setOnClickListener(new DefaultCanMessageViewHolder$MoveDownClickListener(this));
		sendButton.setEnabled(true);
		sendButton.setOnClickListener(new DefaultCanMessageViewHolder$SendClickListener(this));

		stopButton.setEnabled(false);
		stopButton.setOnClickListener(new DefaultCanMessageViewHolder$StopClickListener(this));


		// Each field starts at its model default, which is also the smallest value its dialog will
		// accept.
		sendTimesTextView.setText(String.valueOf(CanMessageDataModel.DEFAULT_SEND_TIMES));
		sendTimesIntervalTextView.setText(String.valueOf(CanMessageDataModel.DEFAULT_TIME_INTERVAL));
		sendFrameIntervalTextView.setText(String.valueOf(CanMessageDataModel.DEFAULT_FRAME_TIME_INTERVAL));


		// Opens a digits-only dialog seeded with the current value. The watcher strips leading
		// zeros while typing. Returning true accepts the text; false leaves the field unchanged.
		sendTimesTextView.setOnClickListener(v -> InputDialogPlus.create($context())
				.setTitle(R.string.detection_can_message_label_send_times)
				.setInputDefault(sendTimesTextView.getText())
				.setInputFilter("0123456789")
				.addTextChangedListener(new DefaultValueTextWatcher())
				.setOnTextInputtedListener(text -> {
					try{

						// Empty text or a value below the default is rejected with a toast. With a
						// default of 1, entering 0 is rejected, but 5 is accepted.
						if(Check.isEmpty(text) || Integer.parseInt(text) < CanMessageDataModel.DEFAULT_SEND_TIMES){
							Context context = $context().getApplicationContext();
							Toaster.error(context, context.getResources().getString(R.string.detection_can_message_tips_default_min_send_times, String.valueOf(CanMessageDataModel.DEFAULT_SEND_TIMES))).show();
							return false;
						}
					}
					catch(Exception e){
						return false;
					}
					sendTimesTextView.setText(text);
					return true;
				}).show());
		// Same dialog flow as above, with the send-times-interval default as the minimum.
		sendTimesIntervalTextView.setOnClickListener(v -> InputDialogPlus.create($context())
				.setTitle(R.string.detection_can_message_label_send_times_interval)
				.setInputDefault(sendTimesIntervalTextView.getText())
				.setInputFilter("0123456789")
				.addTextChangedListener(new DefaultValueTextWatcher())
				.setOnTextInputtedListener(text -> {
					try{
						if(Check.isEmpty(text) || Integer.parseInt(text) < CanMessageDataModel.DEFAULT_TIME_INTERVAL){
							Context context = $context().getApplicationContext();
							Toaster.error(context, context.getResources().getString(R.string.detection_can_message_tips_default_min_send_times_interval, String.valueOf(CanMessageDataModel.DEFAULT_TIME_INTERVAL))).show();
							return false;
						}
					}
					catch(Exception e){
						return false;
					}
					sendTimesIntervalTextView.setText(text);
					return true;
				}).show());
		// Same dialog flow again, with the frame-interval default as the minimum.
		sendFrameIntervalTextView.setOnClickListener(v -> InputDialogPlus.create($context())
				.setTitle(R.string.detection_can_message_label_send_frame_interval)
				.setInputDefault(sendFrameIntervalTextView.getText())
				.setInputFilter("0123456789")
				.addTextChangedListener(new DefaultValueTextWatcher())
				.setOnTextInputtedListener(text -> {
					try{
						if(Check.isEmpty(text) || Integer.parseInt(text) < CanMessageDataModel.DEFAULT_FRAME_TIME_INTERVAL){
							Context context = $context().getApplicationContext();
							Toaster.error(context, context.getResources().getString(R.string.detection_can_message_tips_default_min_send_frame_interval, String.valueOf(CanMessageDataModel.DEFAULT_FRAME_TIME_INTERVAL))).show();
							return false;
						}
					}
					catch(Exception e){
						return false;
					}
					sendFrameIntervalTextView.setText(text);
					return true;
				}).show());
	}

	public DefaultCanMessageListAdapter getAdapter() {
		return mAdapter;
	}
	/**
	 * The adapter must be non-null, because the long-click listener is set on it immediately. A
	 * long press on an item posts that item in an update event.
	 */
	public void setAdapter(DefaultCanMessageListAdapter adapter) {
		this.mAdapter = adapter;
		canMessageRecyclerView.setAdapter(adapter);
		mAdapter.setOnItemLongClickListener(item -> {
			CanMessageEvent.update().post(item);
		});
	}

	/**
	 * Runs the channel-open advice directly with this call's join point, so the send body never
	 * runs unless the check passes.
	 */
	protected void startSendCanMessage(){
		JoinPoint joinPoint = Factory.makeJP(startSendJp,this,this);
		startSendCanMessageAdvice(this, joinPoint, CheckCanBusStatusAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}

	// Only proceeds while the CAN channel is open, otherwise shows a tip
	private static final void startSendCanMessageAdvice(DefaultCanMessageViewHolder holder, JoinPoint point, CheckCanBusStatusAspect aspect, ProceedingJoinPoint closure) {
		// Looks up the controller registered as "canBusController" and asks its model whether the
		// CAN channel is open.
		boolean canStart = ((RmiCanBusController)ControllerSupportWrapper.getController("canBusController")).$model().isOpened();
		if(canStart){
			startSendCanMessageBody(holder, closure);
		}
		else{
			// The tip is shown on whichever activity is current on the stack, not on the activity
			// that owns this view.
			Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
			new UiHelper(activity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
		}
	}

	/**
	 * Same path as starting: the advice decides whether the stop body runs.
	 */
	protected void stopSendCanMessage(){
		JoinPoint joinPoint = Factory.makeJP(stopSendJp,this,this);
		stopSendCanMessageAdvice(this, joinPoint, CheckCanBusStatusAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
	}
	// Only proceeds while the CAN channel is open, otherwise shows a tip
	private static final void stopSendCanMessageAdvice(DefaultCanMessageViewHolder holder, JoinPoint point, CheckCanBusStatusAspect aspect, ProceedingJoinPoint closure) {
		boolean canStart = ((RmiCanBusController)ControllerSupportWrapper.getController("canBusController")).$model().isOpened();
		if(canStart){
			stopSendCanMessageBody(holder, closure);
		}
		else{
			Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
			new UiHelper(activity).showTips(R.string.detection_can_data_tips_without_open_can_channel);
		}
	}
	/**
	 * With no adapter nothing is posted. Worked example: send times 3 with 4 selected messages
	 * gives messageCount 4 and totalCount 12.
	 */
	private static final void startSendCanMessageBody(DefaultCanMessageViewHolder holder, JoinPoint point) {
		if (null != holder.mAdapter) {
			// getSendTimes returns -1 if the field text is not a number, and that value flows into
			// both totalCount and the model.
			int sendTimes = holder.getSendTimes();
			List<CanSendDataInfoEntity> sendDataList = holder.mAdapter.getSelectedMessages();
			holder.messageCount = sendDataList.size();
			holder.totalCount = sendTimes * holder.messageCount;
			CanMessageDataModel dataModel = new CanMessageDataModel();
			dataModel.setSendTimes(sendTimes);
			dataModel.setSendData(sendDataList);
			// Integer.valueOf throws NumberFormatException on non-numeric text. The exception
			// propagates out of the click, because these fields are not guarded the way
			// getSendTimes is.
			dataModel.setTimeInterval(Integer.valueOf(holder.sendTimesIntervalTextView.getText().toString()));
			dataModel.setFrameTimeInterval(Integer.valueOf(holder.sendFrameIntervalTextView.getText().toString()));
			CanMessageEvent.startSend().post(dataModel);
		}
	}

	/**
	 * Posts true on the stop event, with no adapter or selection involved.
	 */
	private static final void stopSendCanMessageBody(DefaultCanMessageViewHolder holder, JoinPoint point) {
		CanMessageEvent.stopSend().post(true);
	}

	/**
	 * Falls back to -1 when the text cannot be parsed, for example when it is empty.
	 */
	public int getSendTimes() {
		int sendTimes = -1;
		try {
			sendTimes = Integer.parseInt(sendTimesTextView.getText().toString());
		}
		catch (Exception ignored) {
		}
		return sendTimes;
	}
	/**
	 * Non-positive values are raised to 1, so 0 or -4 become 1. The controller model and the text
	 * field always receive the same value.
	 */
	public void setSendTimes(int sendTimes) {
		if(sendTimes <= 0){
			sendTimes = 1;
		}
		((RmiCanBusController)ControllerSupportWrapper.getController("canBusController")).$model().setSendTimes(sendTimes);
		sendTimesTextView.setText(String.valueOf(sendTimes));;
	}

	/**
	 * Strips leading zeros from dialog input. Editable.replace notifies watchers again, so each
	 * pass removes one zero: 007 becomes 07, then 7. A lone 0 ends up empty, which the dialog
	 * listener then rejects.
	 */
	private static class DefaultValueTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			if(editable == null){
				return;
			}
			if(editable.toString().startsWith("0")){
				editable.replace(0, 1, "");
			}
		}
	}
}
