/*
 * The annotated fields carry the node's own data. The transient fields hold tree shape and view
 * state, which serialization leaves out and which must be set up after the nodes are loaded.
 * Children are added through getChildren() and the parent through setParent; the root, leaf, level
 * and expansion queries all follow those links.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeEdit;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeId;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeLabel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodePid;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeSelected;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeTreeId;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the DTC knowledge tree: id, parent id, label, tree id, selection state (STATE
 * values) and whether it has editable content; the links to its parent and children and its
 * expansion are built by DefaultDtcTreeHelper.
 */
public class DefaultTreeNodeEntity {

    /**
     * Maps selection onto the integer kept in status: FALSE is 0 and TRUE is 1.
     */
    public enum STATE {
        FALSE(0),
        TRUE(1);

        private final int value;

        STATE(int value) {
            this.value = value;
        }

        /**
         * Returns a boxed Integer so that isSelected can call equals on it against a status that
         * may be null.
         */
        public Integer getValue() {
            return value;
        }
    }

    @TreeNodeId
    public String id;

    @TreeNodePid
    public String parentId;

    @TreeNodeLabel
    public String name;

    @TreeNodeTreeId
    public String treeId;

    /**
     * Only the value 1 counts as selected; null, 0 or any other number reads as not selected.
     */
    @TreeNodeSelected
    public Integer status;

    @TreeNodeEdit
    public Boolean edit;

    private transient boolean isExpand;
    /**
     * Stays -1 until setIcon is called.
     */
    private transient int icon = -1;
    /**
     * Created lazily by getChildren, so isLeaf and the collapse loop never see null.
     */
    private transient List<DefaultTreeNodeEntity> children;
    private transient DefaultTreeNodeEntity parent;

    public DefaultTreeNodeEntity() {
    }

    public DefaultTreeNodeEntity(String id, String parentId, String name, String treeId, Integer status, Boolean edit) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.treeId = treeId;
        this.status = status;
        // edit is normalised to a non-null Boolean (null becomes false), while status is stored as
        // given, so a null status stays null.
        this.edit = edit != null && edit;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        // equals is called on the constant rather than on status, so a null status cannot throw;
        // status 1 gives true, 0 or null gives false.
        return STATE.TRUE.getValue().equals(status);
    }

    public void setSelected(Integer status) {
        this.status = status;
    }

    public List<DefaultTreeNodeEntity> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setParent(DefaultTreeNodeEntity parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        // A node with no children added counts as a leaf; the call also creates the empty list if
        // needed.
        return getChildren().isEmpty();
    }

    public boolean isParentExpand() {
        // A root has no parent to be expanded, so this is always false for it.
        return parent != null && parent.isExpand();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing a node collapses its whole subtree.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding changes only this node, but collapsing recurses depth-first. Example:
        // collapsing A whose child B and grandchild C are expanded sets all three to false, so
        // re-expanding A shows B closed.
        if (!isExpand) {
            for (DefaultTreeNodeEntity child : getChildren()) {
                child.setExpand(false);
            }
        }
    }

    /**
     * Depth in the tree; a root is level 0.
     */
    public int getLevel() {
        // Walks up the parent links, so the cost grows with depth; a child of a root is at level 1
        // and its child at level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
