/*
 * Shows the details of one work order in an abstract activity that concrete screens extend.
 * initView binds the shared layout, setCommonWorkOrderInfo fills the header, vehicle and customer
 * fields from a WorkOrderInfo, and setServiceData or setServiceDataByDaiJieChe build the
 * service-record timeline from a list of ServiceRecord. For each record, getState picks a State
 * subclass whose constructor turns the record into "label：value" lines, and setDealInfo renders
 * those lines as rows and photo grids. Several State constructors also collect handling accounts
 * into the shared accountList, which setServiceData compares with the signed-in account to show or
 * hide the confirm and cancel buttons. requestVinInput and requestScram send requests through
 * HttpApi and route each reply to another screen, a dialog or a toast.
 */
package com.welvivik.fax.station.modules.society.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miriza.common.utils.DensityUtil;
import com.miriza.common.utils.LogUtils;
import com.miriza.common.utils.ToastUtils;
import com.miriza.common.view.MyMessageDialog;
import com.welvivik.amigo.help.OutHelpPositionManager;
import com.welvivik.amigo.help.OutHelpPositionManagerImpl;
import com.welvivik.fax.station.AppBaseActivity;
import com.welvivik.fax.station.R;
import com.welvivik.fax.station.activity.CarNumberInputActivity;
import com.welvivik.fax.station.activity.WorkOrderPickUpCarActivity;
import com.welvivik.fax.station.adapter.GridViewAdapter;
import com.welvivik.fax.station.adapter.MediaPlayerOperation;
import com.welvivik.fax.station.adapter.MyGridView;
import com.welvivik.fax.station.adapter.RecordPhotoGridViewAdapter;
import com.welvivik.fax.station.entry.PageStatusInfo;
import com.welvivik.mvp.entry.StationAddressInfo;
import com.welvivik.mvp.entry.request.VinInputRequestParam;
import com.welvivik.mvp.model.HttpApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dralafen.DB4Repair;
import com.common.baidu_utils.GeoCoderUtil;
import com.common.baidu_utils.GeoCorderCallback;
import com.common.baidu_utils.bean.GeoBean;
import com.common.ui.PhotoDialogActivity;
import com.common.utils.StringUtilsPlus;
import com.sytevel.model.OuthelpPosInfo;
import com.sytevel.model.PositionInfo;
import com.sytevel.model.ServiceRecord;
import com.sytevel.model.ServiceRecordPhoto;
import com.sytevel.model.WorkOrder;
import com.sytevel.model.WorkOrderInfo;
import com.infrastructure.net.ApiResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SocietyBaseWorkOrderInfo extends AppBaseActivity {

	private static final String TAG = SocietyBaseWorkOrderInfo.class.getSimpleName();

	protected ProgressBar progressBar;

	protected LinearLayout llBack;
	protected LinearLayout llWoTitle;
	protected TextView tvWoTitle;
	protected TextView tvOverTime;
	protected TextView tvWoName;
	protected TextView tvAppointmentTime;
	protected TextView tvTimeTitle;

	protected TextView tvCarCode;
	protected TextView tvServiceType;
	protected TextView tvAppointmentType;
	protected TextView tvWoType;
	protected TextView tvWoStatus;
	protected TextView tvUserName;
	protected TextView tvPhone;
	protected TextView tvBuyTime;

	protected TextView tvCarPos;
	protected TextView tvMileage;
	protected TextView tvServiceTime;
	protected TextView tvTimeName;

	protected TextView tvServiceProject;
	protected TextView tvUserReflection;
	protected TextView tvProductCode;
	protected TextView tvChassisNum;
	protected TextView tvEngineModel;
	protected TextView tvEngineNumber;
	protected TextView tvCabinType;
	protected TextView tvBreakdown;
	protected TextView tvBreakdownTime;

	protected TextView tvServiceAppointmentTime;
	protected TextView tvServiceDealAccount;
	protected TextView tvServiceOrderTime;
	protected TextView tvServiceUseTime;

	protected RelativeLayout rlConfirm;
	protected Button btnConfirm;
	protected Button btnCancel;
	protected Button btnMore;
	protected TextView tvMessage;
	protected TextView tvClose;

	protected LinearLayout llContent;
	protected LinearLayout llPos;
	protected LinearLayout llServiceTime;
	protected LinearLayout llFaultReportTime;
	protected LinearLayout llServiceInfo;
	protected LinearLayout llExit;
	protected TextView tvExit;

	/**
	 * Assigned by setCommonWorkOrderInfo only after its car code and VIN have been normalised; the
	 * title toggle and requestVinInput read it, so requestVinInput needs it set first.
	 */
	protected WorkOrderInfo mWorkOrderInfo;
	protected GridView mGridView;

	/**
	 * Passed unchanged to CarNumberInputActivity and setPage; the value "2" also makes
	 * vinInputSuccess delete the stored out-help position and stop its service when the reply
	 * reports status 3.
	 */
	protected String type;

	/**
	 * True while the title shows the 400 order code instead of woId; only the title click listener
	 * flips it.
	 */
	protected boolean isClick = false;

	/**
	 * Created once in setCommonWorkOrderInfo while still null; a job assigned earlier is kept as
	 * is, and only its warn flag is read there.
	 */
	protected WorkOrder job;
	protected PositionInfo carPosition;

	protected String carCode;
	/**
	 * After setCommonWorkOrderInfo this holds at most the last eight characters of the order's
	 * VIN, or an empty string when the order has none.
	 */
	protected String vin;
	protected String iconStatus;
	protected String woId;
	protected String flag;
	/**
	 * Scan account of the last state-5 record seen by a timeline method; when non-empty it alone
	 * decides the button visibility at the end of setServiceData.
	 */
	protected String currentAccount = "";

	protected List<StationAddressInfo> stationAddressInfoList = new ArrayList<StationAddressInfo>();
	protected StationAddressInfo currentStationAddressInfo = new StationAddressInfo();

	/**
	 * Copied from the order in setCommonWorkOrderInfo and used by the 507 branch of requestScram;
	 * vinInputSuccess works from the status in the reply instead.
	 */
	protected int woStatus;
	//一次救援
	protected View view_wodetails_2rd;
	protected TextView tv_first_2rd_station_name;
	//服务记录标题的序号
	protected int repair = 1;
	protected int close = 1;
	protected int approve = 1;
	protected int outhelp = 1;
	protected int outhelp_cancel = 1;
	protected int outhelp_timeout_return = 1;
	protected int close_liu_zhuang = 1;
	/**
	 * Scratch buffer for the lines of the record being rendered; cleared at the start of each loop
	 * pass and read synchronously by setDealInfo, so lines never carry over to the next record.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * Filled by the constructors of several State subclasses whenever getState runs; entries from
	 * earlier calls stay, and setServiceData scans them in insertion order when no scan account is
	 * known.
	 */
	private ArrayList<String> accountList = new ArrayList<>();
	protected TextView tvSecName, tvStationName;
	protected LinearLayout llStationTitle, llTooDot;

	protected View view_station;//服务站框框的名称

	//商品车状态和大客户状态
	protected TextView tvSaleState, tvCustomerState;
	protected LinearLayout llSaleState, llCustomerState;
	//车辆上报的车型制造商信息
	private LinkedHashMap<String, String> modelManufacturerHashMap = new LinkedHashMap<>();
	protected LinearLayout llModelManufacturer;

	//距离的View，外出救援才有的
	protected TextView tv_distance;
	protected View view_distance;

	protected LinearLayout llService;

	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	/**
	 * Runs the same lookups as onCreate; initView only reads views and sets the back listener, so
	 * running it a second time leaves the same state.
	 */
	@Override
	protected void initVariables() {
		initView();
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Boxed so an unreported position stays null; setCommonWorkOrderInfo geocodes only when both
	 * are present.
	 */
	protected Double lat, lon;
	/**
	 * Taken from the receive-position line of a state-5 record in setDealInfo, longitude first;
	 * they hold the last values parsed.
	 */
	protected String recLat = "";
	protected String recLon = "";
	//是否上传照片中
	protected boolean isUploadPhoto = false;

	/**
	 * Recomputed at the end of every setServiceData call: true only when the order and its role
	 * type are non-null and the role type is exactly "1".
	 */
	protected boolean is001Account = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout is installed before super.onCreate, so it is already in place for any
		// base-class step, and initView afterwards binds the views from it.
		setContentView(R.layout.activity_workorder_details_society);
		super.onCreate(savedInstanceState);

		initView();
	}

	/**
	 * Binds each shared view to its field; the casts assume every id is declared in the layout
	 * with the matching widget type, and an id absent from the layout leaves its field null.
	 * llServiceInfo, llExit and tvExit are not looked up here, so they must be assigned before the
	 * timeline methods use them.
	 */
	public void initView() {

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llWoTitle = (LinearLayout) findViewById(R.id.ll_wotitle);
		tvWoTitle = (TextView) findViewById(R.id.tv_wo_title);
		tvOverTime = (TextView) findViewById(R.id.tv_overtime_itme);
		tvWoName = (TextView) findViewById(R.id.tv_wo_name);
		tvAppointmentTime = (TextView) findViewById(R.id.tv_appointmentTime);
		tvTimeTitle = (TextView) findViewById(R.id.tv_timeTitle);

		tvCarCode = (TextView) findViewById(R.id.tv_carCode);
		tvServiceType = (TextView) findViewById(R.id.tv_serviceType);
		tvAppointmentType = (TextView) findViewById(R.id.tv_appointmentType);
		tvWoType = (TextView) findViewById(R.id.tv_woType);
		tvWoStatus = (TextView) findViewById(R.id.tv_woStatus);
		tvUserName = (TextView) findViewById(R.id.tv_userName);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvBuyTime = (TextView) findViewById(R.id.tv_buyTime);

		tvCarPos = (TextView) findViewById(R.id.tv_carPos);
		tvMileage = (TextView) findViewById(R.id.tv_mileage);
		tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
		tvTimeName = (TextView) findViewById(R.id.tv_timeName);

		tvServiceProject = (TextView) findViewById(R.id.tv_serviceProject);
		tvUserReflection = (TextView) findViewById(R.id.tv_userReflection);
		tvProductCode = (TextView) findViewById(R.id.tv_productCode);
		tvChassisNum = (TextView) findViewById(R.id.tv_chassisNum);
		tvEngineModel = (TextView) findViewById(R.id.tv_engineModel);
		tvEngineNumber = (TextView) findViewById(R.id.tv_engineNumber);
		tvCabinType = (TextView) findViewById(R.id.tv_cabinType);
		tvBreakdown = (TextView) findViewById(R.id.tv_breakdown);
		tvBreakdownTime = (TextView) findViewById(R.id.tv_breakdownTime);
		llModelManufacturer = (LinearLayout) findViewById(R.id.ll_model_manufacturer);
		llFaultReportTime = (LinearLayout) findViewById(R.id.ll_fault_report_time);

		rlConfirm = (RelativeLayout) findViewById(R.id.rl_confirm);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnMore = (Button) findViewById(R.id.btn_more);
		tvMessage = (TextView) findViewById(R.id.tv_msg);
		tvClose = (TextView) findViewById(R.id.tv_close);
		llPos = (LinearLayout) findViewById(R.id.ll_pos);
		mGridView = (GridView) findViewById(R.id.id_gridview);
		//一次救援
		tv_first_2rd_station_name = (TextView) findViewById(R.id.first_2rd_station_name);
		view_wodetails_2rd = findViewById(R.id.layout_wodetails_2rd);
		llTooDot = (LinearLayout) findViewById(R.id.ll_too_dot);
		tvStationName = (TextView) findViewById(R.id.tv_station_name);
		tvSecName = (TextView) findViewById(R.id.tv_sec_name);//框框中的文字

		//商品车状态
		tvSaleState = (TextView) findViewById(R.id.tv_sale_state);
		llSaleState = (LinearLayout) findViewById(R.id.ll_sale_state);
		tvCustomerState = (TextView) findViewById(R.id.tv_customer_state);
		llCustomerState = (LinearLayout) findViewById(R.id.ll_customer_state);

		llService = (LinearLayout) findViewById(R.id.ll_service);
		// Stops any recording started from the attachment grid before closing, so playback does
		// not outlive the screen.
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaPlayerOperation.stop();
				finish();
			}
		});

		view_station = findViewById(R.id.view_station);
		view_distance = findViewById(R.id.view_distance);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
	}

	/**
	 * Base of the record formatters: each subclass constructor appends lines of the form
	 * "label：value" to stateList. Concatenating a null field yields the text "null", e.g. a null
	 * handle time gives "完成时间：null", and setDealInfo then leaves that value blank.
	 */
	protected abstract class State {
		protected ArrayList<String> stateList = new ArrayList<String>();
	}

	/**
	 * Formatter for state 39: transfer time, handling account, target account and reason; the
	 * handling account is recorded for the button check.
	 */
	class CloseOrderLiuZhuangState extends State {
		public CloseOrderLiuZhuangState(ServiceRecord serviceRecord) {
			stateList.add("流转时间：" + serviceRecord.getHandleTime());
			stateList.add("处理账号：" + serviceRecord.getHandleAccount() + "");
			stateList.add("流转至账号：" + serviceRecord.getCurOperateUser() + "");
			stateList.add("流转原因：" + serviceRecord.getHandleDes() + "");
			accountList.add(serviceRecord.getHandleAccount());
		}
	}

	class InStationTimeOutReturnState extends State {

		/**
		 * Formatter for state 35; it adds no account to accountList, so it never affects the
		 * button check.
		 */
		public InStationTimeOutReturnState(ServiceRecord serviceRecord) {
			stateList.add("回访时间：" + serviceRecord.getHandleTime());
			stateList.add("回访账号：" + serviceRecord.getHandleAccount() + "");
			stateList.add("车辆类型：" + serviceRecord.getServiceCar() + "");
			stateList.add("超时原因：" + serviceRecord.getHandleDes() + "");
		}
	}

	class ScanState extends State {
		/**
		 * Formatter for state 5. Its position line carries "lon,lat" text that setDealInfo
		 * reverse-geocodes instead of printing; the timeline loop separately takes this record's
		 * scan account as currentAccount.
		 */
		public ScanState(ServiceRecord serviceRecord) {
			stateList.add("接站时间：" + serviceRecord.getRecTime());
			stateList.add("扫描账号：" + serviceRecord.getScanAccount() + "");
			stateList.add("接站位置：" + serviceRecord.getRecPos() + "");
		}
	}

	class WaitState extends State {
		/**
		 * Formatter for state 4: arrival time and station name only.
		 */
		public WaitState(ServiceRecord serviceRecord) {
			stateList.add("进站时间：" + serviceRecord.getArriveTime());
			stateList.add("进站服务站：" + serviceRecord.getStationName() + "");
		}
	}

	class CheckState extends State {
		/**
		 * Formatter for state 6; the description line appears only when non-empty, and the
		 * handling account is recorded.
		 */
		public CheckState(ServiceRecord serviceRecord) {
			stateList.add("完成时间：" + serviceRecord.getHandleTime());
			stateList.add("处理账号：" + serviceRecord.getHandleAccount() + "");
			if (!TextUtils.isEmpty(serviceRecord.getHandleDes())) {
				stateList.add("处理说明：" + serviceRecord.getHandleDes() + "");
			}
			accountList.add(serviceRecord.getHandleAccount());
		}
	}

	class RepairState extends State {
		/**
		 * Formatter for state 7. Maintenance items are joined with "、" instead of commas, e.g.
		 * "A,B" becomes "A、B"; the fault summary appears only when non-empty.
		 */
		public RepairState(ServiceRecord serviceRecord) {
			stateList.add("处理方式：" + serviceRecord.getHandleWay());
			if (!TextUtils.isEmpty(serviceRecord.getMaintainProject())) {
				String replace = serviceRecord.getMaintainProject().replace(",", "、");
				stateList.add("保养项目：" + replace);
			}
			stateList.add("完成时间：" + serviceRecord.getHandleTime());
			stateList.add("处理账号：" + serviceRecord.getHandleAccount() + "");
			accountList.add(serviceRecord.getHandleAccount());
			if (!TextUtils.isEmpty(serviceRecord.getHandleDes())) {
				stateList.add("故障简述：" + serviceRecord.getHandleDes() + "");
			}
			// Photo labels depend on the treatment code and on a non-empty photo list: 1, 2, 3 and
			// 6 can add an inspection label and a repair label (1 uses the "process and result"
			// wording), 5 can add only a vehicle-info label from the repair photos, and any other
			// code adds none. setDealInfo matches these exact labels to attach the photo grid.
			if (serviceRecord.getTreatment() == 1 || serviceRecord.getTreatment() == 2) {
				if (serviceRecord.getExaminePhotoList() != null && serviceRecord.getExaminePhotoList().size() != 0) {
					stateList.add("检查过程拍照：");
				}
				if (serviceRecord.getRepairPhotoList() != null && serviceRecord.getRepairPhotoList().size() != 0) {
					if (serviceRecord.getTreatment() == 1) {
						stateList.add("维修过程和结果拍照：");
					} else {
						stateList.add("维修过程拍照：");
					}
				}
			} else if (serviceRecord.getTreatment() == 3) {
				if (serviceRecord.getExaminePhotoList() != null && serviceRecord.getExaminePhotoList().size() != 0) {
					stateList.add("检查过程拍照：");
				}
				if (serviceRecord.getRepairPhotoList() != null && serviceRecord.getRepairPhotoList().size() != 0) {
					stateList.add("维修过程拍照：");
				}
			} else if (serviceRecord.getTreatment() == 6) {
				if (serviceRecord.getExaminePhotoList() != null && serviceRecord.getExaminePhotoList().size() != 0) {
					stateList.add("检查过程拍照：");
				}
				if (serviceRecord.getRepairPhotoList() != null && serviceRecord.getRepairPhotoList().size() != 0) {
					stateList.add("维修过程拍照：");
				}
			} else if (serviceRecord.getTreatment() == 5) {
				if (serviceRecord.getRepairPhotoList() != null && serviceRecord.getRepairPhotoList().size() != 0) {
					stateList.add("车辆信息拍照：");
				}
			}
		}
	}

	class CloseState extends State {
		/**
		 * Formatter for state 8; it reads the apply account and time fields rather than the handle
		 * fields, and records the apply account.
		 */
		public CloseState(ServiceRecord serviceRecord) {
			stateList.add("关闭账号：" + serviceRecord.getApplelyAccount());
			stateList.add("关闭时间：" + serviceRecord.getApplelyTime());
			stateList.add("关闭说明：" + serviceRecord.getCloseDesc());
			accountList.add(serviceRecord.getApplelyAccount());
		}
	}

	class ApproveState extends State {
		/**
		 * Formatter for state 9; the approval text is shown raw, and the timeline loop compares it
		 * to "同意关闭" to show the close banner.
		 */
		public ApproveState(ServiceRecord serviceRecord) {
			stateList.add("审核结果：" + serviceRecord.getApproved() + "");
			stateList.add("服务站说明：" + serviceRecord.getStationDesc());
			stateList.add("司机取消说明：" + serviceRecord.getDriverDesc());
			stateList.add("处理账号：" + serviceRecord.getHandleAccount() + "");
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
		}
	}

	//外出救援
	class OutHelp extends State {

		/**
		 * Formatter for states 1 and 13 and for any unlisted state. The estimated receive-time
		 * line is added only when the record's state is exactly "1", so a state-13 record omits
		 * it.
		 */
		public OutHelp(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount() + "");
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
			if ("1".equals(serviceRecord.getState())) {
				stateList.add("应接车时间：" + serviceRecord.getEstimateReceiveTime());
			}
			accountList.add(serviceRecord.getHandleAccount());
		}
	}

	class OutHelpTimeOutReturnState extends State {

		/**
		 * Formatter for state 43; records the handling account.
		 */
		public OutHelpTimeOutReturnState(ServiceRecord serviceRecord) {
			stateList.add("回访账号：" + serviceRecord.getHandleAccount());
			stateList.add("回访时间：" + serviceRecord.getHandleTime());
			stateList.add("超时原因：" + serviceRecord.getHandleDes());
			accountList.add(serviceRecord.getHandleAccount());

		}
	}

	class RepairTimeOutReturnState extends State {

		/**
		 * Formatter for state 36; it produces the same three labels as the state-37 formatter
		 * below.
		 */
		public RepairTimeOutReturnState(ServiceRecord serviceRecord) {
			stateList.add("追访时间：" + serviceRecord.getHandleTime());
			stateList.add("追访账号：" + serviceRecord.getHandleAccount());
			stateList.add("超时原因：" + serviceRecord.getHandleDes());

		}
	}

	class SwitchTimeOutReturnState extends State {

		public SwitchTimeOutReturnState(ServiceRecord serviceRecord) {
			stateList.add("追访时间：" + serviceRecord.getHandleTime());
			stateList.add("追访账号：" + serviceRecord.getHandleAccount());
			stateList.add("超时原因：" + serviceRecord.getHandleDes());


		}
	}

	//紧急救援
	class EmergenceState extends State {
		/**
		 * Formatter for state 38: sign time and signer.
		 */
		public EmergenceState(ServiceRecord serviceRecord) {
			stateList.add("签收时间：" + serviceRecord.getSignTime());
			stateList.add("签收人：" + serviceRecord.getSignUser() + "");
		}
	}

	class OutHelpCancel extends OutHelp {

		/**
		 * Formatter for states 2 and 14: the OutHelp lines followed by the description. The
		 * record's state is never "1" here, so the estimated receive-time line never appears,
		 * while the parent constructor still records the handling account.
		 */
		public OutHelpCancel(ServiceRecord serviceRecord) {
			super(serviceRecord);
			stateList.add("处理说明：" + serviceRecord.getHandleDes());
		}
	}

	class UserState extends State {
		/**
		 * Formatter for states 10 and 12; only a state-12 record adds its account to accountList.
		 */
		public UserState(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("完成时间：" + serviceRecord.getHandleTime());
			stateList.add("处理方式：" + serviceRecord.getHandleWay() + "");
			if ("12".equals(serviceRecord.getState())) {
				accountList.add(serviceRecord.getHandleAccount());
			}
		}
	}

	class AutoState extends State {
		/**
		 * Formatter for state 11: close time and description.
		 */
		public AutoState(ServiceRecord serviceRecord) {
			stateList.add("关闭时间：" + serviceRecord.getHandleTime());
			stateList.add("处理说明：" + serviceRecord.getHandleDes() + "");
		}
	}

	class OfflineScanInState extends State {
		/**
		 * Formatters for the offline states 15 to 20 follow; none of them records an account.
		 */
		public OfflineScanInState(ServiceRecord serviceRecord) {
			stateList.add("接车账号：" + serviceRecord.getRecAccount());
			stateList.add("接车时间：" + serviceRecord.getArriveTime());
			stateList.add("接车说明：" + serviceRecord.getRecDesc());
		}
	}

	class OfflineScanOutState extends State {
		public OfflineScanOutState(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("完成时间：" + serviceRecord.getHandleTime());
		}
	}

	class OfflineOrderUploadState extends State {
		public OfflineOrderUploadState(ServiceRecord serviceRecord) {
			stateList.add("上传账号：" + serviceRecord.getHandleAccount());
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
		}
	}

	class OfflineOrderModifyState extends State {
		public OfflineOrderModifyState(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
		}
	}

	class OfflineOrderCheckState extends State {
		public OfflineOrderCheckState(ServiceRecord serviceRecord) {
			// Approval code "2" prints a pass line and "3" a fail line; any other value prints no
			// result line, and the account, time and review note follow in every case.
			if (TextUtils.equals(serviceRecord.getApproved(), "2")) {
				stateList.add("审核结果：通过");
			} else if (TextUtils.equals(serviceRecord.getApproved(), "3")) {
				stateList.add("审核结果：不通过");
			}
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
			stateList.add("审核说明：" + serviceRecord.getReviewDesc());
		}
	}

	class OfflineOrderRelevanceState extends State {
		public OfflineOrderRelevanceState(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
		}
	}

	class LockState extends State {

		/**
		 * Formatters for states 26 and 27 list only account and time.
		 */
		public LockState(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
		}
	}

	class GrabState extends State {

		public GrabState(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
		}
	}

	class AddState extends State {

		public AddState(ServiceRecord serviceRecord) {
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			stateList.add("处理时间：" + serviceRecord.getHandleTime());
			// The follow target code 1, 2 or 3 selects driver, station or other; any other value
			// omits the target line but still lists the content.
			if ("1".equals(serviceRecord.getFollowObj())) {
				stateList.add("追加对象：司机");
			} else if ("2".equals(serviceRecord.getFollowObj())) {
				stateList.add("追加对象：服务站");
			} else if ("3".equals(serviceRecord.getFollowObj())) {
				stateList.add("追加对象：其他");
			}
			stateList.add("追加内容：" + serviceRecord.getHandleDes());
		}
	}

	class ReportState extends State {

		/**
		 * Formatter for state 30; the photo-upload label is added only when repair photos exist,
		 * and setDealInfo then shows them under it.
		 */
		public ReportState(ServiceRecord serviceRecord) {
			stateList.add("完成时间：" + serviceRecord.getHandleTime());
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			if (serviceRecord.getRepairPhotoList() != null && serviceRecord.getRepairPhotoList().size()!= 0 ) {
				stateList.add("照片补传：");
			}
		}
	}

	class OrderClose extends State {
		/**
		 * Formatter for state 41; records the handling account.
		 */
		public OrderClose(ServiceRecord serviceRecord) {
			stateList.add("完成时间：" + serviceRecord.getHandleTime());
			stateList.add("处理账号：" + serviceRecord.getHandleAccount());
			accountList.add(serviceRecord.getHandleAccount());
		}
	}

	/**
	 * Maps the codes "1" to "5" to their display names; any other code, including null, returns an
	 * empty string.
	 */
	public String getType(String serviceType) {
		String service = "";
		if ("1".equals(serviceType)) {
			service = "直接维修";
		} else if ("2".equals(serviceType)) {
			service = "更换备件";
		} else if ("3".equals(serviceType)) {
			service = "调件维修";
		} else if ("4".equals(serviceType)) {
			service = "专家求助";
		} else if ("5".equals(serviceType)) {
			service = "系统关闭";
		}
		return service;
	}

	/**
	 * 展示图片和录音
	 *
	 * @param mWorkOrderInfo
	 */
	public void showImage(WorkOrderInfo mWorkOrderInfo) {
		// Entries that are null or empty are dropped and the rest trimmed before they reach the
		// adapter, so grid positions match the filtered list. When the order has no entries, the
		// grid's visibility is left as it was.
		List<String> list1 = mWorkOrderInfo.getUploadMsgList();
		final List<String> list = new ArrayList<String>();
		if (list1 != null && list1.size() > 0) {
			for (String s : list1) {
				if (!TextUtils.isEmpty(s)) {
					list.add(s.trim());
				}
			}

			mGridView.setVisibility(View.VISIBLE);
			GridViewAdapter adapter = new GridViewAdapter(SocietyBaseWorkOrderInfo.this, list);
			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final String data = list.get(position);
					if (!TextUtils.isEmpty(data)) {
						// A path ending in ".amr" is played as audio on a new thread through
						// MediaPlayerOperation; every other path is treated as an image.
						if (data.trim().endsWith(".amr")) {
							// 创建线程，播放音频
							new Thread(new Runnable() {
								@Override
								public void run() {

									MediaPlayerOperation.init(data);
									MediaPlayerOperation.play();
								}
							}).start();

						} else {
							LogUtils.logd(TAG, LogUtils.getFunctionName() + ">>>>>>>>>>" + "data:" + data.trim());
							// 图片 创建dialog显示图片
							View view1 = View.inflate(getApplicationContext(), R.layout.activity_dialog_image, null);
							ImageView iv_avator = (ImageView) view1.findViewById(R.id.iv_picture);
							// The same drawable serves as placeholder while loading and as
							// fallback when loading fails.
							RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.in_out_page_title_image)
									.error(R.drawable.in_out_page_title_image);

							Glide.with(SocietyBaseWorkOrderInfo.this)
									.load(data.trim())
									.apply(options)
									.into(iv_avator);

							// The view is installed after show(), because AlertDialog sets up its
							// own layout when first shown and would replace a view set earlier;
							// tapping the image dismisses the dialog.
							final AlertDialog dialog = new AlertDialog.Builder(SocietyBaseWorkOrderInfo.this).create();
							dialog.setCancelable(true);
							dialog.show();
							Window window = dialog.getWindow();
							window.setContentView(view1);// 自定义显示View
							iv_avator.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
					}
				}
			});

		}

	}

	/**
	 * Normalises the car code to upper case and shortens the VIN to its last eight characters,
	 * writing both back into the order before storing it. For example, "ABCDEFGHJ12345678" becomes
	 * "12345678". A null or empty value becomes "" in the field and in the order. It then fills
	 * the header, vehicle, position, customer-tag and distance views and attaches the title
	 * toggle.
	 */
	public void setCommonWorkOrderInfo(WorkOrderInfo mWorkOrderInfo) {
		carCode = mWorkOrderInfo.getCarCode();
		vin = mWorkOrderInfo.getVinCode();
		iconStatus = mWorkOrderInfo.getIconStatus();
		if (!TextUtils.isEmpty(carCode)) {
			carCode = carCode.toUpperCase();
			mWorkOrderInfo.setCarCode(carCode);
		} else {
			carCode = "";
			mWorkOrderInfo.setCarCode("");
		}

		if (!TextUtils.isEmpty(vin)) {
			if (vin.length() > 8) {
				vin = vin.substring(vin.length() - 8, vin.length());
			}
			mWorkOrderInfo.setVinCode(vin);
		} else {
			vin = "";
			mWorkOrderInfo.setVinCode("");
		}
		this.mWorkOrderInfo = mWorkOrderInfo;

		// woId is read here, so it needs a value before this call for the job and title to carry
		// the order code.
		if (job == null) {
			job = new WorkOrder();
			job.setCarCode(carCode);
			job.setVin(vin);
			job.setWoCode(woId);
			job.setIconStatus(iconStatus);
			job.setStatus(mWorkOrderInfo.getWoStatus());
			job.setServiceType(mWorkOrderInfo.getServiceType());
			job.setDataTime(mWorkOrderInfo.getAppointmentTime());
		}

		llContent.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		woStatus = mWorkOrderInfo.getWoStatus();

		showImage(mWorkOrderInfo);

		tvWoTitle.setText(woId);

		// Warn flag "1" shows the about-to-expire banner, "2" the expired banner, and anything
		// else hides the banner.
		if (!TextUtils.isEmpty(job.getWarnFlag()) && "1".equals(job.getWarnFlag())) {
			//即将超时
			tvOverTime.setVisibility(View.VISIBLE);
			tvOverTime.setText("工单维修即将超时，请尽快维修！");
			tvOverTime.setBackgroundColor(getResources().getColor(R.color.soon_overtime));
		} else if (!TextUtils.isEmpty(job.getWarnFlag()) && "2".equals(job.getWarnFlag())) {
			//已超时
			tvOverTime.setVisibility(View.VISIBLE);
			tvOverTime.setText("工单维修已超时，请尽快维修！");
			tvOverTime.setBackgroundColor(getResources().getColor(R.color.overtime));
		} else {
			tvOverTime.setVisibility(View.GONE);
		}

		// Codes "1", "2" and "3" map to repair, maintenance, or both; any other value is shown
		// unchanged, which is why the PDI check below compares against display text.
		String serviceType = mWorkOrderInfo.getServiceType();
		if ("1".equals(serviceType)) {
			serviceType = "车辆维修";
		} else if ("2".equals(serviceType)) {
			serviceType = "车辆保养";
		} else if ("3".equals(serviceType)) {//3代表既保养又维修
			serviceType = "车辆保养、车辆维修";
		}
		tvServiceType.setText(serviceType);

		tvAppointmentTime.setText(mWorkOrderInfo.getAppointmentTime());
		tvCarCode.setText(carCode);
		tvAppointmentType.setText(mWorkOrderInfo.getAppointmentType());
		tvWoType.setText(mWorkOrderInfo.getWoType());
		tvWoStatus.setText(mWorkOrderInfo.getWoName());
		tvUserName.setText(mWorkOrderInfo.getUserName());
		tvPhone.setText(mWorkOrderInfo.getPhone());
		tvBuyTime.setText(mWorkOrderInfo.getBuyTime());
		tvMileage.setText(mWorkOrderInfo.getMileage() + "Km");
		// The project row is hidden only for the PDI service type; otherwise project items are
		// joined with "、", and an empty project leaves the text as it was.
		if (TextUtils.isEmpty(serviceType) == false && "PDI售前检查".equalsIgnoreCase(serviceType)) {
			tvServiceProject.setVisibility(View.GONE);
		} else {
			String serviceProject = mWorkOrderInfo.getServiceProject();
			if (!TextUtils.isEmpty(serviceProject)) {
				String s = serviceProject.replace(",", "、");
				tvServiceProject.setText(s);
			}
		}

		tvUserReflection.setText(mWorkOrderInfo.getUserReflection());
		tvProductCode.setText(mWorkOrderInfo.getProductCode());
		tvChassisNum.setText(mWorkOrderInfo.getChassisNum());
		tvEngineModel.setText(mWorkOrderInfo.getEngineModel());
		tvEngineNumber.setText(mWorkOrderInfo.getEngineNumber());
		tvCabinType.setText(mWorkOrderInfo.getCabinType());
		tvBreakdown.setText(mWorkOrderInfo.getFaultDesc());
		tvBreakdownTime.setText(mWorkOrderInfo.getFaultTime());
		//显示车辆制造商
		llModelManufacturer.removeAllViews();
		// The map keeps a fixed key order, so rows appear front axle 1 and 2, then rear axle 1 and
		// 2. Keys are constant labels, so a repeat call replaces the values it finds non-empty,
		// while a value set by an earlier call and empty now keeps its older entry.
		if (!TextUtils.isEmpty(mWorkOrderInfo.getFrontAxleFactoryOne())) {
			modelManufacturerHashMap.put("前桥1厂家：", mWorkOrderInfo.getFrontAxleFactoryOne());
		}
		if (!TextUtils.isEmpty(mWorkOrderInfo.getFrontAxleTypeOne())) {
			modelManufacturerHashMap.put("前桥1型号：", mWorkOrderInfo.getFrontAxleTypeOne());
		}
		if (!TextUtils.isEmpty(mWorkOrderInfo.getFrontAxleFactoryTwo())) {
			modelManufacturerHashMap.put("前桥2厂家：", mWorkOrderInfo.getFrontAxleFactoryTwo());
		}
		if (!TextUtils.isEmpty(mWorkOrderInfo.getFrontAxleTypeTwo())) {
			modelManufacturerHashMap.put("前桥2型号：", mWorkOrderInfo.getFrontAxleTypeTwo());
		}
		if (!TextUtils.isEmpty(mWorkOrderInfo.getRearAxleFactoryOne())) {
			modelManufacturerHashMap.put("后桥1厂家：", mWorkOrderInfo.getRearAxleFactoryOne());
		}
		if (!TextUtils.isEmpty(mWorkOrderInfo.getRearAxleTypeOne())) {
			modelManufacturerHashMap.put("后桥1型号：", mWorkOrderInfo.getRearAxleTypeOne());
		}
		if (!TextUtils.isEmpty(mWorkOrderInfo.getRearAxleFactoryTwo())) {
			modelManufacturerHashMap.put("后桥2厂家：", mWorkOrderInfo.getRearAxleFactoryTwo());
		}
		if (!TextUtils.isEmpty(mWorkOrderInfo.getRearAxleTypeTwo())) {
			modelManufacturerHashMap.put("后桥2型号：", mWorkOrderInfo.getRearAxleTypeTwo());
		}

		// Views are rebuilt from the whole map after removeAllViews above, so repeated calls do
		// not duplicate rows.
		for (Map.Entry<String, String> item : modelManufacturerHashMap.entrySet()) {
			View view = View.inflate(this, R.layout.layout_model_manufacturer, null);
			TextView tv_title = view.findViewById(R.id.tv_title);
			TextView tv_value = view.findViewById(R.id.tv_value);
			tv_title.setText(item.getKey());
			tv_value.setText(item.getValue());
			llModelManufacturer.addView(view);
		}

		// With no manufacturer rows, bottom padding on the fault-time row keeps a gap at the end
		// of the block.
		if (llModelManufacturer.getChildCount() == 0) {
			llFaultReportTime.setPadding(0, 0, 0, 15);
		}

		// Reverse geocoding is asynchronous; until the callback sets the address, the view keeps
		// its previous text.
		lat = mWorkOrderInfo.getLat();
		lon = mWorkOrderInfo.getLon();
		if (lat != null && lon != null) {
			GeoCoderUtil mGeoCoderUtil = new GeoCoderUtil();
			mGeoCoderUtil.startGeoCoderAndBindView(lat, lon, tvCarPos, callback);
		} else {
			tvCarPos.setText("当前未收到车辆上报的最新位置");
		}

		if (userInfo != null) {
			tvStationName.setText(userInfo.getServiceStationName());
		}

		// An empty secondary name hides its row; otherwise the row shows that name.
		if (TextUtils.isEmpty(mWorkOrderInfo.getSecName())) {
			llTooDot.setVisibility(View.GONE);
		} else {
			tvSecName.setText(mWorkOrderInfo.getSecName());
			llTooDot.setVisibility(View.VISIBLE);
		}

		//商品车状态
		if (StringUtilsPlus.getNotNullValue(mWorkOrderInfo.getCommodityCar()).equals("1")) {
			llSaleState.setVisibility(View.VISIBLE);
			tvSaleState.setText("商品车");
		}
		//大客户状态
		if (StringUtilsPlus.getNotNullValue(mWorkOrderInfo.getBigCustomer()).equals("1")) {
			llCustomerState.setVisibility(View.VISIBLE);
			tvCustomerState.setText("大客户");
		}
		//梦想合伙人
		if (StringUtilsPlus.getNotNullValue(mWorkOrderInfo.getDreamCustomer()).equals("1")) {
			// The customer-tag checks run in order and each overwrites the last, so with both
			// flags "1" the combined label set just below wins. Neither flag leaves the row with
			// whatever visibility it had.
			llCustomerState.setVisibility(View.VISIBLE);
			tvCustomerState.setText("梦想合伙人");
		}
		//大客户和梦想合伙人都有
		if (StringUtilsPlus.getNotNullValue(mWorkOrderInfo.getBigCustomer()).equals("1") &&
				StringUtilsPlus.getNotNullValue(mWorkOrderInfo.getDreamCustomer()).equals("1")) {
			llCustomerState.setVisibility(View.VISIBLE);
			tvCustomerState.setText("大客户/梦想合伙人");
		}

		setCommonListener();

		//设置距离
		String distance = mWorkOrderInfo.getDistance();
		// The distance row shows only for the out-rescue order type; an empty distance is shown as
		// "0Km", e.g. "12.5" becomes "12.5Km".
		if ("外出救援".equals(mWorkOrderInfo.getWoType())) {                    //工单类型为外出救援
			view_distance.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(distance)) {
				tv_distance.setText(distance + "Km");
			} else {
				tv_distance.setText("0Km");
			}
		} else {
			view_distance.setVisibility(View.GONE);
		}

	}

	/**
	 * Shared by both geocoding calls; it writes into whichever view was bound, using the
	 * placeholder text when the address is empty, and ignores views that are not TextViews.
	 */
	GeoCorderCallback callback = new GeoCorderCallback() {
		@Override
		public void onSuccess(GeoBean geoBean, View view) {
			if (view != null && geoBean != null && view instanceof TextView) {
				((TextView) view).setText(TextUtils.isEmpty(geoBean.address) ? "当前未收到车辆上报的最新位置" : geoBean.address);
			}
		}
	};

	/**
	 * Each tap flips the title between woId and the order's 400 code; taps do nothing while
	 * mWorkOrderInfo is still null.
	 */
	private void setCommonListener() {
		llWoTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClick) {
					if (mWorkOrderInfo != null) {
						tvWoName.setText("工单编号：");
						tvWoTitle.setText(woId);
						isClick = false;
					}
				} else {
					if (mWorkOrderInfo != null) {
						tvWoName.setText("400工单编号：");
						tvWoTitle.setText(mWorkOrderInfo.getCsWoCode());
						isClick = true;
					}
				}
			}
		});
	}

	@Override
	public void dealButton() {
		// After the base handling, the confirm button is re-enabled.
		super.dealButton();
		btnConfirm.setEnabled(true);
	}

	/**
	 * 大陆号输入页
	 *
	 * @param userName
	 */
	public void requestVinInput(String userName, final String currentVin, String longitude, String latitude, String beforeMiles, String citycode, String lineIdInterProvince) {

		// Needs mWorkOrderInfo set, since its order code is sent with the request. Position
		// strings that are empty or exactly "0.0" skip the request, hide the progress bar and show
		// the no-GPS alert.
		VinInputRequestParam vinInputRequestParam = new VinInputRequestParam();
		vinInputRequestParam.setVin(currentVin);
		vinInputRequestParam.setLon(longitude);
		vinInputRequestParam.setLat(latitude);
		LogUtils.log("SocietyNewWorkOrderDetails", LogUtils.getThreadName() + " 接口请求==》》》》》myApplication.lat：" + latitude);
		LogUtils.log("SocietyNewWorkOrderDetails", LogUtils.getThreadName() + " 接口请求==》》》》》myApplication.lon：" + longitude);
		if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude) && !"0.0".equals(longitude) && !"0.0".equals(latitude)) {
			HttpApi.vinInput(this, new AbstractRequestCallback<PageStatusInfo>() {

				@Override
				public void onSuccess(final ApiResponse<PageStatusInfo> apiResponse) {
					PageStatusInfo pageStatusInfo = apiResponse.getData();
					if (pageStatusInfo != null) {
						// A flag of 1 shows the warning dialog first; only its confirm action
						// continues to vinInputSuccess, and cancel ends the flow there.
						if (pageStatusInfo.getSuizhouSpecial() == 1) { //是否随州专用车
							showSZDialog(new MyMessageDialog.CustomInterface() {
								@Override
								public void confirmMethod() {
									vinInputSuccess(apiResponse.getData(), currentVin);
								}

								@Override
								public void cancelMethod() {

								}
							});
						} else {
							vinInputSuccess(apiResponse.getData(), currentVin);
						}
					}

				}

				@Override
				public void onFail(int retCode, String retMsg) {
					vinInputFailure(retCode, retMsg, currentVin);
				}

			}, userName, mWorkOrderInfo.getWoCode(), vinInputRequestParam);
		} else {
			progressBar.setVisibility(View.GONE);
			noGPSAlert();
		}

	}

	/**
	 * Hides the progress bar and re-enables confirm before looking at the reply, so the screen is
	 * usable whichever branch follows.
	 */
	private void vinInputSuccess(PageStatusInfo pageStatusInfo, String currentVin) {
		progressBar.setVisibility(View.GONE);
		btnConfirm.setEnabled(true);
		if (pageStatusInfo != null) {
			int returnType = pageStatusInfo.getReturnType();
			// This local status from the reply shadows the woStatus field for the rest of the
			// method.
			int woStatus = pageStatusInfo.getWoStatus();
			LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>" + type);
			LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>" + pageStatusInfo);
			// Return type -1 hands the VIN and type to the car-number input screen and closes this
			// one; nothing below runs.
			if (returnType == -1) {
				Intent intent = new Intent(getApplicationContext(), CarNumberInputActivity.class);
				intent.putExtra("vin", currentVin);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				return;
			}
			// Type "2" with status 3 removes the stored out-help position for woId and stops the
			// position service; this runs before the return-type checks.
			if ("2".equals(type)) {
				if (woStatus == 3) {
					OuthelpPosInfo info = new OuthelpPosInfo();
					info.setWoCode(woId);
					OutHelpPositionManager instance = new OutHelpPositionManagerImpl();
					instance.delWorkOrder(getApplicationContext(), info);
					instance.stopService(getApplicationContext());
				}
			}
			// Return type 1 with status 3 moves to the next page through setPage, and return type
			// 1 with status 7 shows the scan-out-complete dialog; other combinations only leave
			// the screen enabled.
			if (returnType == 1) {
				if (woStatus == 3) {
					//调用调整车辆进入页面
					setPage(woStatus, type);
				}
			}
			if (returnType == 1) {
				if (woStatus == 7) {// 出站完成
					showDialog("出站完成", "已经完成车辆" + carCode + "（" + currentVin + "）车辆出站扫码。", woStatus);
				}
			}
		}
	}

	/**
	 * Code 522 shows the message in an error dialog, 537 and 538 open the pickup screen, and any
	 * other code shows a toast.
	 */
	private void vinInputFailure(int retCode, String retMsg, String currentVin) {
		progressBar.setVisibility(View.GONE);
		btnConfirm.setEnabled(true);
		if (retCode == 522) {
			showDialog("错误", retMsg, -1);
		} else if (retCode == 537 || retCode == 538) { //进入接车页面，537传type 1，538传type 2
			startActivity(new Intent(SocietyBaseWorkOrderInfo.this, WorkOrderPickUpCarActivity.class).putExtra("type", retCode == 537 ? "1" : "2").putExtra("woCode", woId).putExtra("chassisNum", currentVin));
		} else {
			ToastUtils.showToast(getApplicationContext(), retMsg);
		}
	}

	/**
	 * 调件
	 *
	 * @param vinCode
	 * @param scramCode
	 */
	public void requestScram(String vinCode, String scramCode) {
		// Both outcomes hide the progress bar and re-enable confirm. On failure, code 507
		// registers a listener that calls setPage with the stored woStatus and type before showing
		// the error dialog; other codes only toast the message.
		HttpApi.scram(this, new AbstractRequestCallback() {
			@Override
			public void onSuccess(ApiResponse apiResponse) {
				progressBar.setVisibility(View.GONE);
				btnConfirm.setEnabled(true);
				LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>" + "onSuccess");
			}

			@Override
			public void onFail(int retCode, String retMsg) {
				progressBar.setVisibility(View.GONE);
				btnConfirm.setEnabled(true);
				LogUtils.logd(TAG, LogUtils.getThreadName() + ">>>>>>>>>>" + "onFailure");
				if (retCode == 507) {// 调件
					setListener(new CustomInterface() {
						@Override
						public void customMethod() {
							setPage(woStatus, type);
						}
					});
					showDialog("错误", retMsg, -1);
				} else {
					ToastUtils.showToast(getApplicationContext(), retMsg);
				}
			}
		}, vinCode, scramCode);
	}

	/**
	 * @param serviceRecord
	 * @return 服务记录对应的状态
	 */
	protected State getState(ServiceRecord serviceRecord) {
		// A state not listed below, or a null state, falls back to an OutHelp, whose constructor
		// appends getHandleAccount() to accountList.
		String state = serviceRecord.getState();
		State s;
		if ("1".equals(state) || "13".equals(state)) { //State：外出救援进站（1）   13代表改派（改派成功后） 一次救援中出现
			s = new OutHelp(serviceRecord);
		} else if ("2".equals(state) || "14".equals(state)) { //State：取消（2）
			s = new OutHelpCancel(serviceRecord);
		} else if ("4".equals(state)) { //State：进站（4）
			s = new WaitState(serviceRecord);
		} else if ("5".equals(state)) { //State：扫码进站（5）
			s = new ScanState(serviceRecord);
		} else if ("6".equals(state)) { //State：交车（6）
			s = new CheckState(serviceRecord);
		} else if ("7".equals(state)) {  //State：登记维修（7）
			s = new RepairState(serviceRecord);
		} else if ("8".equals(state)) { //State：关闭（8）
			s = new CloseState(serviceRecord);
		} else if ("9".equals(state)) { //State：审核（9）
			s = new ApproveState(serviceRecord);
		} else if ("10".equals(state) || "12".equals(state)) { //State：维修结果回访（10）  12用户关闭
			s = new UserState(serviceRecord);
		} else if ("11".equals(state)) { //State：超时关闭（11）
			s = new AutoState(serviceRecord);
		} else if ("15".equals(state)) { //State：离线单进站（15）
			s = new OfflineScanInState(serviceRecord);
		} else if ("16".equals(state)) { //State：离线单出站（16）
			s = new OfflineScanOutState(serviceRecord);
		} else if ("17".equals(state)) { //State：离线单上传（17）
			s = new OfflineOrderUploadState(serviceRecord);
		} else if ("18".equals(state)) { //State：离线单修改（18）
			s = new OfflineOrderModifyState(serviceRecord);
		} else if ("19".equals(state)) { //State：离线单审核（19）
			s = new OfflineOrderCheckState(serviceRecord);
		} else if ("20".equals(state)) { //State：离线单关联（20）
			s = new OfflineOrderRelevanceState(serviceRecord);
		} else if ("26".equals(state)) { //State：锁定（26）
			s = new LockState(serviceRecord);
		} else if ("27".equals(state)) { //State：领取工单（27）
			s = new GrabState(serviceRecord);
		} else if ("28".equals(state)) { //State：服务追加（28）
			s = new AddState(serviceRecord);
		} else if ("30".equals(state)) { //State：照片补传（30）
			// Besides choosing the formatter, state 30 deletes the photos stored locally for this
			// order through DB4Repair every time such a record is formatted; the delete is skipped
			// while woId is empty.
			s = new ReportState(serviceRecord);
			if (!TextUtils.isEmpty(woId)) {
				DB4Repair.getInstance().deletePhotoByServiceOrderID(woId);
			}
		} else if ("39".equals(state)) { //State：关闭流转（39）
			s = new CloseOrderLiuZhuangState(serviceRecord);
		} else if ("35".equals(state)) { //State：进站超时（35）
			s = new InStationTimeOutReturnState(serviceRecord);
		} else if ("36".equals(state)) { //State：登记维修超时（36）
			s = new RepairTimeOutReturnState(serviceRecord);
		} else if ("37".equals(state)) { //State：挂车签收超时（37）
			s = new SwitchTimeOutReturnState(serviceRecord);
		} else if ("38".equals(state)) { //State：紧急救援（38）
			s = new EmergenceState(serviceRecord);
		} else if ("41".equals(state)) { //State：订单关闭(41)
			s = new OrderClose(serviceRecord);
		} else if ("43".equals(state)) { //State：外出救援回访超时（43）
			s = new OutHelpTimeOutReturnState(serviceRecord);
		} else {
			s = new OutHelp(serviceRecord);
		}
		return s;
	}

	/**
	 * 服务记录   需要显示
	 */
	protected void setServiceData(ArrayList<ServiceRecord> serviceRecords) {
		// A null or empty list skips the whole loop but still runs the button check below, which
		// then relies only on currentAccount and accountList as already filled.
		if (serviceRecords != null && serviceRecords.size() > 0) {
			repair = 1;
			close = 1;
			approve = 1;
			outhelp = 1;
			outhelp_cancel = 1;
			outhelp_timeout_return = 1;//外出救援回访超时身份
			close_liu_zhuang = 1;//关闭流转的身份

			// Each record is inflated into its own item, filled, and inserted at index i of
			// llServiceInfo, so the records keep their list order.
			for (int i = 0; i < serviceRecords.size(); i++) {
				list.clear();
				ServiceRecord serviceRecord = serviceRecords.get(i);
				String state = serviceRecord.getState();
				View service_item_view = View.inflate(getApplicationContext(), R.layout.service_item_info, null);
				TextView tvServiceTitle = (TextView) service_item_view.findViewById(R.id.tv_service_title);
				TextView tvServiceUploadnum = (TextView) service_item_view.findViewById(R.id.tv_serivce_uploadnum);
				TextView tvServiceTime = (TextView) service_item_view.findViewById(R.id.tv_service_time);
				View viewLine = service_item_view.findViewById(R.id.view_service_line);
				ImageView ivServiceImageView = (ImageView) service_item_view.findViewById(R.id.iv_service_image);
				LinearLayout llDealInfo = (LinearLayout) service_item_view.findViewById(R.id.ll_deal_info);

				// An upload count below the total shows progress text, e.g. 1 of 3 gives "( 图片上传中
				// 1/3 )". isUploadPhoto is only ever set to true in this class, so once it is set
				// the 001 branches below grey out the buttons.
				if (serviceRecord.getImgCntUploaded() < serviceRecord.getImgCntTotal()) {
					isUploadPhoto = true;
					tvServiceUploadnum.setVisibility(View.VISIBLE);
					tvServiceUploadnum.setText(String.format("( 图片上传中 %s/%s )", serviceRecord.getImgCntUploaded(), serviceRecord.getImgCntTotal()));
				}

				tvServiceTitle.setText(serviceRecord.getTitle());

				if (!TextUtils.isEmpty(serviceRecord.getUseTime())) {
					tvServiceTime.setText(serviceRecord.getUseTime());
					tvServiceTime.setVisibility(View.VISIBLE);
				}

				if ("1".equals(serviceRecord.getTitleColor())) { //titleColor：标题色（1蓝、2灰）
					ivServiceImageView.setImageResource(R.drawable.service_start);
				} else if ("2".equals(serviceRecord.getTitleColor())) {
					ivServiceImageView.setImageResource(R.drawable.service_end);
				}
				if ("5".equals(state)) {
					currentAccount = serviceRecord.getScanAccount();
				}
				// Only the last record can show the exit row: states 14 and 12 show it, 11 shows
				// it with the timeout text, and 9 shows it with the close text when approved to
				// close. Any other last record instead hides the connecting line under its item.
				if (i == serviceRecords.size() - 1) {
					if ("14".equals(state)) {
						llExit.setVisibility(View.VISIBLE);
					} else if ("12".equals(state)) {
						llExit.setVisibility(View.VISIBLE);
					} else if ("11".equals(state)) {
						llExit.setVisibility(View.VISIBLE);
						tvExit.setText("超时关闭");
					} else if ("9".equals(state) && "同意关闭".equals(serviceRecord.getApproved())) {
						llExit.setVisibility(View.VISIBLE);
						tvExit.setText("工单关闭");
					} else if (!"12".equals(state)) {
						viewLine.setVisibility(View.GONE);
					}
				}

				State s = null;
				s = getState(serviceRecord);
				// getState always returns a formatter, so this check only screens the state text:
				// a record with a null state still runs the OutHelp constructor, adding its
				// account to accountList, but shows no lines.
				if (state != null) {
					list.addAll(s.stateList);
				}

				// Numbered states replace the title with title plus counter. Example: states 7, 4,
				// 7 give titles T1, T and T2, since only the state-7 counter advances. State 8 is
				// not numbered in this method.
				if ("1".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + outhelp);
					outhelp++;
				}
				if ("2".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + outhelp_cancel);
					outhelp_cancel++;
				}
				if ("43".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + outhelp_timeout_return);
					outhelp_timeout_return++;
				}
				if ("7".equals(serviceRecord.getState())) { //State：登记维修（7）
					tvServiceTitle.setText(serviceRecord.getTitle() + repair);
					repair++;
				}
				if ("39".equals(serviceRecord.getState())) { //State：关闭流转（39）
					tvServiceTitle.setText(serviceRecord.getTitle() + close_liu_zhuang);
					close_liu_zhuang++;
				}
				if ("9".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + approve);
					approve++;
				}
				setDealInfo(SocietyBaseWorkOrderInfo.this, llDealInfo, list, state, serviceRecord);
				llServiceInfo.addView(service_item_view, i);
			}
		}
		// The button check runs after the loop, so it sees every account the formatters added and
		// the final currentAccount.
		is001Account = (mWorkOrderInfo != null && mWorkOrderInfo.getRoleType() != null && mWorkOrderInfo.getRoleType().equals("1") ? true : false);
		if (TextUtils.isEmpty(currentAccount)) { // 当前账号不一致，控制按钮状态
			// Accounts are scanned in the order the formatters added them; empty accounts and ones
			// equal to the signed-in account are skipped, and the first other one decides and
			// returns. Example: accounts [A, B] with user A and role not "1": A is skipped and B
			// hides the buttons. If every entry matches or is empty, the buttons stay as they
			// were.
			for (int i = 0; i < accountList.size(); i++) {
				String account = accountList.get(i);
				if (!TextUtils.isEmpty(account) && !userInfo.getAccountId().equals(account) && !is001Account) {  // 当前账号不一致，控制按钮状态
					rlConfirm.setVisibility(View.GONE);
					btnConfirm.setOnClickListener(null);
					btnCancel.setOnClickListener(null);
					return;
				} else if (!TextUtils.isEmpty(account) && !userInfo.getAccountId().equals(account) && is001Account) {  //001账号：按申报状态控制按钮
					if (TextUtils.equals(mWorkOrderInfo.getIsDeclarationStatus(), "1")) {
						rlConfirm.setVisibility(View.VISIBLE);
						if (isUploadPhoto) {
							btnConfirm.setOnClickListener(null);
							btnCancel.setOnClickListener(null);
							btnConfirm.setBackgroundResource(R.drawable.button_press);
							btnCancel.setBackgroundResource(R.drawable.button_press);
						} else {
							btnConfirm.setBackgroundResource(R.drawable.button_normal);
							btnCancel.setBackgroundResource(R.drawable.button_normal);
						}
					} else {
						if (!userInfo.getAccountId().equals(account)) {
							rlConfirm.setVisibility(View.GONE);
							btnConfirm.setOnClickListener(null);
							btnCancel.setOnClickListener(null);
						}
					}
					return;
				}
			}
		} else {
			// With a known scan account, the buttons stay as they were when it matches the
			// signed-in account. Otherwise a role other than "1" hides them, and role "1" shows
			// them only when the declaration status is "1", with listeners removed and a pressed
			// background while photos are uploading.
			if (!userInfo.getAccountId().equals(currentAccount) && !is001Account) {// 当前账号不一致，控制按钮状态
				rlConfirm.setVisibility(View.GONE);
				btnConfirm.setOnClickListener(null);
				btnCancel.setOnClickListener(null);
			} else if (is001Account && !userInfo.getAccountId().equals(currentAccount)) {  //001账号：按申报状态控制按钮
				if (TextUtils.equals(mWorkOrderInfo.getIsDeclarationStatus(), "1")) {
					rlConfirm.setVisibility(View.VISIBLE);
					if (isUploadPhoto) { //照片上传中
						btnConfirm.setOnClickListener(null);
						btnCancel.setOnClickListener(null);
						btnConfirm.setBackgroundResource(R.drawable.button_press);
						btnCancel.setBackgroundResource(R.drawable.button_press);
					} else {
						btnConfirm.setBackgroundResource(R.drawable.button_normal);
						btnCancel.setBackgroundResource(R.drawable.button_normal);
					}
				} else {
					rlConfirm.setVisibility(View.GONE);
					btnConfirm.setOnClickListener(null);
					btnCancel.setOnClickListener(null);
				}
			}
		}
	}

	/**
	 * 服务记录  第一部分
	 *
	 * @param context
	 * @param llDealInfo
	 * @param serviceRecordStates
	 * @param state
	 * @param serviceRecord
	 */
	protected void setDealInfo(final Context context, LinearLayout llDealInfo, ArrayList<String> serviceRecordStates, String state, final ServiceRecord serviceRecord) {
		// Renders one row per line: the label before the first full-width colon becomes the title
		// and the rest the value. Inspection and repair photo labels also get a photo grid from
		// the matching list of the record.
		for (int j = 0; j < serviceRecordStates.size(); j++) {
			View service_deal_view = View.inflate(context, R.layout.service_deal_info, null);
			TextView tvDealTitle = (TextView) service_deal_view.findViewById(R.id.tv_deal_title);
			TextView tvDealInfo = (TextView) service_deal_view.findViewById(R.id.tv_deal_info);

			LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tvDealTitle.getLayoutParams();
			LinearLayout.LayoutParams infoLayoutParams = (LinearLayout.LayoutParams) tvDealInfo.getLayoutParams();
			// Both top margins are set in dp through DensityUtil, so the spacing scales with
			// screen density.
			titleLayoutParams.topMargin = DensityUtil.dip2px(context, 8f);
			infoLayoutParams.topMargin = DensityUtil.dip2px(context, 8f);
			tvDealTitle.setLayoutParams(titleLayoutParams);
			tvDealInfo.setLayoutParams(infoLayoutParams);

			String stateList = serviceRecordStates.get(j);
			// Each line has the form "label：value" and is split at the first full-width colon only,
			// so a value that holds another one is shown whole. A photo label such as "检查过程拍照："
			// gets an empty value, so only the title and the photo grid appear.
			String[] stateStrs = stateList.split("：", 2);
			tvDealTitle.setText(stateStrs[0] + "：");

			if (TextUtils.equals(stateStrs[0], "检查过程拍照")) {
				if (serviceRecord.getExaminePhotoList() != null && serviceRecord.getExaminePhotoList().size() != 0) {
					setPhotos(context, serviceRecord.getExaminePhotoList(), service_deal_view);
				}
			}

			if (TextUtils.equals(stateStrs[0], "维修过程拍照")||
					TextUtils.equals(stateStrs[0], "维修过程和结果拍照")||
					TextUtils.equals(stateStrs[0], "车辆信息拍照")||
					TextUtils.equals(stateStrs[0], "维修过程拍照")||
					TextUtils.equals(stateStrs[0], "照片补传")) {
				if (serviceRecord.getRepairPhotoList() != null && serviceRecord.getRepairPhotoList().size() != 0) {
					setPhotos(context, serviceRecord.getRepairPhotoList(), service_deal_view);
				}
			}

			if (stateStrs.length == 2) {
				// For a state-5 record, a value containing a comma is read as "lon,lat" and
				// reverse-geocoded into the value view. Example: "114.3,30.6" gives recLon "114.3"
				// and recLat "30.6". Both parts must parse as numbers; a value without a comma is
				// shown as plain text.
				if ("5".equals(state)) {
					String text = stateStrs[1];
					if (!TextUtils.isEmpty(text) && text.contains(",")) {
						String[] split = text.split(",");
						recLon = split[0];
						recLat = split[1];
						GeoCoderUtil mGeoCoderUtil = new GeoCoderUtil();
						mGeoCoderUtil.startGeoCoderAndBindView(Double.parseDouble(recLat), Double.parseDouble(recLon), tvDealInfo, callback);
					} else {
						tvDealInfo.setText(text);
					}
				} else {
					// For other states the literal "null" produced by concatenating a missing
					// field is left blank instead of shown.
					if (!"null".equals(stateStrs[1])) {
						tvDealInfo.setText(stateStrs[1]);
					}
				}
			}
			llDealInfo.addView(service_deal_view, j);
		}
	}

	/**
	 * Collects the photo URLs in list order for the adapter; a tap opens PhotoDialogActivity at
	 * the tapped position with the whole URL array.
	 */
	private void setPhotos(final Context context, final ArrayList<ServiceRecordPhoto> photos, View view) {
		MyGridView gvDealPhoto = (MyGridView) view.findViewById(R.id.gv_deal_photo);
		gvDealPhoto.setVisibility(View.VISIBLE);
		final ArrayList<String> imageList = new ArrayList<>();
		for (int k = 0; k < photos.size(); k++) {
			ServiceRecordPhoto serviceRecordPhoto = photos.get(k);
			imageList.add(serviceRecordPhoto.getUrl());
		}
		gvDealPhoto.setAdapter(new RecordPhotoGridViewAdapter(this, imageList));
		gvDealPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The array is rebuilt from imageList on every tap, so it holds one URL per photo
				// at the same positions as the grid.
				int size = photos.size();
				String[] array = new String[size];
				for (int s = 0; s < size; s++) {
					array[s] = imageList.get(s);
				}
				Intent intent = new Intent(context, PhotoDialogActivity.class);
				intent.putExtra("flag", 102);
				intent.putExtra("currentPosition", position);
				intent.putExtra("imageUrls", array);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adds a grey 14-unit label with fixed side margins; setServiceTime uses it for the day, hour
	 * and minute unit labels.
	 */
	protected void addText(LinearLayout layout, String str) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 10, 0);
		TextView tv = new TextView(SocietyBaseWorkOrderInfo.this);
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(14);
		tv.setText(str);
		layout.addView(tv, params);
	}

	/**
	 * Lays out a duration such as "01,02,03" as digit boxes between unit labels, giving 01天02时03分.
	 * The three labels are added first, then each digit is inserted at an index offset by the
	 * labels already before it. Hour and minute groups must each be two digits; the day group may
	 * be longer, because positions are counted from the first comma.
	 */
	protected void setServiceTime(String serviceTime, LinearLayout llServiceTime) {
		llServiceTime.removeAllViews();
		addText(llServiceTime, "天");
		addText(llServiceTime, "时");
		addText(llServiceTime, "分");
		String replace = serviceTime.replaceAll(",", "");
		String[] arr = new String[replace.length()];
		TextView[] arrTv = new TextView[replace.length()];
		for (int j = 0; j < replace.length(); j++) {
			arr[j] = String.valueOf(replace.charAt(j));
		}
		// For "01,02,03" the first comma is at 2, so the comma-free digits "010203" are inserted
		// as follows: day digits at 0 and 1 before the day label, hour digits at 3 and 4 after it,
		// and minute digits at 6 and 7 after the hour label.
		int indexOf = serviceTime.indexOf(",");
		for (int i = 0; i < arr.length; i++) {
			View view = View.inflate(SocietyBaseWorkOrderInfo.this, R.layout.service_time_info, null);
			TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvTime.setText(arr[i]);
			arrTv[i] = tvTime;
			if (i == indexOf || i == indexOf + 1) {
				llServiceTime.addView(view, i + 1);
			} else if (i == indexOf + 2 || i == indexOf + 3) {
				llServiceTime.addView(view, i + 2);
			} else {
				llServiceTime.addView(view, i);
			}
		}
		// 前导的0显示为灰色
		int c = 0;
		// Counts leading "0" digits so they can be greyed; for "00,02,03" the count is 3, covering
		// both day digits and the first hour digit.
		for (int i = 0; i < arr.length; i++) {
			if ("0".equals(arr[i])) {
				c++;
			} else {
				break;
			}
		}
		// An all-zero string resets the count so nothing is greyed, except the exact text
		// "00,00,00", which sets it to 6 so all six digits are grey.
		if (c == arr.length) {
			c = 0;
		}
		if ("00,00,00".equals(serviceTime)) {
			c = 6;
		}
		for (int i = 0; i < c; i++) {
			arrTv[i].setTextColor(Color.parseColor("#cccccc"));
		}
	}

	/**
	 * Builds the timeline the same way as setServiceData, with two differences: state-8 records
	 * also get numbered titles, and no button check follows the loop.
	 */
	protected void setServiceDataByDaiJieChe(ArrayList<ServiceRecord> serviceRecords) {
		if (serviceRecords != null && serviceRecords.size() > 0) {
			repair = 1;
			close = 1;
			approve = 1;
			outhelp = 1;
			outhelp_cancel = 1;
			outhelp_timeout_return = 1;//外出救援回访超时身份
			close_liu_zhuang = 1;//关闭流转的身份

			for (int i = 0; i < serviceRecords.size(); i++) {
				list.clear();
				ServiceRecord serviceRecord = serviceRecords.get(i);
				String state = serviceRecord.getState();
				View service_item_view = View.inflate(getApplicationContext(), R.layout.service_item_info, null);
				TextView tvServiceTitle = (TextView) service_item_view.findViewById(R.id.tv_service_title);
				TextView tvServiceUploadnum = (TextView) service_item_view.findViewById(R.id.tv_serivce_uploadnum);
				TextView tvServiceTime = (TextView) service_item_view.findViewById(R.id.tv_service_time);
				View viewLine = service_item_view.findViewById(R.id.view_service_line);
				ImageView ivServiceImageView = (ImageView) service_item_view.findViewById(R.id.iv_service_image);
				LinearLayout llDealInfo = (LinearLayout) service_item_view.findViewById(R.id.ll_deal_info);

				if (serviceRecord.getImgCntUploaded() < serviceRecord.getImgCntTotal()) {
					isUploadPhoto = true;
					tvServiceUploadnum.setVisibility(View.VISIBLE);
					tvServiceUploadnum.setText(String.format("( 图片上传中 %s/%s )", serviceRecord.getImgCntUploaded(), serviceRecord.getImgCntTotal()));
				}

				tvServiceTitle.setText(serviceRecord.getTitle());

				if (!TextUtils.isEmpty(serviceRecord.getUseTime())) {
					tvServiceTime.setText(serviceRecord.getUseTime());
					tvServiceTime.setVisibility(View.VISIBLE);
				}

				if ("1".equals(serviceRecord.getTitleColor())) { //titleColor：标题色（1蓝、2灰）
					ivServiceImageView.setImageResource(R.drawable.service_start);
				} else if ("2".equals(serviceRecord.getTitleColor())) {
					ivServiceImageView.setImageResource(R.drawable.service_end);
				}
				if ("5".equals(state)) {
					currentAccount = serviceRecord.getScanAccount();
				}
				if (i == serviceRecords.size() - 1) {
					if ("14".equals(state)) {
						llExit.setVisibility(View.VISIBLE);
					} else if ("12".equals(state)) {
						llExit.setVisibility(View.VISIBLE);
					} else if ("11".equals(state)) {
						llExit.setVisibility(View.VISIBLE);
						tvExit.setText("超时关闭");
					} else if ("9".equals(state) && "同意关闭".equals(serviceRecord.getApproved())) {
						llExit.setVisibility(View.VISIBLE);
						tvExit.setText("工单关闭");
					} else if (!"12".equals(state)) {
						viewLine.setVisibility(View.GONE);
					}
				}

				State s = null;
				s = getState(serviceRecord);
				if (state != null) {
					list.addAll(s.stateList);
				}

				if ("1".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + outhelp);
					outhelp++;
				}
				if ("2".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + outhelp_cancel);
					outhelp_cancel++;
				}
				if ("43".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + outhelp_timeout_return);
					outhelp_timeout_return++;
				}
				if ("7".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + repair);
					repair++;
				}
				// Close records are numbered only in this method, e.g. two state-8 records give
				// titles T1 and T2.
				if ("8".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + close);
					close++;
				}
				if ("39".equals(serviceRecord.getState())) { //State：关闭流转（39）
					tvServiceTitle.setText(serviceRecord.getTitle() + close_liu_zhuang);
					close_liu_zhuang++;
				}
				if ("9".equals(serviceRecord.getState())) {
					tvServiceTitle.setText(serviceRecord.getTitle() + approve);
					approve++;
				}
				setDealInfo(SocietyBaseWorkOrderInfo.this, llDealInfo, list, state, serviceRecord);
				llServiceInfo.addView(service_item_view, i);
			}
		}

	}

	/**
	 * Builds the message from three parts and colours only the bracketed middle part red; the
	 * dialog offers a single acknowledge button.
	 */
	private void showSZDialog(MyMessageDialog.CustomInterface customInterface) {
		MyMessageDialog dialog = new MyMessageDialog(this);
		SpannableStringBuilder message = new SpannableStringBuilder("该车为重点关注车辆");
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("【随州专用车】");
		SpannableStringBuilder spannableStringBuilder4 = new SpannableStringBuilder("!");
		// Only the bracketed part is coloured red.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		message.append(spannableStringBuilder).append(spannableStringBuilder4);
		dialog.setMessage("提示", message, "我知道了", "", false);
		dialog.show();
		// The listener is attached after show(); its confirm and cancel methods carry the caller's
		// follow-up, as requestVinInput relies on.
		dialog.setListener(customInterface);
	}
}
