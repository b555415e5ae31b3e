// Stands in for AndroidTreeView of the outside tree-view library (com.unnamed.b.atv), which no
// registry serves: draws a TreeNode tree as a scrolling column of rows made by the node view
// holders; tapping a row opens or closes its children and tells the click listener; the open rows
// can be saved to a string and opened again from it.
package com.unnamed.b.atv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AndroidTreeView {
    private static final String NODES_SEPARATOR = ";";
    private static final String PATH_SEPARATOR = ":";

    private final Context context;
    private final TreeNode root;
    private boolean useAnimation;
    private int containerStyle;
    private Class<? extends TreeNode.BaseNodeViewHolder> viewHolderClass;
    private TreeNode.TreeNodeClickListener nodeClickListener;
    private ScrollView view;
    private final Map<TreeNode, TreeNode.BaseNodeViewHolder> holders = new HashMap<TreeNode, TreeNode.BaseNodeViewHolder>();
    private final Map<TreeNode, LinearLayout> childContainers = new HashMap<TreeNode, LinearLayout>();
    private final Set<TreeNode> expanded = new HashSet<TreeNode>();

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    /** Children fade in when a node opens. */
    public void setDefaultAnimation(boolean defaultAnimation) {
        useAnimation = defaultAnimation;
    }

    /** The style given to each node's children column (its padding indents the children). */
    public void setDefaultContainerStyle(int style) {
        containerStyle = style;
    }

    public void setDefaultViewHolder(Class<? extends TreeNode.BaseNodeViewHolder> viewHolder) {
        viewHolderClass = viewHolder;
    }

    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        nodeClickListener = listener;
    }

    public View getView() {
        if (view == null) {
            view = new ScrollView(context);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            view.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            for (TreeNode child : root.getChildren()) {
                addNodeView(column, child);
            }
        }
        return view;
    }

    /** The open nodes, each as its child indexes from the root, e.g. "0;0:2". */
    public String getSaveState() {
        List<String> paths = new ArrayList<String>();
        collectExpanded(root, "", paths);
        return TextUtils.join(NODES_SEPARATOR, paths);
    }

    // An empty state, which getSaveState gives when no node is open, makes Integer.parseInt throw
    // in this stub, and nodes already open stay open. The library's restoreState skips an empty
    // string and closes all nodes before opening the saved ones.
    public void restoreState(String state) {
        getView();
        for (String path : state.split(NODES_SEPARATOR)) {
            TreeNode node = root;
            for (String index : path.split(PATH_SEPARATOR)) {
                int i = Integer.parseInt(index);
                if (i >= node.getChildren().size()) {
                    break;
                }
                node = node.getChildren().get(i);
                if (!expanded.contains(node)) {
                    expandNode(node);
                }
            }
        }
    }

    private void collectExpanded(TreeNode node, String path, List<String> paths) {
        for (int i = 0; i < node.getChildren().size(); i++) {
            TreeNode child = node.getChildren().get(i);
            if (expanded.contains(child)) {
                String childPath = path.isEmpty() ? String.valueOf(i) : path + PATH_SEPARATOR + i;
                paths.add(childPath);
                collectExpanded(child, childPath, paths);
            }
        }
    }

    private void addNodeView(ViewGroup parent, final TreeNode node) {
        TreeNode.BaseNodeViewHolder holder;
        try {
            holder = viewHolderClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + viewHolderClass, e);
        }
        holders.put(node, holder);

        LinearLayout nodeView = new LinearLayout(context);
        nodeView.setOrientation(LinearLayout.VERTICAL);
        View row = holder.createNodeView(node, node.getValue());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!node.getChildren().isEmpty()) {
                    if (expanded.contains(node)) {
                        collapseNode(node);
                    } else {
                        expandNode(node);
                    }
                }
                if (nodeClickListener != null) {
                    nodeClickListener.onClick(node, node.getValue());
                }
            }
        });
        nodeView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout children = containerStyle != 0
                ? new LinearLayout(context, null, 0, containerStyle) : new LinearLayout(context);
        children.setOrientation(LinearLayout.VERTICAL);
        children.setVisibility(View.GONE);
        nodeView.addView(children, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        childContainers.put(node, children);

        parent.addView(nodeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void expandNode(TreeNode node) {
        LinearLayout children = childContainers.get(node);
        // Child rows are made the first time a node opens.
        if (children.getChildCount() == 0) {
            for (TreeNode child : node.getChildren()) {
                addNodeView(children, child);
            }
        }
        children.setVisibility(View.VISIBLE);
        if (useAnimation) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            children.startAnimation(fadeIn);
        }
        expanded.add(node);
        holders.get(node).toggle(true);
    }

    private void collapseNode(TreeNode node) {
        childContainers.get(node).setVisibility(View.GONE);
        expanded.remove(node);
        holders.get(node).toggle(false);
    }
}
