/*
 * Holds one selectable problem phenomenon, with its description and parent label, and nests child
 * phenomena of the same type so that a tree of choices can be built.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.model;

import java.util.ArrayList;
import java.util.List;

public class ProblemPhenomenonBean {

    // 是否选中
    private boolean isChecked = false;
    private String parentPhenomenon;
    private String description;
    private List<ProblemPhenomenonBean> childPhenomenonList;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getParentPhenomenon() {
        return parentPhenomenon;
    }

    public void setParentPhenomenon(String parentPhenomenon) {
        this.parentPhenomenon = parentPhenomenon;
    }

    public List<ProblemPhenomenonBean> getChildPhenomenonList() {
        // Creates the list on first read, so callers never get null and can add children straight
        // to the returned list; a list given to the setter is returned as that same object.
        if (childPhenomenonList == null) {
            childPhenomenonList = new ArrayList<>();
        }
        return childPhenomenonList;
    }

    public void setChildPhenomenonList(List<ProblemPhenomenonBean> childPhenomenonList) {
        this.childPhenomenonList = childPhenomenonList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAllChildUnCheck() {
        // A list that was never created and an empty list are both skipped; only direct children
        // are cleared, so grandchildren keep their flags.
        if(childPhenomenonList!=null && childPhenomenonList.size()>0){

            for(int i=0;i<childPhenomenonList.size();i++) {
                childPhenomenonList.get(i).setChecked(false);
            }
        }
    }
}
