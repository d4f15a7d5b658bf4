/*
 * A node in an in-memory tree holding an arbitrary object, with expansion, selectability and
 * parent links. The visible view of a node is its children in order, each followed by its own
 * visible descendants when it is expanded. getNumDescendants counts that sequence and
 * getDescendantTreeNode indexes into it, both recursively. addChildNode is what keeps parent links
 * in step with child lists, and getDeepLevel and getChildPosition rely on those links.
 */
package com.zenmeren.commons.adapter.tree;

import java.util.ArrayList;

public class TreeNode {

    private TreeNode parentNode;
    /**
     * Defaults to false, so new nodes show no children until expanded.
     */
    private boolean expanded;
    private ArrayList<TreeNode> childrenNodes;
    private boolean selectable = true;
    private Object treeObject;
    private boolean longSelectable = false;
    
    
    public TreeNode(Object treeObject, TreeNode parentNode) {
		super();
		this.childrenNodes = new ArrayList<TreeNode>();
		this.treeObject = treeObject;
		this.parentNode = parentNode;
	}
    
	/**
	 * The parent stays null until addChildNode sets it, so the depth is 0 meanwhile.
	 */
	public TreeNode(Object treeObject) {
		super();
		this.childrenNodes = new ArrayList<TreeNode>();
		this.treeObject = treeObject;
	}


	public boolean isExpanded() {
		return expanded;
	}


	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}


	public TreeNode getParentNode() {
		return parentNode;
	}


	public void setParentNode(TreeNode parentNode) {
		this.parentNode = parentNode;
	}


	public ArrayList<TreeNode> getChildrenNodes() {
		return childrenNodes;
	}


	/**
	 * The given nodes' parent links are not updated here.
	 */
	public void setChildrenNodes(ArrayList<TreeNode> childrenNodes) {
		this.childrenNodes = childrenNodes;
	}

	public boolean isSelectable() {
		return selectable;
	}


	public boolean areChildrenLoaded(){
		return true;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}



	/**
	 * Example: children A (expanded, with A1 and A2) and B give 0 A, 1 A1, 2 A2, 3 B. For 2: A
	 * misses, numSoFar is 1, and A's 2 descendants > 2 - 1, so the search recurses into A at 1,
	 * which skips A1 and returns A2.
	 */
	public TreeNode getDescendantTreeNode(int numPosition) {

		int numSoFar = 0;
		for (TreeNode node : getChildrenNodes()){
			if (numSoFar == numPosition) return node;
			numSoFar++;
			
			if (!node.isExpanded()) continue;
			
			if (node.getNumDescendants() > numPosition - numSoFar){
				return node.getDescendantTreeNode(numPosition - numSoFar); 
			}else{
				numSoFar += node.getNumDescendants();
			}
		}

		// Null when the position is at or past getNumDescendants.
		return null;
	}

	/**
	 * The node's own expanded flag is not checked, so a root counts its children whether or not it
	 * is expanded.
	 */
	public int getNumDescendants() {
		
		int res = getNumChildrenNodes();
		for (TreeNode node : getChildrenNodes()){
			if (node.isExpanded()){
				res += node.getNumDescendants();
			}
		}
		return res;
	}


	public int getNumChildrenNodes() {
		int res = getChildrenNodes().size();
		return res;
	}


	public Object getTreeObject() {
		return treeObject;
	}
	
	/**
	 * Counts parent links, so a root's direct children are at level 1.
	 */
	public int getDeepLevel(){
		if (parentNode == null){
			return 0;
		}else{
			return parentNode.getDeepLevel() + 1;
		}
	}
	
	public void addChildNode(TreeNode node){
		this.childrenNodes.add(node);
		node.setParentNode(this);
	}

	public int getChildPosition(){
		
		// indexOf compares with equals and gives -1 if this node is missing from its parent's
		// list; a node with no parent gives 0.
		return (getParentNode() != null) ? getParentNode().getChildrenNodes().indexOf(this) : 0;
	}


	public boolean isLongSelectable() {
		return longSelectable;
	}


	public void setLongSelectable(boolean longSelectable) {
		this.longSelectable = longSelectable;
	}
	
	


}
