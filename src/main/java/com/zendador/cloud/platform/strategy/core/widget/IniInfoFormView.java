/*
 * Shows one INI configuration entry as a form input row. setIniInfoEntity stores the entity and
 * sets up input by its style. DIGITAL gets capitalised multi-line text. OPTION and SWITCH become
 * tappable text that opens a choice dialog, which writes the chosen value back into the entity.
 * STRING gets a visible-password text type limited to certain characters. Editing is enabled only
 * when a write operation exists and the entry is writable. setHasWriteOperation re-applies that
 * rule once an entity is present, so the two setters can be called in either order.
 * getIniInfoEntity hands back the entity directly for dialog-driven styles and reads other styles
 * from the input.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleContentListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆配置读写 - 选项实体容器
 * <p>
 * 继承FormInputItemView
 * 车辆配置读写参数的格式Form布局中的选项实体
 */
public class IniInfoFormView extends FormInputItemView {

    /**
     * Covers every printable ASCII character from '!' to '~', so STRING input accepts anything
     * printable except the space.
     */
    public static final String DIGITS_KEY_ACCEPTED = "!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

    /**
     * Null is treated as false by isHasWriteOperation.
     */
    private Boolean hasWriteOperation;

    private IniInfoEntity entity;


    public IniInfoFormView(Context context) {
        super(context);
    }

    public IniInfoFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否存在写操作
     *
     * @param hasWriteOperation true：存在写操作
     */
    public IniInfoFormView setHasWriteOperation(Boolean hasWriteOperation) {
        this.hasWriteOperation = hasWriteOperation;

        // Without an entity there is nothing to enable yet. setupIniInfo applies the same rule
        // once the entity arrives.
        if (entity != null) {
            // 如果车辆可读写，且不存在使用只读权限，则可激活
            setItemValueEnabled(isHasWriteOperation() && !entity.isCannotWrite());
        }
        return this;
    }

    /**
     * 是否存在写操作
     */
    public boolean isHasWriteOperation() {
        return Boolean.TRUE.equals(hasWriteOperation);
    }

    /**
     * 设置数据
     */
    public IniInfoFormView setIniInfoEntity(IniInfoEntity entity) {
        this.entity = entity;
        setupIniInfo(entity);
        return this;
    }

    /**
     * 获取数据
     */
    public IniInfoEntity getIniInfoEntity(OnInputListener<IniInfoEntity> requiredListener)
            throws RequiredFieldsException {
        // 如果已经能从对话框INI信息页面获取的数据，则不再由输入框内获取
        if (this.entity != null) {
            ItemStyleType style = ItemStyleType.parseStyle(this.entity.style);
            // For these styles the dialog already stored the chosen value in the entity while the
            // text shows its label, so the entity is returned instead of reading the text.
            if (style == ItemStyleType.SWITCH || style == ItemStyleType.OPTION) {
                return this.entity;
            }
        }
        // Other styles are read from the typed input by the superclass, which can throw
        // RequiredFieldsException.
        return super.getItem(this.entity, requiredListener);
    }

    /**
     * 设置INI信息对象
     *
     * @param iniInfo INI信息对象
     */
    private void setupIniInfo(IniInfoEntity iniInfo) {
        setItemName(iniInfo.getNameByUnit());
        ItemStyleType style = ItemStyleVerifyTools.parseStyle(iniInfo.style);
        // Edit mode is the default. OPTION and SWITCH switch back to text below. Styles other than
        // the three handled here keep edit mode and get no value set.
        setInputStyle(InputStyle.EditType);
        if (style == ItemStyleType.DIGITAL) {
            setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                    InputType.TYPE_TEXT_FLAG_CAP_WORDS |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            setItemValue(iniInfo.value);

        } else if (style == ItemStyleType.OPTION || style == ItemStyleType.SWITCH) {
            setInputStyle(InputStyle.TextType);
            // The listener reads the entity field when clicked. setIniInfoEntity assigns that
            // field before calling here, so it is the same entity.
            getTextView().setOnClickListener(view -> showDialog(getContext(), IniInfoFormView.this, entity));
            String defaultValue = ItemStyleVerifyTools.getContentForValue(iniInfo.value, iniInfo.content, false);
            // When the stored value has no matching label, the text stays unchanged.
            if (defaultValue != null) {
                setItemValue(defaultValue);
            }

        } else if (style == ItemStyleType.STRING) {
            setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            InputFilter inputFilters[] = {
                    DigitsKeyListener.getInstance(DIGITS_KEY_ACCEPTED)
            };
            // setFilters replaces any filters already on the text view with this single character
            // filter.
            getTextView().setFilters(inputFilters);
            setItemValue(iniInfo.value);
        }
        // 如果车辆可读写，且不存在使用只读权限，则可激活
        setItemValueEnabled(isHasWriteOperation() && !iniInfo.isCannotWrite());
    }

    /**
     * 设置是否可以编辑
     *
     * @param enabled true：可编辑
     */
    @Override
    public void setItemValueEnabled(boolean enabled) {
        super.setItemValueEnabled(enabled);

        // Enabled rows get a grey background and disabled rows a white one.
        setItemValueBackgroundColor(Color.parseColor(enabled ? "#BDBDBD" : "#FFFFFF"));
    }

    /**
     * 显示配置选择对话框
     *
     * @param context 上下文
     */
    private void showDialog(Context context, FormInputItemView itemView, IniInfoEntity iniInfo) {
        final List<ContentEntity> contentEntities = new ArrayList<>();
        // When the entity lists no choices, two defaults are offered: off with value "0" and on
        // with value "1".
        if (iniInfo.content != null) {
            contentEntities.addAll(iniInfo.content);
        } else {
            ContentEntity contentEntity = new ContentEntity();
            contentEntity.content = context.getResources().getString(R.string.ini_info_item_off);
            contentEntity.value = "0";
            contentEntities.add(contentEntity);

            contentEntity = new ContentEntity();
            contentEntity.content = context.getResources().getString(R.string.ini_info_item_on);
            contentEntity.value = "1";
            contentEntities.add(contentEntity);
        }

        AlertDialogPlus.create(context)
                .setTitle(iniInfo.name)
                .setAdapter(
                        new SimpleContentListAdapter<ContentEntity>(context, contentEntities) {
                            @Override
                            public String getItemContent(ContentEntity entity) {
                                return entity.content;
                            }
                        },
                        (DialogInterface dialogInterface, int i) -> {
                            // The clicked index i points into contentEntities, so the row shows
                            // that choice's label. Its value is written into the shared entity,
                            // which getIniInfoEntity then returns.
                            dialogInterface.dismiss();
                            ContentEntity contentEntity = contentEntities.get(i);
                            itemView.getTextView().setText(contentEntity.content);
                            iniInfo.value = contentEntity.value;
                        })
                .show();
    }

}
