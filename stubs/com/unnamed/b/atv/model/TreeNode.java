// Stands in for TreeNode of the outside tree-view library (com.unnamed.b.atv), which no registry
// serves: a node of the folder tree that TreeViewActivity builds, holding one value (an
// IconTreeItemHolder.IconTreeItem) and its child nodes; AndroidTreeView draws it.
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeNode {
    private final Object value;
    private final List<TreeNode> children = new ArrayList<TreeNode>();

    /** The invisible top node; its children are the first rows of the tree. */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode(Object value) {
        this.value = value;
    }

    public TreeNode addChild(TreeNode child) {
        // Unlike the library's addChild, this one gives the child no parent link and no id.
        children.add(child);
        return this;
    }

    public TreeNode addChildren(TreeNode... nodes) {
        Collections.addAll(children, nodes);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public Object getValue() {
        return value;
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    public interface TreeNodeLongClickListener {
        boolean onLongClick(TreeNode node, Object value);
    }

    /**
     * Makes the row of one node. The tree view creates one holder per node through the holder
     * class's (Context) constructor, and calls toggle when the node opens or closes.
     */
    public static abstract class BaseNodeViewHolder<E> {
        protected Context context;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(TreeNode node, E value);

        public void toggle(boolean active) {
        }
    }
}
