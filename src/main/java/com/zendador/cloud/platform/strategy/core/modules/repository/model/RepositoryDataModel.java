/*
 * Holds the state of a knowledge-browsing screen: the category list, the loaded knowledge data,
 * the selected category, detail and entity, plus the entry mode, dtCode and image path. Setting
 * the knowledge data recounts how many entries each category has, using categoryMap, so categories
 * must be set first for the counts to be filled. getListByCategory and getCurrentCategoryIndex
 * both read currentCategory to filter the entries and to locate the selected category. An entry
 * belongs to a category when its cyclopedia type id equals the category id.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.model;

import androidx.collection.ArrayMap;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.CyclopediaType;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeDetailData;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge.KnowledgeEntity;

import java.util.ArrayList;
import java.util.List;

public class RepositoryDataModel extends DefaultDataModel {

    //normal:正常进入的页面；withdtcode：包含dtcode进入的页面
    public String         InitType           = "normal";
    /**
     * Skipped by Gson through this annotation. setCurrentKnowledgeData fills it from categories,
     * keyed by category id; entries are only added or overwritten, never removed.
     */
    @GsonIgnore
    protected ArrayMap<Long, Category> categoryMap = new ArrayMap<>();
    protected List<Category> categories     = new ArrayList<>();
    /**
     * 当前的详情页数据
     */
    private   KnowledgeDetailData    currentDetail           ;
    /**
     * 当前知识百科数据
     */
    private   KnowledgeData          currentKnowledgeData    ;
    /**
     * 当前标题栏数据
     */
    private   Category               currentCategory         ;
    /**
     * 当前跳转知识百科数据
     */
    private   KnowledgeEntity        currentknowledgeEntity  ;
    /**
     * 常见现象数据
     */
    private   List<String>           commonPhonemone         = new ArrayList<>();


    protected String dtCode;
    private String imagePath;

    /**
     * Falls back to NONE when reading the stored enum throws; the exception is printed and not
     * rethrown.
     */
    public ClientFunctionMode getClientFunctionMode() {
        ClientFunctionMode mode = ClientFunctionMode.NONE;
        try {
            mode = PreferenceSettings.getInstance().obtainEnumInfo(ClientFunctionMode.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mode;
    }

    public List<String> getCommonPhonemone() {
        return commonPhonemone;
    }

    /**
     * When a different list is passed, the old list is cleared in place, which callers holding it
     * through the getter also see, and then the new list is adopted by reference. Passing null
     * leaves the old, now empty list as the field. Passing the same list leaves it untouched.
     */
    public void setCommonPhonemone(List<String> commonPhonemone) {
        if(commonPhonemone != this.commonPhonemone)
            this.commonPhonemone.clear();
        if(commonPhonemone != null) {
            this.commonPhonemone = commonPhonemone;
        }
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDtCode() {
        return dtCode;
    }

    public void setDtCode(String dtCode) {
        this.dtCode = dtCode;
    }

    /**
     * Lazily creates and stores an empty detail, so callers never get null and later calls return
     * the same instance.
     */
    public KnowledgeDetailData getCurrentDetail() {
        if(currentDetail == null){
            currentDetail = new KnowledgeDetailData();
        }
        return currentDetail;
    }

    public void setCurrentDetail(KnowledgeDetailData currentDetail) {
        this.currentDetail = currentDetail;
    }

    public KnowledgeEntity getCurrentknowledgeEntity() {
        return currentknowledgeEntity;
    }

    public void setCurrentknowledgeEntity(KnowledgeEntity currentknowledgeEntity) {
        this.currentknowledgeEntity = currentknowledgeEntity;
    }

    /**
     * Unlike getCurrentDetail, the fallback Category is not stored. Each call with no selection
     * returns a fresh object, so changes made to it are lost and currentCategory stays null.
     */
    public Category getCurrentCategory() {
        if(currentCategory == null)
            return new Category();
        else
            return currentCategory;
    }

    public void setCurrentCategory(Category currentCategory) {
        this.currentCategory = currentCategory;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Same replace semantics as setCommonPhonemone: the old list is cleared when it differs from
     * the new one, and null keeps the emptied old list.
     */
    public void setCategories(List<Category> categories) {
        if(categories != this.categories)
            this.categories.clear();
        if(categories != null) {
            this.categories = categories;
        }
    }

    public String getInitType() {
        return InitType;
    }

    public void setInitType(String initType) {
        InitType = initType;
    }

    public KnowledgeData getCurrentKnowledgeData() {
        return currentKnowledgeData;
    }

    /**
     * Every category's num is reset to 0 and registered by id, then each entry whose type matches
     * a category adds one. Example: categories 1 and 2 with entry types 1, 1, 2, 3 give num 2 and
     * 1, and type 3 is ignored. With no categories it returns before counting, although the data
     * is still stored. With null data the counts stay at 0.
     */
    public void setCurrentKnowledgeData(KnowledgeData currentKnowledgeData) {
        this.currentKnowledgeData = currentKnowledgeData;

        if(categories.size()==0)
            return;

        for (Category category : categories) {
            //百科数量默认清零，以适应新数据;
            category.setNum(0);
            categoryMap.put(category.getId(),category);
        }

        if(currentKnowledgeData == null)
            return;

        List<KnowledgeEntity> content = currentKnowledgeData.getContent();
        if(!Check.isEmpty(content)){
            for (KnowledgeEntity knowledgeEntity : content) {
                CyclopediaType cyclopediaType = knowledgeEntity.getCyclopediaType();
                if(cyclopediaType == null)
                    continue;

                Category category = categoryMap.get(cyclopediaType.getId());
                if(category != null) {
                    category.setNum(category.getNum() + 1);
                }
            }
        }
    }

    /**
     * Builds a new list on each call. It is empty when there is no data, the content is empty, or
     * no category is selected, and entries without a type are skipped.
     */
    public List<KnowledgeEntity> getListByCategory(){

        List<KnowledgeEntity> list = new ArrayList<KnowledgeEntity>();
        if(currentKnowledgeData == null)
            return list;

        List<KnowledgeEntity> content = currentKnowledgeData.getContent();
        if(!Check.isEmpty(content)){
            if(currentCategory == null)
                return list;
            for (KnowledgeEntity knowledgeEntity : content) {
                CyclopediaType cyclopediaType = knowledgeEntity.getCyclopediaType();
                if(cyclopediaType == null)
                    continue;

                if(cyclopediaType.getId()==currentCategory.getId()){
                    list.add(knowledgeEntity);
                }
            }
        }
        return list;

    }

    /**
     * Returns 0 both when the first category matches and when nothing matches or nothing is
     * selected, so callers cannot tell these cases apart.
     */
    public int getCurrentCategoryIndex(){
        int i = 0;
        int size = categories.size();
        if(size>0&&currentCategory!=null){
            for (i = 0; i < size; i++) {
                if(categories.get(i).getId() == currentCategory.getId()){
                    return i;
                }
            }
        }
        return 0;
    }
}
