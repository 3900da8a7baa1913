package itec.blue;

import com.torriza.vei.vehicle.elec.IGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class contains 3 implementations of TreeNode that would all be used together
 * within a tree of globals.<br>
 * <br>
 * The tree consists of this arrangement:
 * 1) RootTreeNode - Owns many GlobalGroupTreeNodes
 * 2) GlobalGroupTreeNode - (Owns many GlobalGroupTreeNodes and/or GlobalTreeNodes)
 * 3) GlobalTreeNode - (Owns no child tree nodes)
 *
 */
@SuppressWarnings("serial")
public class GlobalTreeNodes {

	/**
	 * Tree Node that represents the Root Node of the tree.
	 * This contains the group nodes
	 *
	 */
	public static class RootTreeNode implements MutableTreeNode{

		//Internal Group Nodes managed by this Root Node
		private List<GlobalGroupTreeNode> groupNodes = new ArrayList<GlobalGroupTreeNode>();

		/**
		 * The root has no parent and is never a leaf, even with no groups.
		 */
		@Override
		public TreeNode getChildAt(int childIndex) {
			return groupNodes.get(childIndex);
		}

		@Override
		public int getChildCount() {
			return groupNodes.size();
		}

		@Override
		public MutableTreeNode getParent() {
			return null;
		}

		@Override
		public int getIndex(TreeNode node) {
			return groupNodes.indexOf(node);
		}

		@Override
		public boolean getAllowsChildren() {
			return true;
		}

		@Override
		public boolean isLeaf() {
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Enumeration<GlobalGroupTreeNode> children() {
			return Collections.enumeration(groupNodes);
		}

		@Override
		public void setUserObject(Object object) {
			//Intentional no op
		}

		/**
		 * This method requires a GlobalGroupTreeNode. Anything else is ignored
		 */
		@Override
		public void insert(MutableTreeNode child, int index) {
			// The index is ignored and the group appended. The child's parent is left unchanged.
			if(child instanceof GlobalGroupTreeNode){
				groupNodes.add((GlobalGroupTreeNode)child);
			}
		}

		@Override
		public void removeFromParent() {
			//Intentional no op
		}

		@Override
		public void remove(int index) {
			groupNodes.remove(index);
		}

		@Override
		public void remove(MutableTreeNode node) {
			groupNodes.remove(node);
		}

		@Override
		public void setParent(MutableTreeNode newParent) {
			//Intentional no op - there is no parent
		}

		//Clears the children of this root node
		public void clearChildren() {
			groupNodes.clear();
		}
	}

	/**
	 * The Tree Node provides a group name and collects
	 * the globals of all nodes below it
	 *
	 */
	public static class GlobalGroupTreeNode implements MutableTreeNode{

		//List of direct child nodes
		private List<TreeNode> children = new ArrayList<TreeNode>();

		//The one parent (0 or 1 allowed)
		private MutableTreeNode parentNode = null;

		//Group name
		private String groupName = null;
		
		/** Constructor must provide groupname */
		public GlobalGroupTreeNode(String groupname){
			this.groupName = groupname;
		}

		/** @return the group name */
		public String getGroupname(){
			return groupName;
		}
		
		@Override
		public TreeNode getChildAt(int childIndex) {
			return children.get(childIndex);
		}

		@Override
		public int getChildCount() {
			return children.size();
		}

		@Override
		public MutableTreeNode getParent() {
			return parentNode;
		}

		@Override
		public int getIndex(TreeNode node) {
			return children.indexOf(node);
		}

		@Override
		public boolean getAllowsChildren() {
			return true;
		}

		@Override
		public boolean isLeaf() {
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public Enumeration<TreeNode> children() {
			return Collections.enumeration(children);
		}

		@Override
		public void setUserObject(Object object) {
			//Intentional no-op
		}

		/**
		 * Appends the child to the end of the children; the index is ignored
		 */
		@Override
		public void insert(MutableTreeNode child, int index) {
			// The child's parent is not set here. setParent links it back.
			children.add(child);
		}

		@Override
		public void removeFromParent() {
			if(null != parentNode){
				// Asks the parent to drop this node, then forgets the parent, so a second call
				// does nothing.
				parentNode.remove(this);
				parentNode=null;
			}
		}

		@Override
		public void remove(int index) {
			children.remove(index);
		}

		@Override
		public void remove(MutableTreeNode node) {
			children.remove(node);
		}

		@Override
		public void setParent(MutableTreeNode newParent) {
			// Detaches from the current parent first, so the node stays listed under at most one
			// parent.
			removeFromParent();
			parentNode = newParent;
		}



		/**
		 * Depth-first, in child order: a group [g1, sub[g2, g3], g4] gives [g1, g2, g3, g4].
		 * Children of other node types are skipped, and an empty group gives an empty list.
		 */
		public ArrayList<IGlobal> getGlobals() {
			ArrayList<IGlobal> ret = new ArrayList<IGlobal>();
			// Iterate children
			for(int i = 0; i< children.size(); i++){
				TreeNode node = children.get(i);
				
				//Recurse 
				if(node instanceof GlobalGroupTreeNode){
					ret.addAll(((GlobalGroupTreeNode)node).getGlobals());
				}else if(node instanceof GlobalTreeNode){
					//Append leaf node global
					ret.add(((GlobalTreeNode)node).getGlobal());
				}
			}
			return ret;
		}
	}

	/**
	 * Leaf holding one IGlobal. Child operations are no-ops, and getGlobals collects it from its
	 * group.
	 */
	public static class GlobalTreeNode implements MutableTreeNode{


		//IGlobal for which this node represents
		private IGlobal global;

		//Parent - 0 or 1 allowed
		private MutableTreeNode parentNode = null;
		
		public GlobalTreeNode(IGlobal global){
			this.global=global;
		}
		public IGlobal getGlobal(){
			return global;
		}

		/** Returns null as there are no children */
		@Override
		public TreeNode getChildAt(int childIndex) {
			return null;
		}

		/** Returns zero because there are no children */
		@Override
		public int getChildCount() {
			return 0;
		}

		@Override
		public MutableTreeNode getParent() {
			return parentNode;
		}

		//returns -1 because there are no children
		@Override
		public int getIndex(TreeNode node) {
			return -1;
		}

		//return false because there are no children allowed
		@Override
		public boolean getAllowsChildren() {
			return false;
		}

		//Returns true because there are no children
		@Override
		public boolean isLeaf() {
			return true;
		}

		//Returns null because there are no children
		@SuppressWarnings("unchecked")
		@Override
		public Enumeration<TreeNode> children() {
			// Returns null rather than an empty enumeration, so callers should check isLeaf first.
			return null;
		}

		@Override
		public void setUserObject(Object object) {
			//Intentional nop
		}

		@Override
		public void removeFromParent() {
			if(null != parentNode){
				parentNode.remove(this);
				parentNode=null;
			}
		}

		/**
		 * Children cannot be added. The call is silently ignored.
		 */
		@Override
		public void insert(MutableTreeNode child, int index) {}

		@Override
		public void remove(int index) {}

		@Override
		public void remove(MutableTreeNode node) {}

		@Override
		public void setParent(MutableTreeNode newParent) {
			removeFromParent();
			parentNode = newParent;
		}
		
	}
}
