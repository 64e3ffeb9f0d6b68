/*
 * Builds the rows of a list of INI info entries, where header rows show a classify name and item
 * rows show each entry as a form field that can be editable. The constructor reads the global
 * write switch and the Ini role handler's write level and permission once. isHasWriteOperation
 * combines these values with each entry's own security level. getView creates a fresh holder for
 * every row it draws. When an item row ends up in edit style, a TextWatcher copies whatever the
 * user types straight back into the entity's value field.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionHandler;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;
import com.zendador.cloud.platform.strategy.core.kit.widget.classify.ClassifyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.widget.IniInfoFormView;

public class IniClassifyListAdapter<T extends IniInfoEntity> extends ClassifyListAdapter<T, ClassifyItemEntity<T>> {
    /**
     * Global switch from BoxClientConfig; while it is false, isHasWriteOperation returns false for
     * every item, whatever the role allows.
     */
    protected boolean isHasWriteOperation;
    /**
     * Highest item security level the current role may write; when security roles are enabled,
     * items above this level stay read-only.
     */
    protected int writeSecurityLevel;
    protected boolean isHasWritePermission;
    protected RoleUserPermissionHandler handler;

    public IniClassifyListAdapter(Context context) {
        super(context);
        setShowClassify(false);
        // The switch, level and permission are read only here, so the adapter keeps these values
        // for as long as it lives.
        this.isHasWriteOperation = BoxClientConfig.getInstance().hasIniInfoWriteOperation();
        handler = RoleUserPermissionManager.getInstance().getRoleUserPermissionHandler(PowerType.Ini);
        this.writeSecurityLevel = handler.getWriteSecurityLevel();
        this.isHasWritePermission = handler.hasWritePermission();
    }

    /**
     * Worked example with the switch on, roles enabled, permission granted and write level 3: an
     * item of level 2 gives true and an item of level 5 gives false. With roles disabled the
     * result is true even for a null item. With roles enabled a null item gives false.
     */
    public boolean isHasWriteOperation(IniInfoEntity item) {
        return isHasWriteOperation && (!handler.isEnableSecurityRole() || isHasWritePermission && item != null && item.getSecurityLevel() <= writeSecurityLevel);
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // view type 0: classify header, 1: ini item
        int itemViewType = getItemViewType(index);
        // The view passed in is replaced by a newly created row each time; any other view type
        // returns the passed view unchanged.
        if (itemViewType == 0) {
            ClassifyViewHolder viewHolder = new ClassifyViewHolder(getItemObject(index));
            view = viewHolder.create();
            viewHolder.show();
        } else if (itemViewType == 1) {
            ItemViewHolder viewHolder = new ItemViewHolder(getItemObject(index));
            view = viewHolder.create();
            viewHolder.show();
        }
        return view;
    }

    /**
     * Header row that shows the classify name of a ClassifyItemEntity.
     */
    protected class ClassifyViewHolder {
        protected View convertView;
        protected ClassifyItemEntity<?> entity;
        protected AppCompatTextView iniClassifyNameTextView;

        public ClassifyViewHolder(View convertView, Object object) {
            if (convertView == null) {
                final LayoutInflater inflater = getInflater();
                convertView = inflater.inflate(R.layout.adapter_default_ini_classify, null);
            }
            this.convertView = convertView;
            this.iniClassifyNameTextView = (AppCompatTextView) parseView(convertView, R.id.ini_classify_name_textView);
            // Any other object leaves entity null, and show() then clears the name text.
            if (object instanceof ClassifyItemEntity)
                this.entity = ((ClassifyItemEntity<?>) object);
        }

        public ClassifyViewHolder(Object object) {
            this(null, object);
        }

        public View create() {
            return convertView;
        }

        public void show() {
            if (entity != null) {
                iniClassifyNameTextView.setText(entity.getClassifyName());
            } else {
                iniClassifyNameTextView.setText(null);
            }
        }
    }

    protected class ItemViewHolder {
        protected IniInfoFormView formView;
        protected IniInfoEntity entity;

        public ItemViewHolder(Object object) {
            this(null, object);
        }

        /**
         * A new form view is left-aligned for both name and value and gets an empty hint; a passed
         * view is cast to IniInfoFormView and reused as it is.
         */
        public ItemViewHolder(View convertView, Object object) {
            if (convertView == null) {
                formView = new IniInfoFormView(getContext());
                formView.setItemNameGravity(Gravity.LEFT);
                formView.setItemValueGravity(Gravity.LEFT);
                formView.setItemValueHint("");
            } else {
                formView = (IniInfoFormView) convertView;
            }
            // When object is not an IniInfoEntity, entity stays null and the form is never bound,
            // so isHasWriteOperation(null) decides editability.
            if (object instanceof IniInfoEntity) {
                this.entity = ((IniInfoEntity) object);
                formView.setIniInfoEntity(this.entity);
            }
        }

        public View create() {
            return formView;
        }

        public void show() {
            // Each bind stores its watcher in the text view's tag. Removing it here stops edits
            // from being written into an entity that no longer belongs to this view.
            TextView textView = formView.getTextView();
            Object object = textView.getTag();
            if (object instanceof TextWatcher) {
                textView.removeTextChangedListener((TextWatcher) object);
            }
            final boolean isHasWriteOperation = IniClassifyListAdapter.this.isHasWriteOperation(entity);
            // setHasWriteOperation returns the form view itself, so its input style is read after
            // the write flag has been applied.
            if (formView.setHasWriteOperation(isHasWriteOperation).getInputStyle() == FormInputItemView.InputStyle.EditType) {
                // Clears focus so a rebound field does not keep focus from a previous bind.
                textView.clearFocus();
                // When the finger lifts, the field takes focus and is told the window has focus.
                // Returning false lets the normal touch handling go on as well.
                textView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.requestFocus();
                        v.onWindowFocusChanged(true);
                    }
                    return false;
                });

                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Null or empty text is stored as an empty string; the public value field
                        // is written directly, with no further notification.
                        entity.value = TextUtils.isEmpty(s) ? "" : String.valueOf(s);
                    }
                };
                textView.addTextChangedListener(textWatcher);
                // The tag holds this watcher so that the next show() can remove it before adding a
                // new one.
                textView.setTag(textWatcher);
            }
        }
    }
}
