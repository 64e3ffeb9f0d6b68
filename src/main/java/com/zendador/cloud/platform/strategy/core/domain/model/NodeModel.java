/*
 * Builds a tree of named nodes, each holding an arbitrary value and an insertion-ordered map of
 * child nodes keyed by string. The child map is created on first access, and every key-taking
 * method turns a null key into the empty string, so null and "" address the same child. getNode
 * only looks up, while getDefaultNode, parseNode and parseListNode create missing children;
 * parseListNode accumulates values into a list stored as the child's value.
 */
package com.zendador.cloud.platform.strategy.core.domain.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NodeModel {

    private Map<String, NodeModel> nodes;
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public Object getValue() {
        return value;
    }
    public void setValue(Object value) {
        this.value = value;
    }
    public <T> T transferValue(){
        // Unchecked cast: a wrong type argument fails only where the caller uses the result.
        return (T) value;
    }

    public Map<String, NodeModel> getNodes() {
        if(nodes == null){
            nodes = new LinkedHashMap<String, NodeModel>();
        }
        return nodes;
    }

    public void setNodes(Map<String, NodeModel> nodes) {
        // A non-null map is kept by reference, so later changes made through either side are
        // shared.
        this.nodes = nodes == null ? new LinkedHashMap<String, NodeModel>() : nodes;
    }

    public NodeModel getNode(String key){
        return getNodes().get(key == null ? "" : key);
    }

    public NodeModel getDefaultNode(String key){
        Map<String, NodeModel> nodes = getNodes();
        if(key == null) {
            key = "";
        }
        NodeModel node = nodes.get(key);
        if(node == null){
            node = new NodeModel();
            node.setName(key);
            node.setValue(key);
            nodes.put(key, node);
        }
        return node;
    }

    public NodeModel putNode(String key, NodeModel model){
        getNodes().put(key == null ? "" : key, model);
        return model;
    }

    public <T> NodeModel parseNode(String key, T value){
        if(key == null) {
            key = "";
        }
        Map<String, NodeModel> nodeModels = getNodes();
        NodeModel node = nodeModels.get(key);
        if(node == null){
            node = new NodeModel();
            nodeModels.put(key, node);
            node.setName(key);
        }
        node.setValue(value);
        return node;
    }

    public <T> NodeModel parseListNode(String key, T value){
        Map<String, NodeModel> nodeModels = getNodes();
        if(key == null) {
            key = "";
        }
        NodeModel node = nodeModels.get(key);
        List<T> values = null;
        if(node == null){
            node = new NodeModel();
            nodeModels.put(key, node);
            node.setName(key);
        } else {
            try {
                // A value that is not a List makes this cast throw; the catch leaves values null,
                // so the old value is replaced by a fresh one-element list. Adding 1 and then 2
                // under "a" gives [1, 2].
                values = (List<T>) node.transferValue();
            } catch (Exception e){}
        }
        if(values == null) {
            values = new ArrayList<T>();
        }
        values.add(value);
        node.setValue(values);
        return node;
    }

    public List<String> getKeys(){
        List<String> keys = new ArrayList<String>();
        for (Map.Entry entry : getNodes().entrySet()){
            keys.add((String) entry.getKey());
        }
        return keys;
    }

}
