/*
 * Turns a list of arbitrary objects into a flat, depth-first list of tree nodes, reading each
 * object's annotated fields through reflection. getSortedNodes converts every object into a
 * DefaultTreeNodeEntity and links parents and children by matching id and parent id strings. It
 * then walks from each root recursively, appending each node before its subtree and marking nodes
 * expanded down to a given depth. filterVisibleNode later keeps only nodes that report being a
 * root or having an expanded parent, and refreshes each kept node's icon. All steps change the
 * same node objects in place, so every returned list shares them.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.helper;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeEdit;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeId;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeLabel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodePid;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeSelected;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.annotation.TreeNodeTreeId;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DefaultDtcTreeHelper {

    /**
     * 将数据转化为TreeNode
     * 并且按一定的顺序显示
     *
     * @param defaultExpandLevel 设置默认展开的层数
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static <T> List<DefaultTreeNodeEntity> getSortedNodes(
            List<T> list, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        // The result is in pre-order: every node comes before all of its descendants, so the list
        // can be shown as an indented flat list.
        List<DefaultTreeNodeEntity> result = new ArrayList<DefaultTreeNodeEntity>();
        List<DefaultTreeNodeEntity> nodes = convetData2Node(list);
        // 拿到根节点
        List<DefaultTreeNodeEntity> rootNodes = getRootNodes(nodes);
        // 将root的转化为一个列表.
        for (DefaultTreeNodeEntity node : rootNodes) {
            // Roots start at level 1. With defaultExpandLevel 2, roots (level 1) and their
            // children (level 2) are marked expanded, while grandchildren (level 3) are added
            // without changing their expand flag.
            addNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * 过滤出可见的节点（根节点或父节点已展开的节点）
     */
    public static List<DefaultTreeNodeEntity> filterVisibleNode(
            List<DefaultTreeNodeEntity> nodes) {
        List<DefaultTreeNodeEntity> result = new ArrayList<>();

        // Input order is kept, so filtering the output of getSortedNodes keeps its depth-first
        // order.
        for (DefaultTreeNodeEntity node : nodes) {
            if (node.isRoot() || node.isParentExpand()) {
                // The icon is set again on each visible node so it follows the node's current
                // children and expand state.
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 转换数据为树节点，并建立父子关系
     *
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private static <T> List<DefaultTreeNodeEntity> convetData2Node(List<T> datas)
            throws IllegalArgumentException, IllegalAccessException {
        // Each input object yields exactly one node, in input order, even when none of its fields
        // carry an annotation; the matching values then stay null.
        List<DefaultTreeNodeEntity> nodes = new ArrayList<DefaultTreeNodeEntity>();
        DefaultTreeNodeEntity node = null;
        for (T t : datas) {
            String id = null;
            String pId = null;
            String treeId = null;
            String label = null;
            Integer status = null;
            // edit stays false if no field carries TreeNodeEdit. editRead records that the edit
            // field was seen, because the value read into edit may itself be false or null.
            Boolean edit = false;
            boolean editRead = false;
            Class<? extends Object> clazz = t.getClass();
            // getDeclaredFields returns only fields declared on the object's own class, so
            // annotated fields inherited from a superclass are not found.
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field f : declaredFields) {
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    f.setAccessible(true);
                    // The annotated fields must hold String values here, and Integer and Boolean
                    // below; a field of another type makes the cast throw ClassCastException.
                    id = (String) f.get(t);
                }
                if (f.getAnnotation(TreeNodePid.class) != null) {
                    f.setAccessible(true);
                    pId = (String) f.get(t);
                }
                if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    f.setAccessible(true);
                    label = (String) f.get(t);
                }
                if (f.getAnnotation(TreeNodeTreeId.class) != null) {
                    f.setAccessible(true);
                    treeId = (String) f.get(t);
                }
                if (f.getAnnotation(TreeNodeSelected.class) != null) {
                    f.setAccessible(true);
                    status = (Integer) f.get(t);
                }
                if (f.getAnnotation(TreeNodeEdit.class) != null) {
                    f.setAccessible(true);
                    edit = (Boolean) f.get(t);
                    editRead = true;
                }
                // The scan stops once id, pId, treeId, label and status are all set and the edit
                // field has been read.
                if (id != null && pId != null && treeId != null && label != null && status != null
                        && editRead) {
                    break;
                }
            }

            // The constructor takes label before treeId, unlike the order in which the fields are
            // scanned.
            node = new DefaultTreeNodeEntity(id, pId, label, treeId, status,edit);
            nodes.add(node);
        }

        /**
         * 设置TreeNode间，父子关系
         */
        for (int i = 0; i < nodes.size(); i++) {
            DefaultTreeNodeEntity n = nodes.get(i);

            for (int j = i + 1; j < nodes.size(); j++) {
                DefaultTreeNodeEntity m = nodes.get(j);
                // Every node needs a non-null id and parent id, since both are dereferenced with
                // equals.
                if (m.getParentId().equals(n.getId())) {
                    n.getChildren().add(m);
                    m.setParent(n);
                } else if (m.getId().equals(n.getParentId())) {
                    m.getChildren().add(n);
                    n.setParent(m);
                }
            }
        }

        // 设置图片
        for (DefaultTreeNodeEntity n : nodes) {
            // Icons are set only after all links exist, because setNodeIcon depends on each node's
            // child count.
            setNodeIcon(n);
        }
        return nodes;
    }

    /**
     * 获取到根节点
     */
    private static List<DefaultTreeNodeEntity> getRootNodes(
            List<DefaultTreeNodeEntity> nodes) {
        // Root detection is left to the entity's isRoot, and roots stay in input order.
        List<DefaultTreeNodeEntity> root = new ArrayList<DefaultTreeNodeEntity>();
        for (DefaultTreeNodeEntity node : nodes) {
            if (node.isRoot()) {
                root.add(node);
            }
        }
        return root;
    }

    /**
     * 把一个节点上的所有的内容都挂上去
     */
    private static void addNode(List<DefaultTreeNodeEntity> nodes,
                                DefaultTreeNodeEntity node, int defaultExpandLeval, int currentLevel) {
        nodes.add(node);
        // currentLevel is 1 for a root, so defaultExpandLeval 0 expands nothing. Deeper nodes are
        // never set to false and keep whatever expand flag they already had.
        if (defaultExpandLeval >= currentLevel) {
            node.setExpand(true);
        }

        if (node.isLeaf()) {
            return;
        }

        // Children are visited in list order, and each child's whole subtree is added before its
        // next sibling.
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(nodes, node.getChildren().get(i), defaultExpandLeval,
                    currentLevel + 1);
        }
    }

    /**
     * 设置节点的图标
     */
    private static void setNodeIcon(DefaultTreeNodeEntity node) {
        // Any node with children gets icon_zk whether or not it is expanded; a childless node gets
        // -1 instead of a drawable id.
        if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(R.drawable.icon_zk);
        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            node.setIcon(R.drawable.icon_zk);
        } else
            node.setIcon(-1);

    }
}
