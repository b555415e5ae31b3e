/*
 * Builds rows for the save-location tree. The tree library calls createNodeView with a node and
 * its IconTreeItem to build the row, then toggle with the node's new open state. createNodeView
 * stores the arrow label in the holder, so toggle needs the row created first. Whether the arrow
 * shows is decided once, from the children the node has at creation.
 */
package com.media.bestrecorder.audiorecorder.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.media.bestrecorder.audiorecorder.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * One row of the save-location tree: an open/closed mark (only for a node with children), the
 * icon word and the folder name.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    /**
     * Kept from createNodeView so toggle can swap its text between the opened and closed strings.
     */
    private TextView arrowView;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_tree_node, null, false);
        arrowView = (TextView) view.findViewById(R.id.tree_node_arrow);
        TextView iconView = (TextView) view.findViewById(R.id.tree_node_icon);
        TextView textView = (TextView) view.findViewById(R.id.tree_node_text);

        // icon is a string resource id, shown as text rather than as an image.
        iconView.setText(value.icon);
        textView.setText(value.text);
        arrowView.setText(R.string.tree_node_closed);
        if (node.getChildren().isEmpty()) {
            // INVISIBLE keeps the arrow's space in the row; children added after creation do not
            // bring the arrow back.
            arrowView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void toggle(boolean active) {
        arrowView.setText(active ? R.string.tree_node_opened : R.string.tree_node_closed);
    }

    /**
     * A node's value: icon is a string resource id, text is the shown name, and path is carried
     * for code that reads the node.
     */
    public static class IconTreeItem {
        public int icon;
        public String text;
        public String path;

        public IconTreeItem(int icon, String text, String path) {
            this.icon = icon;
            this.text = text;
            this.path = path;
        }
    }
}
