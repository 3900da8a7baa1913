/*
 * JDO exception for a violated constraint, optionally carrying the failed object and a nested
 * cause.
 */
package itec.pos;

import javax.jdo.JDOException;

public class ConstraintViolation extends JDOException {
  public ConstraintViolation(String msg, Object failed) {
    super(msg,failed);
  }
  public ConstraintViolation(String msg) {
    super(msg);
  }
  public ConstraintViolation(String msg, Throwable nested, Object failed) {
    super(msg,nested, failed);
  }
}
