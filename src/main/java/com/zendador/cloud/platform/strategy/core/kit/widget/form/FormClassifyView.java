/*
 * Shows a titled section holding a vertical group of child views. Each constructor inflates the
 * section layout into this view and caches its title text and content container in a ViewHolder.
 * The public methods then set the title and add or clear the children of that container. The
 * holder is built during construction, so any public method can be called as soon as the view
 * exists.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.zendador.cloud.platform.strategy.core.kit.R;

/**
 *  分类别窗体视图
 */
public class FormClassifyView extends LinearLayout {

    /**
     * Created in initView by both constructors and non-null from then on. Every public method
     * writes through it.
     */
    private ViewHolder mViewHolder;

    public FormClassifyView(Context context) {
        super(context);

        init(context, null);
    }

    public FormClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated views become children of this view. That is
        // why ViewHolder can find them by id on this.
        LayoutInflater.from(context).inflate(R.layout.widget_form_classify, this, true);
        mViewHolder = new ViewHolder(this);
    }


    public void setClassifyName(String classifyName) {
        mViewHolder.formsClassifyName.setText(classifyName);
    }

    public void removeContentViews() {
        mViewHolder.formsClassifyContent.removeAllViews();
    }

    public void addContentView(View child) {
        mViewHolder.formsClassifyContent.addView(child);
    }

    private class ViewHolder {
        private AppCompatTextView formsClassifyName;
        private LinearLayoutCompat formsClassifyContent;


        public ViewHolder(View view) {
            formsClassifyName = view.findViewById(R.id.forms_classify_name);
            formsClassifyContent = view.findViewById(R.id.forms_classify_content);
        }
    }
}
