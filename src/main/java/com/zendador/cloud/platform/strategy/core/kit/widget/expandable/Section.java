/*
 * Holds one group of an expandable list: a parent value and a mutable list of children, kept in
 * public fields and also reachable through getters and setters. The constructor and setChildren
 * replace a null list with a new empty ArrayList; direct writes to the public field skip that
 * rule.
 */
package com.zendador.cloud.platform.strategy.core.kit.widget.expandable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One group of an expandable list: the group value and its child rows. Two sections are equal
 * when their parents and their children are equal.
 */
public class Section<P, C> implements Serializable {
    public P parent;
    public List<C> children;

    public Section() {
        this(null, new ArrayList<C>());
    }

    public Section(P parent, List<C> children) {
        this.parent = parent;
        this.children = children == null ? new ArrayList<C>() : children;
    }

    public P getParent() {
        return parent;
    }

    public void setParent(P parent) {
        this.parent = parent;
    }

    public List<C> getChildren() {
        return children;
    }

    public void setChildren(List<C> children) {
        this.children = children == null ? new ArrayList<C>() : children;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Section<?, ?> other = (Section<?, ?>) obj;
        // The class check means a subclass instance never equals a Section; Objects.equals counts
        // two nulls as equal, and List.equals compares children in order.
        return Objects.equals(parent, other.parent) && Objects.equals(children, other.children);
    }

    @Override
    public int hashCode() {
        // The hash follows the live children list, so adding or removing a child after storing the
        // section in a hash set or map changes its hash.
        return Objects.hash(parent, children);
    }
}
