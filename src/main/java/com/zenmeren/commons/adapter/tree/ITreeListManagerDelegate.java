/*
 * Callbacks TreeListManager uses to draw each visible node and to report taps, long presses and
 * expansion of nodes whose children are not loaded.
 */
package com.zenmeren.commons.adapter.tree;

import android.view.View;
import android.view.ViewGroup;

public interface ITreeListManagerDelegate {

	public View getViewForTreeNode(TreeNode treeNode, View convertView, ViewGroup parent);
	public void treeNodeSelected(TreeNode treeNode);
	public void manageExpandLazyNode (TreeNode treeNode);
	public void treeNodeLongSelected(TreeNode treeNode);
}
