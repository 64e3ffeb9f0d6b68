/*
 * Reads entered values back out of Android list views and returns them as entity lists.
 * parseIniInfos works from the adapter's items and can filter them down to edited, writable and
 * valid entries. parseCodeInfos works from the row views currently attached to the list, copies
 * each row's text into its CodeInfoEntity and returns those entities. The class keeps no state and
 * cannot be instantiated, so each call stands alone.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.StaticGridView;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.FormInputItemView;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultIniClassifyListAdapter;
import com.zendador.cloud.platform.strategy.core.widget.CodeParameterFormView;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class ListViewDataParserTools {

    private ListViewDataParserTools(){}

    /**
     * An adapter that is missing or is not a DefaultIniClassifyListAdapter yields an empty list.
     * With needVerify false, every IniInfoEntity item is returned in adapter order. With
     * needVerify true, an entity is kept only if four checks pass: its value is non-null, its
     * value differs from the model's default for its sid, it is writable and has a write
     * operation, and verifyItem accepts it.
     */
    public static List<IniInfoEntity> parseIniInfos(Context context, boolean needVerify, ListView listView) throws ItemStyleVerifyTools.VerifyException{
        List<IniInfoEntity> infos = new ArrayList<>();
        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null ||
           !(listAdapter instanceof DefaultIniClassifyListAdapter)) return infos;

        // The model is fetched once, before the loop, under the string key "iniInfoController",
        // and serves every default-value lookup. A controller of another type fails this cast with
        // a ClassCastException.
        IniInfoDataModel model = ((RmiIniInfoController) ControllerSupportWrapper.getController("iniInfoController")).$model();
        int count = listAdapter.getCount();
        // This iterates over every adapter item, not only the visible rows, so entries scrolled
        // off screen are included too.
        for (int position = 0; position < count; position++) {
        	DefaultIniClassifyListAdapter defaultListAdapter = (DefaultIniClassifyListAdapter)listAdapter;
            Object itemObject = defaultListAdapter.getItemObject(position);
            // Items that are null or of another type are skipped silently and do not stop the
            // loop.
            if(itemObject != null && itemObject instanceof IniInfoEntity){
                IniInfoEntity entity = (IniInfoEntity)itemObject;
                if(needVerify){
                    // Only edited entries pass. For example, value "5" with default "5" is dropped
                    // as unchanged, "6" goes on to the next checks, and a null value is dropped.
                    if(entity.value != null && (!entity.value.equals(model.getDefaultValueBySid(entity.sid)))){
                        if(!entity.isCannotWrite() && defaultListAdapter.isHasWriteOperation(entity)) {
                            // The entity's name, style, value and bounds are passed to
                            // ItemStyleVerifyTools. An entity it rejects is left out of the
                            // result, and the loop continues.
                            if(ItemStyleVerifyTools.verifyItem(context,entity.name,entity.style, entity.value, entity.maxValue, entity.minValue)){
                                infos.add(entity);
                            }
                        }
                    }
                }else{
                    infos.add(entity);
                }
            }
        }
        return infos;
    }



    /**
     * Walks the attached child rows and maps each child index, offset by the first visible
     * position, to its adapter position. Each
     * returned entity has its value overwritten with the text read from that row.
     */
    public static List<CodeInfoEntity> parseCodeInfos(ListView listView,FormInputItemView.OnInputListener<CodeInfoEntity> onInputListener) throws FormInputItemView.RequiredFieldsException, ItemStyleVerifyTools.VerifyException{
        List<CodeInfoEntity> infos = new ArrayList<>();
        // Only rows currently attached as child views are read. Adapter items that have no child
        // view at the moment do not appear in the result.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child != null) {
                CodeInfoEntity codeInfoEntity = null;
                try{
                    // The child index is converted to an adapter position. For example, first
                    // visible position 10 and child 2 give item 12. Any exception here, such as an
                    // adapter that is not a BaseListAdapter or an item of another type, is printed
                    // and that row is skipped.
                    codeInfoEntity =  (CodeInfoEntity)((BaseListAdapter)listView.getAdapter()).getItem(listView.getFirstVisiblePosition() + i);
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(codeInfoEntity != null){
                    CodeParameterFormView parameterFormView = child.findViewById(R.id.code_info_value_formView);
                    StaticGridView staticGridView = child.findViewById(R.id.code_parameter_items_gridView);
                    // If neither the single field nor the grid is visible, the entity's value ends
                    // up as an empty string.
                    String value = "";
                    if (parameterFormView!= null && parameterFormView.getVisibility() == View.VISIBLE) {
                        value = parameterFormView.getTextView().getText().toString();
                    }
                    // The grid is read after the single field. When the grid is visible and its
                    // first child is a CodeParameterFormView, that child's text replaces the
                    // single field's text. Later children are appended with commas, so texts "1",
                    // "2", "3" give "1,2,3".
                    if (staticGridView!= null && staticGridView.getVisibility() == View.VISIBLE) {
                        for (int j = 0; j < staticGridView.getChildCount(); j++) {
                            View childParameterFormView = staticGridView.getChildAt(j);
                            if (childParameterFormView != null) {
                                if(childParameterFormView != null && childParameterFormView instanceof CodeParameterFormView){
                                	String childValue = ((CodeParameterFormView)childParameterFormView).getTextView().getText().toString();
                                    // If child 0 is not a CodeParameterFormView, no assignment
                                    // happens at j == 0. Later texts are then appended after a
                                    // leading comma to whatever value already held.
                                    if(j == 0){
                                        value = childValue;
                                    }else{
                                        value += ","+childValue;
                                    }
                                }
                            }
                        }
                    }
                    if(codeInfoEntity != null){
                        // The text read from the row overwrites the entity's previous value before
                        // the entity is added to the result.
                        codeInfoEntity.value = value;
                        infos.add(codeInfoEntity);
                    }
                }
            }
        }
        return infos;
    }
}
