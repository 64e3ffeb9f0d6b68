/*
 * Extends the template parameter panel with engine, switch and DCU toggle buttons whose tags are
 * collected into a comma-separated classify string. A click toggles a button, updates the list
 * held by the ViewHolder, reports the joined string to the panel listener and calls
 * updateByClassify. setSelectedClassify works the other way, parsing a string into the list and
 * the button states. The classify row is visible only while a listener is set.
 */
package com.privobex.fawjf.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zendador.cloud.platform.strategy.core.widget.test.TestTemplateParameterPanel;
import com.privobex.fawjf.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 车况信息检测类型选择控件，特有控件为：发动机、开关、DCU
 * </pre>
 */
public class TestParameterPanel extends TestTemplateParameterPanel {

    public TestParameterPanel(Context context) {
        super(context);
    }

    public TestParameterPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_test_template_parameter_panel, this, true);
        // Assigns the inherited viewHolder field to this subclass holder before initViewHolder, so
        // the base panel works with the holder that knows the buttons.
        initViewHolder(viewHolder = new TestParameterPanel.ViewHolder(this));
    }

    public static class ViewHolder extends TestTemplateParameterPanel.ViewHolder implements View.OnClickListener{
        public LinearLayout classifyLayout;
        public Button engineBtn;
        public Button switchBtn;
        public Button dcuBtn;

        public ViewHolder(View rootView) {
            super(rootView);
            classifyLayout = rootView.findViewById(R.id.classify_layout);
            engineBtn = rootView.findViewById(R.id.btn_engine);
            // Each tag is the classify token for its button; setSelectedClassify matches the same
            // strings.
            engineBtn.setTag("engine");
            engineBtn.setOnClickListener(this);
            switchBtn = rootView.findViewById(R.id.btn_switch);
            switchBtn.setTag("switch");
            switchBtn.setOnClickListener(this);
            dcuBtn = rootView.findViewById(R.id.btn_dcu);
            dcuBtn.setTag("DCU");
            dcuBtn.setOnClickListener(this);
        }

        /**
         * Time in ms of the last accepted click; it starts at 0.
         */
        protected long lastTime;

        /**
         * Returns true, and records the time, only when a listener exists and more than 400 ms
         * have passed since the last accepted click. For example, clicks at 1000 and 1300 ms
         * accept only the first. This check also keeps onClick from calling a null listener.
         */
        protected boolean isDelayClick(){
            if(listener!=null&&System.currentTimeMillis()-lastTime>400){
                lastTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if(isDelayClick()){
                int id = v.getId();
                if(id== R.id.btn_engine||id==R.id.btn_dcu||id==R.id.btn_switch){
                    String classify = (String) v.getTag();
                    // The new state is the inverse of the current one; it is applied after the
                    // list is fetched.
                    boolean selected = !v.isSelected();

                    List<String> classifies = getClassify();
                    v.setSelected(selected);
                    // 当前没有选中则加入到已选列表 或 从中移除
                    if(selected){
                        // Checks for the token first, so adding never creates a duplicate.
                        if(!classifies.contains(classify))classifies.add(classify);
                    }else classifies.remove(classify);

                    StringBuilder builder = new StringBuilder();
                    // Joins the tokens in the order they were added; for example, engine then DCU
                    // gives "engine,DCU", and an empty list gives "".
                    if(classifies.size()>0)for (String c:classifies){
                        if(builder.length()>0)builder.append(",");
                        builder.append(c);
                    }
                    String text = builder.toString();
                    listener.onSelectedClassify(text);
                    updateByClassify(text,true);
                }
            }
        }

        protected List<String> classify;

        /**
         * Created on first use and shared by onClick and setSelectedClassify.
         */
        public List<String> getClassify() {
            if(classify==null){
                classify = new ArrayList<>();
            }
            return classify;
        }

        @Override
        public void setSelectedClassify(String text,boolean abs) {
            List<String> classifies = getClassify();
            // Replaces the selection entirely. Every token is added as given, but only the three
            // known tags change button states.
            classifies.clear();
            boolean isDcu = false,isEngine = false,isSwitch = false;
            // Null or empty text leaves all three buttons unselected.
            if(text!=null&&text.length()>0){
                String[] classifyArray = text.split(",");
                for (String c:classifyArray){
                    classifies.add(c);
                    if("DCU".equals(c)){
                        isDcu = true;
                    }else if("switch".equals(c)){
                        isSwitch = true;
                    }else if("engine".equals(c)){
                        isEngine = true;
                    }
                }
            }
            switchBtn.setSelected(isSwitch);
            engineBtn.setSelected(isEngine);
            dcuBtn.setSelected(isDcu);
            // abs is passed through unchanged, whereas onClick always passes true.
            updateByClassify(text,abs);
        }

        @Override
        public void setClassifyLayoutAndListener(TestTemplateParameterPanel.OnClickListener listener) {
            this.listener = listener;
            if(this.classifyLayout !=null){
                // Hides the classify row when the listener is cleared.
                this.classifyLayout.setVisibility(listener==null?GONE:VISIBLE);
            }
        }
    }
}
