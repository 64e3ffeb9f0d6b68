/*
 * Binds the question-feedback form to its views. The constructor looks up the station, contact,
 * phone, date and description fields, the expandable phenomenon list and the image picker. It then
 * fills the date with today and loads the phenomenon list from a JSON asset chosen by the
 * configured language. Callers may prefill station, contact and phone through setUserInfo, then
 * call getFeedbackInfo to collect the trimmed field text together with the same list instance that
 * backs the list adapter.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.language.config.LanguageConfig;
import com.zendador.cloud.platform.strategy.core.kit.tools.DateUtils;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.ui.adapter.ProblemPhenomenonAdapter;
import com.zendador.cloud.platform.strategy.core.modules.feedback.widget.ProblemFeedbackImageLayout;
import com.zendador.cloud.platform.strategy.core.tools.GsonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DefaultQuestionFeedBackViewHolder extends ViewHolder {
    /**
     * Layout resource that holds every view id looked up in the constructor.
     */
    public static final int LAYOUT_ID = R.layout.fragment_question_feedback;

    private EditText etStation,etContact,etPhone,etDate,etDes;

    private ExpandableListView elvPhenomenon;

    /**
     * One list instance is shared by the adapter created in init and by getFeedbackInfo, so
     * whatever the adapter changes on its items shows up in the returned bean.
     */
    private List<ProblemPhenomenonBean> problemPhenomenonList;

    /**
     * Public so callers can work with the selected-image layout directly.
     */
    public ProblemFeedbackImageLayout problemFeedbackImageLayout;

    private Context context;

    public DefaultQuestionFeedBackViewHolder(View root) {
        super(root);
        // Kept for asset access, the language lookup and building the adapter.
        this.context = root.getContext();
        etStation = root.findViewById(R.id.et_question_feedback_station);
        etContact = root.findViewById(R.id.et_question_feedback_contact);
        etPhone = root.findViewById(R.id.et_question_feedback_phone);
        etDate = root.findViewById(R.id.et_question_feedback_date);
        elvPhenomenon = root.findViewById(R.id.elv_question_feedback_phenomenon);
        etDes = root.findViewById(R.id.et_question_feedback_des);
        problemFeedbackImageLayout = (ProblemFeedbackImageLayout) root.findViewById(R.id.feedback_images_selected);
        // init must run after all lookups because it uses etDate and elvPhenomenon.
        init();
    }

    private void init(){
        // With focus disabled and a no-op click listener, the user cannot edit the date, so it
        // keeps the value set here unless code changes it.
        etDate.setFocusable(false);
        // Current time rendered with the pattern year-month-day, four, two and two digits joined
        // by hyphens.
        String data = DateUtils.TimeStamp2Date(System.currentTimeMillis(),"yyyy-MM-dd");
        etDate.setText(data);
        etDate.setOnClickListener((v)->{});

        problemPhenomenonList = getProblemPhenomenonList();
        //初始化ExpandableListView
        elvPhenomenon.setGroupIndicator(null);
        elvPhenomenon.setAdapter(new ProblemPhenomenonAdapter(context,problemPhenomenonList));
    }

    /**
     * 获取问题表象列表(加载assets/problem_phenomenon.json或problem_phenomenon_en.json文件)
     */
    private List<ProblemPhenomenonBean> getProblemPhenomenonList(){
        // Starts as an empty list so that an IOException while reading the asset still returns an
        // empty list rather than null.
        List<ProblemPhenomenonBean> phenomenonList = new ArrayList<>();
        try {
            InputStream is;
            // Only the exact value "en" selects the English asset; any other language value loads
            // the default file.
            if (LanguageConfig.newInstance(context).getLanguageValue().equals("en"))
                is = context.getAssets().open("problem_phenomenon_en.json");
            else
                is = context.getAssets().open("problem_phenomenon.json");

            // The buffer is sized from available() and filled by one read, then decoded as UTF-8
            // and parsed into beans.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "utf-8");
            phenomenonList = GsonHelper.toList(json,ProblemPhenomenonBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return phenomenonList;
    }

    /**
     * 返回反馈信息对象
     */
    public QuestionFeedbackBean getFeedbackInfo(){
        // A fresh bean is built on every call; trimming turns whitespace-only fields into empty
        // strings.
        QuestionFeedbackBean questionFeedbackBean = new QuestionFeedbackBean();
        questionFeedbackBean.setStation(etStation.getText().toString().trim());
        questionFeedbackBean.setContact(etContact.getText().toString().trim());
        questionFeedbackBean.setPhone(etPhone.getText().toString().trim());
        questionFeedbackBean.setDate(etDate.getText().toString().trim());
        questionFeedbackBean.setDes(etDes.getText().toString().trim());
        // Passes the shared list itself, with whatever checked state the items currently carry.
        questionFeedbackBean.setPhenomenonList(problemPhenomenonList);
        return questionFeedbackBean;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        // A null user leaves every field as it is.
        if (userInfo == null) {
            return;
        }
        ServiceStationEntity serviceStation = userInfo.getServiceStation();
        // Each field is overwritten only when its source value is non-empty, so existing text is
        // kept otherwise.
        if (serviceStation != null && !TextUtils.isEmpty(serviceStation.getName())) {
            etStation.setText(serviceStation.getName());
        }
        if (!TextUtils.isEmpty(userInfo.getRealName())) {
            etContact.setText(userInfo.getRealName());
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            etPhone.setText(userInfo.getPhone());
        }
    }
}
