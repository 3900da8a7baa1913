/*
 * Opens the store named by javax.jdo.option.ConnectionURL, falling back to db.url and then to a
 * built-in path. It prints every Role inside a transaction and then rolls the transaction back, so
 * nothing is written.
 */
package itec.biz.dlb;

import itec.biz.Role;
import itec.pos.Pos;
import itec.pos.PosFactory;

import javax.jdo.Transaction;

public class Roles {
    public static void main(String[] args) {
    	String url = System.getProperty("javax.jdo.option.ConnectionURL"
				, System.getProperty("db.url", "poet:/db/DLBUsers/objects.dat"));
    	Pos pm = (Pos) PosFactory.getPersistenceManagerFactory(url, true).getPersistenceManager();
    	Transaction myTxn = pm.currentTransaction();
    	myTxn.begin();
    	for (Role role : pm.findList(Role.class)) {
    		System.out.println(role);
    	}
    	myTxn.rollback();
    }
}
