/*
 * Groups items of one type under a name and presents the group as one flat sequence: position 0 is
 * the group itself and its items follow, so a header and its rows share one index.
 */
package com.zendador.cloud.platform.strategy.core.kit.model;

import java.util.ArrayList;
import java.util.List;

public class ClassifyItemEntity<Entity> {

    private String classifyName;
    private List<Entity> classifyItems;

    public ClassifyItemEntity() {
    }

    public String getClassifyName() {
        return classifyName==null?"":classifyName;
    }

    public void setClassifyName(String name) {
        this.classifyName = name==null?"":name;
    }

    public List<Entity> getClassifyItems() {
        return this.classifyItems;
    }

    public void setClassifyItems(List<Entity> items) {
        this.classifyItems = items;
    }

    public void addClassifyItem(Entity item) {
        if (classifyItems==null) {
            classifyItems = new ArrayList<Entity>();
        }
        classifyItems.add(item);
    }

    /**
     * Position 0 is the header; with three items getCount() is 4, so positions 1 to 3 return list
     * indexes 0 to 2 and position 4 returns null.
     */
    public Object getItem(int position) {
        if (position==0) return this;

        if (classifyItems!=null && getCount()>position) {
            return classifyItems.get(position-1);
        }
        return null;
    }

    public int getCountInClassify() {
        return classifyItems!=null ? classifyItems.size():0;
    }

    public int getCount() {
        return getCountInClassify()+1;
    }

}
