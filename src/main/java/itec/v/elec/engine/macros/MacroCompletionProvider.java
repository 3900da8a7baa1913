/*
 * Supplies dotted-name autocompletion for a text component from a tree of completions, one tree
 * level per path segment. Entries are added or cleared by segment path, and a new entry can only
 * hang below segments that already exist. On each request, the word typed before the caret is
 * split at dots and its leading segments are walked down the tree. If the text ends in a dot,
 * every child of the last segment is offered; otherwise the children whose key starts with the
 * last partial segment are offered.
 */
package itec.v.elec.engine.macros;

import com.google.common.base.Joiner;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.fife.ui.autocomplete.BasicCompletion;
import org.fife.ui.autocomplete.Completion;
import org.fife.ui.autocomplete.CompletionProviderBase;
import org.fife.ui.autocomplete.ParameterizedCompletion;

public class MacroCompletionProvider extends CompletionProviderBase {
  private static final Logger logger = Logger.getLogger(Macros.class);

  @Override
  public char getParameterListEnd() {
    return ')';
  }

  @Override
  public String getParameterListSeparator() {
    return ", ";
  }

  @Override
  public char getParameterListStart() {
    return '(';
  }

  /**
   * Looks back at most 1024 characters from dot and returns the trailing run of word characters
   * and dots. It returns null when the text before dot does not end in such a run; e.g. "x =
   * engine.rp" yields "engine.rp".
   */
  public String getAlreadyEnteredText(JTextComponent comp, int dot) {
    String text;
    int start = Math.max(0, dot - 1024);
    try {
      text = comp.getText(start, dot - start);
    } catch (BadLocationException e) {
      // An unreadable range is treated as empty text, which makes the method return null.
      text = "";
      logger.warn("Failed to identify already entered text.", e);
    }

    Matcher matcher = Pattern.compile("[\\w\\d\\.]+$").matcher(text);
    return matcher.find() ? matcher.group() : null;
  }

  @Override
  public List<Completion> getCompletionsAt(JTextComponent comp, Point p) {
    return getCompletions(comp, comp.viewToModel(p));
  }

  @Override
  public List<ParameterizedCompletion> getParameterizedCompletions(
      JTextComponent tc) {
    return null;
  }

  @Override
  protected List<Completion> getCompletionsImpl(JTextComponent comp) {
    return getCompletions(comp, comp.getCaret().getDot());
  }

  /**
   * All but the last token are walked down the tree; a missing segment leaves the result empty.
   */
  private List<Completion> getCompletions(JTextComponent comp, int dot) {
    List<Completion> accumulator = new ArrayList<Completion>();
    String alreadyEnteredText = getAlreadyEnteredText(comp, dot);
    if (alreadyEnteredText != null) {
      // split drops trailing empty strings, so "engine." gives [engine] and the ending dot is
      // checked on the text instead. A lone "." gives no tokens and therefore no completions.
      String[] tokens = alreadyEnteredText.split("\\.");
      CompletionTreeNode completions = completionTree;
      for (int i = 0; i < tokens.length - 1 && completions != null; ++i) {
        completions = completions.map.get(tokens[i]); 
      }
      if (tokens.length > 0 && completions != null) {
        // e.g. "engine.": no tokens are walked, the node for engine is looked up, and every child
        // under it is offered.
        if (alreadyEnteredText.endsWith(".")) {
          completions = completions.map.get(tokens[tokens.length - 1]);
          if (completions != null) {
            for (CompletionTreeNode comps : completions.map.values()) {
              accumulator.add(comps.completion);
            }
          }
        } else {
          // e.g. "engine.rp": the walk reaches the engine node, and each child whose key starts
          // with rp is offered, in no fixed order.
          String last = tokens[tokens.length - 1];
          for (Map.Entry<String, CompletionTreeNode> entry : completions.map.entrySet()) {
            if (entry.getKey().startsWith(last)) {
              accumulator.add(entry.getValue().completion);
            }
          }
        }
      }
    }
    return accumulator;
  }

  /**
   * completion is what is offered for this segment, and map holds the child segments by name; the
   * root carries no completion.
   */
  private static class CompletionTreeNode {
    public final Completion completion;
    public final Map<String, CompletionTreeNode> map = Collections.synchronizedMap(new HashMap<String, CompletionTreeNode>());
    public CompletionTreeNode(Completion c) {
      this.completion = c;
    }   
  }

  private final CompletionTreeNode completionTree = new CompletionTreeNode(null);

  public void add(Completion c, String...path) {
    add(c, Arrays.asList(path));
  }

  public void add(Completion c, List<String> path) {
    add(completionTree, c, path);
  }

  /**
   * Builds a BasicCompletion whose text is the full dotted path; e.g. ("engine", "rpm") inserts
   * "engine.rpm".
   */
  public void add(String...path) {
    add(completionTree, new BasicCompletion(this, Joiner.on('.').join(path)), Arrays.asList(path));
  }

  /**
   * Recurses one segment at a time, and only the last segment creates a node, so every earlier
   * segment must already exist. Otherwise a warning is logged and nothing is added. A repeated
   * last segment is replaced by a new node with an empty child map, which drops the entries below
   * it.
   */
  private void add(CompletionTreeNode completionNode, Completion completion, List<String> path) {
    int size = path.size();   
    if (size > 0) {
      String first = path.get(0);
      CompletionTreeNode completionProvider = completionNode.map.get(first);
      if (path.size() == 1) {
        if (completionProvider != null) {
          logger.debug("overspecified:" + first + " in " + path);
        }
        completionProvider = new CompletionTreeNode(completion);   
        completionNode.map.put(first, completionProvider);
      } else if (completionProvider == null) {
        logger.warn("Missing completion path:" + path);
      } else {
        add(completionProvider, completion, path.subList(1, size)); 
      }
    } else {
      logger.warn("incomplete path");
    }
  }

  @Override
  public String getAlreadyEnteredText(JTextComponent comp) {
    return getAlreadyEnteredText(comp, comp.getCaret().getDot());
  }

  public void clear(String...path) {
    clear(Arrays.asList(path));
  }

  /**
   * Walks to the parent of the last segment and removes that entry, taking its whole subtree with
   * it.
   */
  public void clear(List<String> path) {
    CompletionTreeNode completionTreeNode = completionTree;
    for (int i = 0; i < path.size() - 1; ++i) {
      completionTreeNode = completionTreeNode .map.get(path.get(i));
    }
    completionTreeNode.map.remove(path.get(path.size() - 1));
  }

  public String toDebug() {
    return completionTree.toString();
  }

}
