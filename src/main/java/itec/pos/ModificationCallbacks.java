/*
 * Declares one hook, jdoPreModify, that implementing classes supply.
 */
package itec.pos;

public interface ModificationCallbacks {
  void jdoPreModify();
}
