/*
 * Extends SpinnerAdapter to show KnowledgeDfData vehicle names, with an optional prompt row ahead
 * of the data. When promptText is non-empty, getCount adds one, position 0 shows the prompt and is
 * disabled, and getView and getDropDownView subtract one before reading data. getDropDownView also
 * marks one row with a check image: the row equal to select, or position 0 when select is null.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDfData;

import java.util.Collection;

/**
 * 适用于知识库的简单的SpinnerAdapter
 */
public class RepositorySimpleSpinnerAdapter<SimpleType> extends SpinnerAdapter<SimpleType> {

    /**
     * Empty or null means no prompt row; setPromptText turns null into empty.
     */
    private String promptText;
    /**
     * 0 leaves the layout's own text size.
     */
    private int textSize = 0;
    private boolean singleLine;

    /**
     * Set only through setSelect; picking a row does not update it here.
     */
    private SimpleType select;

    public SimpleType getSelect() {
        return select;
    }

    public void setSelect(SimpleType select) {
        this.select = select;
    }

    public RepositorySimpleSpinnerAdapter(Context context) {
        this(context, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Uses the default dropdown layout; singleLine is set after delegating.
     */
    public RepositorySimpleSpinnerAdapter(Context context, boolean singleLine) {
        this(context, android.R.layout.simple_spinner_dropdown_item);
        this.singleLine = singleLine;
    }

    public RepositorySimpleSpinnerAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * 设置提示文本
     *
     * @param promptText 提示文本
     */
    public void setPromptText(String promptText) {
        this.promptText = promptText == null ? "" : promptText;
    }

    /**
     * 判断是否有提示文本
     *
     * @return true：提示文本有内容
     */
    protected boolean hasPrompt() {
        return !TextUtils.isEmpty(promptText);
    }

    /**
     * item 是否可用
     *
     * @param position item的索引下标
     * @return true：可用
     */
    @Override
    public boolean isEnabled(int position) {
        // Keeps the prompt row from being chosen; without a prompt every row is enabled.
        return !hasPrompt() || position != 0;
    }

    /**
     * 更新列表数据
     *
     * @param list 列表数据
     */
    public void setList(Collection<? extends SimpleType> list) {
        clear();
        addAll(list);
    }

    /**
     * 添加数据
     *
     * @param item 待添加的数据
     */
    @Override
    public void add(SimpleType item) {
        super.add(item);
    }

    /**
     * 添加数据
     *
     * @param items 待添加的数据
     */
    @SuppressWarnings("unused")
    @Deprecated
    @Override
    public void addAll(SimpleType[] items) {
        super.addAll(items);
    }

    /**
     * 添加数据
     *
     * @param collection 待添加的数据
     */
    @Override
    public void addAll(Collection<? extends SimpleType> collection) {
        super.addAll(collection);
    }

    /**
     * 获取列表内容总长度
     *
     * @return 内容长度
     */
    @Override
    public int getCount() {
        // Example: a prompt and 3 items give 4 rows, with the prompt at position 0.
        return hasPrompt() ? super.getCount() + 1 : super.getCount();
    }

    /**
     * 获取当前显示的View
     *
     * @param position    item的索引下标
     * @param convertView 缓存View
     * @param parent      父级View
     * @return 当前显示的View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View      view   = super.getView(position, convertView, parent);
        // The cast requires the layout's root view to be a TextView.
        TextView  text   = (TextView) view;
        ViewGroup.LayoutParams params = text.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        text.setLayoutParams(params);

        if (textSize != 0) {
            // setTextSize(float) takes scaled pixels, so the value is in sp.
            text.setTextSize(textSize);
        }
        if (singleLine) {
            // One line with no ellipsis, so longer text is cut off.
            text.setSingleLine(false);
            text.setMaxLines(1);
            text.setEllipsize(null);
        }

        if (hasPrompt() && position == 0) {
            text.setText(promptText);
        } else {
            // Example: with a prompt, position 2 shows item 1.
            text.setText(getText(hasPrompt() ? position - 1 : position));
        }
        return view;
    }

    /**
     * 获取处于下拉状态的item 的View
     *
     * @param position    item的索引下标
     * @param convertView 缓存View
     * @param parent      父级View
     * @return 当前显示的View
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View      view   = super.getDropDownView(position, convertView, parent);
        // The dropdown layout from the superclass must contain both ids, or the calls below throw
        // NullPointerException.
        TextView  view_text   = view.findViewById(R.id.tvRepositorySelectText);
        ImageView view_img = view.findViewById(R.id.ivRepositorySelectImg);

        int index = hasPrompt() ? position - 1 : position;
        if(select != null) {
            // index is -1 on the prompt row, so that row is never checked while select is set.
            view_img.setVisibility(index >= 0 && select.equals(getObjects().get(index)) ? View.VISIBLE : View.GONE);
        } else {
            // With no selection position 0 is checked: the prompt row if there is one, else the
            // first item.
            view_img.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }

        view_text.setText(index >= 0 ? getText(index) : promptText);
        return view;
    }

    /**
     * 获取显示到View的文本
     *
     * @param position item的索引下标
     * @return item内容
     */
    private String getText(int position) {
        String item = "";
        Object itemCache = getItem(position);
        // Only KnowledgeDfData items give text; any other type shows an empty string.
        if (itemCache instanceof KnowledgeDfData) {
            item = ((KnowledgeDfData) itemCache).getVehicleName();
        }
        return item;
    }

    /**
     * 从item对象获取显示文本
     *
     * @param item item对象
     * @return item内容
     */
    protected String getItemContent(SimpleType item) {
        // Null gives an empty string, anything else its toString.
        return item != null ? item.toString() : "";
    }

    public void setTextSize(int textSize) {
        // Applies to views bound afterwards; 0 makes getView leave the size alone.
        this.textSize = textSize;
    }
}
