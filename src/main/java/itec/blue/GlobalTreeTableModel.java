/*
 * Builds the tree behind a SwingX tree table of globals: a root whose children are one node per
 * group, each holding one node per global, plus a search node that collects copies of matching
 * globals and groups. Each structural change is made on the nodes first and then announced through
 * a lazily created TreeModelSupport, using paths built by getObjectListToRoot. globalNodes links
 * each global to its node under its group, so a change in watch count can repaint that row.
 * setGlobals rebuilds the whole tree, while generateSearchedGlobalsNodes refills only the search
 * node. Cell values come from the Columns enum, indexed by column position.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.IGlobal;

import itec.swing.LSTableModel;
import itec.swing.SortedTableModel;
import itec.util.Depends;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.tree.TreeModelSupport;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class GlobalTreeTableModel implements LSTableModel, TreeTableModel {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger logger = Logger.getLogger(GlobalTreeTableModel.class);

    /**
     * When null, addGlobal adds globals without checking read access; otherwise globals these
     * permissions can't read are left out.
     */
    private Access access;

    public void setPermissions(Access permissions) {access = permissions;}

    /** Our listener */
    public interface Listener extends IGlobal.Listener {
         void add(IGlobal sp);
         void remove(IGlobal sp);
    }

    /**
     * One entry per global shown under its group; addGlobal's key check here is what rejects
     * duplicates. Search copies are never put in this map, so watch changes repaint only the row
     * under the group.
     */
    ConcurrentHashMap<IGlobal, GlobalTreeNodes.GlobalTreeNode> globalNodes = new ConcurrentHashMap<IGlobal, GlobalTreeNodes.GlobalTreeNode>();
    /**
     * The nodes the last search placed under the search node; clearSearchResults detaches exactly
     * these.
     */
    List<MutableTreeNode> searchResultNodes = new ArrayList<MutableTreeNode>();
    /**
     * Watch count per global; a missing key counts as zero.
     */
    private MapK<IGlobal, Integer> watchCounts = new HashMapK<IGlobal, Integer>();

    /** Increment a watch left in place count for the specified global.
     * @return the new count for the global after the method is called.
     */
    public int addWatch(IGlobal global) {
        int count = 0;
        if (watchCounts.containsKeyK(global)) {
            count = watchCounts.getK(global).intValue() ;
        }
        // E.g. a global watched twice goes 0 to 1 to 2, and each new count replaces the stored
        // Integer.
        count++;
        watchCounts.put(global, new Integer(count));

        // Only a global already in the tree gets a change event, so a watch added before addGlobal
        // just updates the count. The index in the parent is looked up so listeners can repaint
        // that one row.
        GlobalTreeNodes.GlobalTreeNode globalNode = globalNodes.get(global);
        if (globalNode != null) {
            getModelSupport().fireChildChanged(getPathToRoot(globalNode.getParent()), globalNode.getParent().getIndex(globalNode), globalNode);
        }

        return count;
    }

    /** Calls addWatch on all of the globals passed in.
     */
    public void addWatchToAll(Collection<IGlobal> globals) {
        for (IGlobal g : globals) {
            addWatch(g);
        }
    }

    /** Decrement a watch left in place count for the specified global.
     * @return the new count for the global after the method is called.
     */
    public int removeWatch(IGlobal global) {
        int count = 0;
        // The assignment inside the condition reads the current count. An absent global, or one
        // already at zero, skips to the warning and returns 0 without storing anything. So a count
        // of 1 goes to 0, but a second call stays at 0 and logs the warning.
        if (watchCounts.containsKeyK(global) && (0 != (count = watchCounts.getK(global).intValue()))) {
            count--;
            watchCounts.put(global, new Integer(count));

            GlobalTreeNodes.GlobalTreeNode globalNode = globalNodes.get(global);
            if (globalNode != null) {
                getModelSupport().fireChildChanged(getPathToRoot(globalNode.getParent()), globalNode.getParent().getIndex(globalNode), globalNode);
            }
        } else {
            logger.warn("Tried to remove a 'watch' from a global that wasn't being watched: " + global);
        }

        return count;
    }

    /** Calls removeWatch on each of the globals in the passed in collection.
     */
    public void removeWatchFromAll(Collection<? extends IGlobal> globals) {
        for (IGlobal g : globals) {
            removeWatch(g);
        }
    }

    /** Indicates whether or not the passed in global or sglobal is marked as being watched (i.e. left in place).
     */
    public boolean isWatched(IGlobal global) {
        if (watchCounts.containsKeyK(global)) {
            return (watchCounts.getK(global).intValue() > 0);
        }
        return false;
    }

    private GlobalTreeNodes.RootTreeNode root = null;
    private MutableTreeNode searchGlobalsNode = null;
    private TreeModelSupport modelSupport;

    static  {
        Depends.verify(SortedTableModel.class, 0);
    }

    /**
     * Made on first use, so the constructor and all later events share one support instance, which
     * holds every registered listener.
     */
    private TreeModelSupport getModelSupport() {
        if (modelSupport == null) {
            modelSupport = new TreeModelSupport(this);
        }
        return modelSupport;
    }

    public GlobalTreeTableModel() {
        // Announces the empty root that getRoot builds lazily.
        getModelSupport().fireNewRoot();
    }


    @Override public int getColumnCount() {
        return Columns.values().length;
    }
    /**
     * Column positions are Columns ordinals, so reordering the enum reorders the headers, types,
     * values and ids together.
     */
    @Override public String getColumnName(int column) { return Columns.values()[column].title; }
    @Override public Class<?> getColumnClass(int columnIndex) { return Columns.values()[columnIndex].type; }

    public Collection<IGlobal> getGlobals() {return globalNodes.keySet(); }
    public void addGlobals(Collection<? extends IGlobal> globals) {
        // Copies the collection before iterating; each element still goes through addGlobal's
        // null, access and duplicate checks.
        for (IGlobal global: new ArrayList<IGlobal>(globals)) {
            addGlobal(global);
        }
    }
    public boolean addGlobal(IGlobal global){
        if (global == null)
            return false;

        if (access != null && !global.hasReadAccess(access))
            return false;

        GlobalTreeNodes.GlobalGroupTreeNode groupNode = null;
        GlobalTreeNodes.GlobalTreeNode globalNode = null;

        if (globalNodes.containsKey(global)){
        	return false;
        }

        // Finds the group node by name, matching a null group against the localized Global.None
        // label. Every root child is cast to GlobalGroupTreeNode, which the search node also is.
        for (int i=0; i<getRoot().getChildCount();i++){
        	TreeNode node = getRoot().getChildAt(i);
        	String globalGroupName = global.getGroup();
        	if (null == globalGroupName)
        		globalGroupName = messages.msg("Global.None");
        	if (globalGroupName.equals(((GlobalTreeNodes.GlobalGroupTreeNode)node).getGroupname())){
        		groupNode = (GlobalTreeNodes.GlobalGroupTreeNode) node;
        		break;
        	}
        }

        // A new group goes in at index 0, ahead of the existing root children. Its insertion is
        // announced before any global is placed under it, so listeners know the parent first.
        if (null == groupNode){
        	groupNode = new GlobalTreeNodes.GlobalGroupTreeNode(global.getGroup());
        	groupNode.setParent(getRoot());
        	getRoot().insert(groupNode,0);
        	getModelSupport().fireChildAdded(getPathToRoot(getRoot()), getRoot().getIndex(groupNode), groupNode);
        }

        // The global is also inserted at index 0, so within a group the most recently added global
        // is listed first.
        globalNode = new GlobalTreeNodes.GlobalTreeNode(global);
        globalNode.setParent(groupNode);
        groupNode.insert(globalNode, 0);
        globalNodes.put(global, globalNode);

        // Fired only after the node is inserted and registered in globalNodes, with its index read
        // back from the group.
        getModelSupport().fireChildAdded(getPathToRoot(groupNode), groupNode.getIndex(globalNode), globalNode);

    	return true;
    }

    private MutableTreeNode getSearchGlobalsTreeNode() {
        if (searchGlobalsNode == null) {
            searchGlobalsNode = new GlobalTreeNodes.GlobalGroupTreeNode(messages.msg("SGlobalPanel.search_data"));
        }
        return searchGlobalsNode;
    }

    public void setGlobals(Collection<? extends IGlobal> updatedGlobals) {
        // start from a clean tree so that the removal events are fired
        clearTree();
        // Emptying the map lets addGlobals below add every global again; otherwise each one would
        // be rejected as a duplicate.
        globalNodes.clear();


        // this makes sure that the search node is at pos 0.
        getSearchGlobalsTreeNode().setParent(getRoot());
        getRoot().insert(getSearchGlobalsTreeNode(), 0);
        getModelSupport().fireChildrenAdded(getPathToRoot(getRoot()), new int[] {getRoot().getIndex(getSearchGlobalsTreeNode())}, new Object[] {getSearchGlobalsTreeNode()});

        // need to add globals after setting the search to be at 0 so that they are inserted correctly.
        if (null != updatedGlobals) {
            // A null collection leaves a tree holding only the search node.
            addGlobals(updatedGlobals);
        }
    }

    /**
     * Captures every root child and its index before clearChildren, because they can't be read
     * afterwards. It then fires a single removal event listing indices 0 to n-1. With no children,
     * nothing is fired.
     */
    private void clearTree() {
        if (getRoot().getChildCount() > 0) {
            int[] indices = new int[getRoot().getChildCount()];
            Object[] removedChildren = new Object[getRoot().getChildCount()];
            for (int i = 0; i < getRoot().getChildCount(); i++) {
                indices[i] = i;
                removedChildren[i] = getRoot().getChildAt(i);
            }
            getRoot().clearChildren();
            getModelSupport().fireChildrenRemoved(getPathToRoot(getRoot()), indices, removedChildren);
        }
    }

    /**
     * Fires a removal event for every child index of the search node. It then detaches only the
     * nodes recorded in searchResultNodes and forgets them. When the search node has no children,
     * nothing happens.
     */
    public void clearSearchResults() {
        int childCount = getSearchGlobalsTreeNode().getChildCount();
        if (childCount > 0) {
            int[] indices = new int[childCount];
            TreeNode[] removedChildren = new TreeNode[childCount];
            for (int i = 0; i < childCount; i++) {
                indices[i] = i;
                removedChildren[i] = getSearchGlobalsTreeNode().getChildAt(i);
            }
            getModelSupport().fireChildrenRemoved(getPathToRoot(getSearchGlobalsTreeNode()), indices, removedChildren);
            for (MutableTreeNode node : searchResultNodes) {
                getSearchGlobalsTreeNode().remove(node);
            }
            searchResultNodes.clear();
        }

    }

    /**
     * Returns the search node's path, followed by the path of each direct child that is not a
     * group node, that is, the single-global matches. Group copies are left out.
     */
    public ArrayList<TreePath> getPathsToSearchFolders() {
        ArrayList<TreePath> ret = new ArrayList<TreePath>();
        ret.add(getPathToRoot(getSearchGlobalsTreeNode()));
       for (int i=0; i<getSearchGlobalsTreeNode().getChildCount(); i++){
            TreeNode child = getSearchGlobalsTreeNode().getChildAt(i);
            if (!(child instanceof GlobalTreeNodes.GlobalGroupTreeNode))
                ret.add(getPathToRoot(child));
        }
        return ret;
    }

    private TreePath getPathToRoot(TreeNode aNode) {
            return new TreePath(getObjectListToRoot(aNode));
    }

    private TreeNode[] getObjectListToRoot(TreeNode aNode){
        return getObjectListToRoot(aNode, 0);
    }

    /**
     * Climbs the parent chain while counting depth, then fills the array from the root down on the
     * way back. For root, group, global, the call on the global reaches the root with depth 3 and
     * allocates three slots. It fills root at 0, group at 1 and global at 2. If the chain ends at
     * a null parent instead of the root, the array starts at the topmost node reached. A null
     * argument at depth 0 returns null.
     */
    protected TreeNode[]  getObjectListToRoot(TreeNode aNode, int depth) {
            TreeNode[]              retNodes;
            /* Check for null, in case someone passed in a null node, or
               they passed in an element that isn't rooted at root. */
            if(aNode == null) {
                    if(depth == 0)
                            return null;
                    else
                            retNodes = new TreeNode[depth];
            }
            else {
                    depth++;
                    if(aNode == getRoot())  {
                      retNodes = new TreeNode[depth];
                    }
                    else
                      retNodes = getObjectListToRoot(aNode.getParent(), depth);
                    retNodes[retNodes.length - depth] = aNode;
            }
            return retNodes;
    }

    /**
     * Replaces the search node's children with matches for strMatch. The old results are cleared
     * first, so a null or empty query leaves the search node empty.
     */
    public void generateSearchedGlobalsNodes(String strMatch) {
        clearSearchResults();

        if (strMatch == null) return;
        if ("".equals(strMatch)) return;

        // Quoting makes the text literal, and find() matches it anywhere while ignoring case. So
        // the query 12 matches the name Pump12 and also the id 3120.
        String strLiteralMatch = Pattern.quote(strMatch);
        Pattern namePattern = Pattern.compile(strLiteralMatch, Pattern.CASE_INSENSITIVE);
        Pattern idPattern = namePattern;
        // Name and id are tested separately, so a global matching both gets two result nodes. Each
        // match is inserted at index 0, so results appear in the reverse order of the key set's
        // iteration.
        for (IGlobal global : getGlobals()) {
            Matcher nameMatcher = namePattern.matcher(global.getName());
            if (nameMatcher.find()) {
                // A fresh node is built so that the node under the global's group keeps its own
                // parent.
                GlobalTreeNodes.GlobalTreeNode globalNode = new GlobalTreeNodes.GlobalTreeNode(global);
                globalNode.setParent(getSearchGlobalsTreeNode());

                getSearchGlobalsTreeNode().insert(globalNode, 0);
                searchResultNodes.add(globalNode);
                getModelSupport().fireChildAdded(getPathToRoot(getSearchGlobalsTreeNode()), getSearchGlobalsTreeNode().getIndex(globalNode), globalNode);
            }
            Matcher idMatcher = idPattern.matcher(Integer.toString(global.getId()));
            if (idMatcher.find()) {
                GlobalTreeNodes.GlobalTreeNode globalNode = new GlobalTreeNodes.GlobalTreeNode(global);
                globalNode.setParent(getSearchGlobalsTreeNode());

                getSearchGlobalsTreeNode().insert(globalNode, 0);
                searchResultNodes.add(globalNode);
                getModelSupport().fireChildAdded(getPathToRoot(getSearchGlobalsTreeNode()), getSearchGlobalsTreeNode().getIndex(globalNode), globalNode);
            }
        }
        // Collections.list copies the children, so changing the tree inside the loop does not
        // disturb the iteration. A matching group is copied under the search node, so the
        // original group stays in the tree.
        List<GlobalTreeNodes.GlobalGroupTreeNode> groupNodes = Collections.list(getRoot().children());
        for (GlobalTreeNodes.GlobalGroupTreeNode groupNode : groupNodes) {
            // The search node is itself a group node among the root's children, so it is skipped
            // by identity.
            if (groupNode == getSearchGlobalsTreeNode()) continue;
            Matcher nameMatcher = namePattern.matcher(groupNode.getGroupname());
            if (nameMatcher.find()) {
                // The copy gets new GlobalTreeNode children in the same order. The cast holds
                // because addGlobal only ever puts GlobalTreeNodes under these groups.
                GlobalTreeNodes.GlobalGroupTreeNode groupCopy = new GlobalTreeNodes.GlobalGroupTreeNode(groupNode.getGroupname());
                for (int i = 0; i < groupNode.getChildCount(); i++) {
                    GlobalTreeNodes.GlobalTreeNode childCopy = new GlobalTreeNodes.GlobalTreeNode(((GlobalTreeNodes.GlobalTreeNode) groupNode.getChildAt(i)).getGlobal());
                    childCopy.setParent(groupCopy);
                    groupCopy.insert(childCopy, i);
                }
                groupCopy.setParent(getSearchGlobalsTreeNode());
                getSearchGlobalsTreeNode().insert(groupCopy, 0);
                searchResultNodes.add(groupCopy);
                // Only the group copy is announced; its children are already attached when the
                // event fires.
                getModelSupport().fireChildAdded(getPathToRoot(getSearchGlobalsTreeNode()), getSearchGlobalsTreeNode().getIndex(groupCopy), groupCopy);
            }
        }
    }

    /**
     * Created on the first call; getObjectListToRoot stops its climb when it reaches this
     * instance.
     */
    @Override
    public GlobalTreeNodes.RootTreeNode getRoot() {
        if (root == null) {
           root = new GlobalTreeNodes.RootTreeNode();
        }
        return root;
    }

    @Override
    public Object getValueAt(Object node, int columnIndex) {
        // Root rows have no values, and group rows show only their name, in column 0. Any other
        // node is taken to be a GlobalTreeNode whose cells come from that column's Columns
        // constant.
        if (null == node) return null;

        if (node instanceof GlobalTreeNodes.RootTreeNode) return null;

        if (node instanceof GlobalTreeNodes.GlobalGroupTreeNode) {
            if (0 == columnIndex)
                return ((GlobalTreeNodes.GlobalGroupTreeNode)node).getGroupname();
            return null;
        }

        IGlobal sp = ((GlobalTreeNodes.GlobalTreeNode) node).getGlobal();
        if (null == sp) return null;

        return Columns.values()[columnIndex].getValue(sp);
    }

    @Override
    public Object getChild(Object node, int index) {
        // An index outside 0 to childCount-1 yields null instead of being passed to getChildAt.
        if (index < 0 || index >= getChildCount(node)) return null;

        return ((TreeNode)node).getChildAt(index);

    }

    @Override public int getChildCount(Object parent) { return ((TreeNode)parent).getChildCount(); }

    @Override public int getIndexOfChild(Object parent, Object child) { return ((TreeNode)parent).getIndex((TreeNode)child); }
    @Override public boolean isLeaf(Object node) {return ((TreeNode)node).isLeaf(); }
    @Override public void valueForPathChanged(TreePath path, Object newValue) { }

    @Override public void addTreeModelListener(TreeModelListener l) { getModelSupport().addTreeModelListener(l); }

    @Override public void removeTreeModelListener(TreeModelListener l) { getModelSupport().removeTreeModelListener(l); }

    public static final HighlightPredicate highlightPredicate = new HighlightPredicate() {
        @Override
        public boolean isHighlighted(Component component, ComponentAdapter adapter) {
            adapter.getValue();
            return false;
        }
    };

    /**
     * One constant per column, in display order. title is the localized header, type is what
     * getColumnClass reports, key is the English id returned by getColumnId, and getValue extracts
     * the cell from a global.
     */
    public static enum Columns {
        NAME_COL(messages.msg("Global.name"), String.class, "Name") {
            Object getValue(IGlobal g) {return g.getName();}
        },
        BLOCK_COL(messages.msg("Global.block"), String.class, "Block") {
            Object getValue(IGlobal g) {
                // Parameters of this type report their engine block. Any other global derives the
                // block from its id by integer division, e.g. id 3120 gives 3.
                if (g instanceof ITorrizaParameter) {
                    return ((ITorrizaParameter) g).getDataEngineParameter().getBlock();
                }
                return g.getId() / 1000;
            }
        },
        ID_COL(messages.msg("Global.id"), String.class, "ID") {
            Object getValue(IGlobal g) {return g.getId(); }
        },
        ABBR_COL(messages.msg("Global.abbreviation"), String.class, "Abbreviation") {
            Object getValue(IGlobal g) {return g.getAbbreviation(); }
        },
        UOM_COL(messages.msg("Global.units"), String.class, "Units") {
            // Null when the global has no value info or no display unit; otherwise the unit's
            // formatted text.
            Object getValue(IGlobal g) {return ((g.getValueInfo() == null) || (g.getValueInfo().getDisplayUnit() == null)) ? null : g.getValueInfo().getDisplayUnit().format();}
        };

        String title;
        String key;
        Class<?> type;
        abstract Object getValue(IGlobal g);
        Columns(String title, Class<?> type, String englishKey) {
            this.title = title;
            this.type = type;
            key = englishKey;
        }
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        return false;
    }

    @Override
    public void setValueAt(Object value, Object node, int column) {
    }

    @Override
    public String getColumnId(int column) {
        return Columns.values()[column].key;
    }

    @Override
    public int getHierarchicalColumn() {
        // The tree is drawn in column 0, the name column; -1 would only come from an empty enum.
        if (getColumnCount() == 0)
            return -1;
        return 0;
    }

}
