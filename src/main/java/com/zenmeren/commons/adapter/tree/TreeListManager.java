/*
 * Shows the expanded part of a TreeNode hierarchy in a ListView and toggles nodes on tap. The list
 * positions are the root's visible descendants in pre-order, computed on demand from TreeNode, so
 * changing expansion state and calling refreshTree is what reshapes the list. Taps on nodes with
 * children flip expansion; taps on leaves go to the delegate if the node is selectable. Header
 * views added to the ListView shift positions, and both the position mapping and refreshTree
 * account for that.
 */
package com.zenmeren.commons.adapter.tree;

import android.app.ListActivity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

public class TreeListManager implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private ITreeListManagerDelegate delegate;
	private ListView listView;
	private Context context;
	/**
	 * The root itself is never shown; only its visible descendants become rows.
	 */
	private TreeNode parentTreeNode;
	private boolean moveHeaderWhenExpand = false;

	public TreeListManager(
			Context context,
			ListView listView, 
			ITreeListManagerDelegate delegate,
			TreeNode parentTreeNode) {
		super();
		this.context = context;
		this.listView = listView;
		this.delegate = delegate;
		this.listView.setOnItemSelectedListener(this);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		
		
		
		this.parentTreeNode = parentTreeNode;
		
		this.listView.setAdapter(new TreeListManagerAdapter());
	}

	public TreeListManager(
			ListActivity listActivity,
			ITreeListManagerDelegate delegate,
			TreeNode parentTreeNode) {
		this(listActivity, listActivity.getListView(), delegate, parentTreeNode);
	}
	
	/**
	 * Does not redraw; call refreshTree afterwards.
	 */
	public void setParentTreeNode(TreeNode parentTreeNode) {
		this.parentTreeNode = parentTreeNode;
	}
	
	public void refreshTree(){
		// When header views are added, ListView wraps this adapter in a HeaderViewListAdapter, so
		// the inner adapter is unwrapped before notifying.
		if (this.listView.getAdapter() instanceof TreeListManagerAdapter){
			((TreeListManagerAdapter) this.listView.getAdapter()).notifyDataSetChanged();
			((TreeListManagerAdapter)this.listView.getAdapter()).notifyDataSetInvalidated();
		}else if (this.listView.getAdapter() instanceof HeaderViewListAdapter){
			((TreeListManagerAdapter)((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			((TreeListManagerAdapter)((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter()).notifyDataSetInvalidated();
		
		}
	}

	
	/**
	 * List positions count the header views first; a header has no node.
	 */
	private TreeNode getTreeNodeForListPosition(int position) {
		// Example: with one header view, list position 3 maps to tree position 2, and position 0
		// gives null.
		int treePosition = position - this.listView.getHeaderViewsCount();
		return treePosition >= 0 ? getTreeNodeForPosition(treePosition) : null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		TreeNode treeNode = getTreeNodeForListPosition(position);
		if (treeNode != null){
			if (treeNode.getNumChildrenNodes() > 0){
				
				// TreeNode.areChildrenLoaded returns true, so for a plain TreeNode this branch
				// always toggles and the lazy branch is not reached.
				if (treeNode.isExpanded() || treeNode.areChildrenLoaded()){
					treeNode.setExpanded(!treeNode.isExpanded());
					if (treeNode.isExpanded() && isMoveHeaderWhenExpand()){
						// Uses the list position, which already includes header views, to scroll
						// the expanded node to the top.
						this.listView.setSelection(position);
					}
					refreshTree();
				}else{
					// Expansion state is left unchanged here; the delegate handles loading.
					this.delegate.manageExpandLazyNode(treeNode);
				}
			}else{
				if (treeNode.isSelectable()){
					this.delegate.treeNodeSelected(treeNode);
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click follows exactly the same path as a selection.
		onItemSelected(parent, view, position, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		//do nothing
	}

	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
	     TreeNode treeNode = getTreeNodeForListPosition(position);
	     
	     if (treeNode != null){
		     if (treeNode.isLongSelectable()){
		    	 this.delegate.treeNodeLongSelected(treeNode);
		     }
	     }
	     // Returning true consumes the long press even for nodes that are not long-selectable.
	     return true;
	}


	
	class TreeListManagerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Recomputed on every call by walking the expanded parts of the tree.
			return parentTreeNode.getNumDescendants();
		}

		@Override
		public Object getItem(int position) {
			return parentTreeNode.getDescendantTreeNode(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TreeNode treeNode = (TreeNode) getItem(position);
			if (treeNode == null){
				getItem(position);
			}
			return delegate.getViewForTreeNode(treeNode, convertView, parent);
		}
		
	}
	
	
	/**
	 * The position excludes ListView header views.
	 */
	public TreeNode getTreeNodeForPosition(int position){
		
		
		return this.parentTreeNode.getDescendantTreeNode(position);
		
	}

	public boolean isMoveHeaderWhenExpand() {
		return moveHeaderWhenExpand;
	}

	public void setMoveHeaderWhenExpand(boolean moveHeaderWhenExpand) {
		this.moveHeaderWhenExpand = moveHeaderWhenExpand;
	}
	
	
}
