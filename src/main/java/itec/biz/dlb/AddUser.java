/*
 * Command-line tool that makes sure a DLBContact exists for a name (by default the user.name
 * system property) in the database at the given URL, then adds it to every stored Role, all in one
 * transaction.
 */
package itec.biz.dlb;

import itec.biz.Contact;
import itec.biz.Role;
import itec.pos.Pos;
import itec.pos.PosFactory;

import java.util.Iterator;

import javax.jdo.JDOHelper;

public class AddUser {
   
   public static void main( String[] args ) {
      // One or two arguments only; anything else prints usage and exits with status -1.
      if ( args.length < 1 || args.length > 2 ) {
         System.err.println( "AddUser db_url [username]" );
         System.exit(-1);
      }
      String name = args.length > 1 ? args[1] : System.getProperty("user.name");
      Pos pm = Pos.getPos(
         PosFactory.getPersistenceManagerFactory( args[0] ).getPersistenceManager()
      );
      pm.currentTransaction().begin();
      DLBContact user = Contact.findContact( pm, name, DLBContact.class );
      // findContact hands back a transient contact for a name that isn't stored yet
      if ( !JDOHelper.isPersistent( user ) ) {
         System.out.println( "Adding user: "+name );
         pm.makePersistent(user = new DLBContact( name ) );
      } else {
         System.out.println( "User already exists: "+name );
      }
      Iterator<Role> i = pm.findAll( Role.class ); 
      // With no roles, the user is still stored but gets no role membership.
      if ( i.hasNext() ) {
         while (i.hasNext() ) {
            Role r = i.next();
            System.out.println("Adding user to "+r.getName()+" role");
            r.addContact( user );
         }
      } else {
         System.out.println( "No Roles Found" );
      }
      // Nothing is written to the database until this commit.
      pm.currentTransaction().commit();
      pm.close();
   }
   
}
