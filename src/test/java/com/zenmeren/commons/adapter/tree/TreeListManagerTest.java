/*
 * Builds small trees of TreeNode under a root that is not itself listed and hands them to a
 * TreeListManager, whose delegate renders each node's object as text and records selections and
 * lazy-load requests. Opening a node inserts its children right below it, and a second tap removes
 * them again. A node reporting its children as not loaded is passed to manageExpandLazyNode
 * instead of being opened.
 */
package com.zenmeren.commons.adapter.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A tree shown in a ListView by a TreeListManager: a tap on a node with children opens or closes
 * it, a tap on a leaf selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class TreeListManagerTest {

	private ListView list;
	/**
	 * Filled by the delegate; JUnit makes a new test instance for each test, so each starts with
	 * both lists empty.
	 */
	private final ArrayList<TreeNode> seleccionados = new ArrayList<TreeNode>();
	private final ArrayList<TreeNode> porCargar = new ArrayList<TreeNode>();

	@Before
	public void list() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ListView(activity);
	}

	/**
	 * The delegate writes into this instance's lists, which the tests then inspect.
	 */
	private void manage(TreeNode raiz) {
		new TreeListManager(list.getContext(), list, new ITreeListManagerDelegate() {
			public void treeNodeSelected(TreeNode node) { seleccionados.add(node); }
			public void manageExpandLazyNode(TreeNode node) { porCargar.add(node); }
			public void treeNodeLongSelected(TreeNode node) { }

			public View getViewForTreeNode(TreeNode node, View convertView, ViewGroup parent) {
				TextView view = new TextView(parent.getContext());
				view.setText((String) node.getTreeObject());
				return view;
			}
		}, raiz);
	}

	@Test
	public void aTapOpensAndClosesANodeAndSelectsALeaf() {
		TreeNode raiz = new TreeNode("Raiz");
		TreeNode madrid = new TreeNode("Madrid");
		TreeNode sol = new TreeNode("Sol");
		madrid.addChildNode(sol);
		madrid.addChildNode(new TreeNode("Atocha"));
		raiz.addChildNode(madrid);
		raiz.addChildNode(new TreeNode("Toledo"));
		manage(raiz);

		// Only the root's two children are listed while nothing is open.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Opening Madrid puts Sol and Atocha at 1 and 2 and pushes Toledo to 3: 2 + 2 = 4 rows.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Sol", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		assertEquals("Toledo", ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());

		// Sol has no children, so the tap selects it instead of opening it.
		list.performItemClick(null, 1, 1);
		assertEquals(1, seleccionados.size());
		assertSame(sol, seleccionados.get(0));

		// A second tap on Madrid closes it and its children leave the list.
		list.performItemClick(null, 0, 0);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aNodeWhoseChildrenAreNotLoadedAsksTheDelegate() {
		TreeNode raiz = new TreeNode("Raiz");
		// The override makes the node report unloaded children even though one child is attached.
		TreeNode provincia = new TreeNode("Madrid") {
			@Override
			public boolean areChildrenLoaded() {
				return false;
			}
		};
		provincia.addChildNode(new TreeNode("Sol"));
		raiz.addChildNode(provincia);
		manage(raiz);

		list.performItemClick(null, 0, 0);

		// The list stays at one row: the tap hands the node to the delegate to load and does not
		// expand it.
		assertEquals(1, list.getAdapter().getCount());
		assertSame(provincia, porCargar.get(0));
	}
}
