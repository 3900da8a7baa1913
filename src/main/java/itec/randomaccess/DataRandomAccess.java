/*
 * Combines typed DataInput and DataOutput methods with the RandomAccess contract.
 */
package itec.randomaccess;

import java.io.DataInput;
import java.io.DataOutput;

public interface DataRandomAccess extends DataInput, DataOutput, RandomAccess {



}
