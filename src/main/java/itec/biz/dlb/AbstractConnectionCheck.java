package itec.biz.dlb;

import com.torriza.vei.util.Resources;

import itec.biz.Application;
import itec.swing.BasicAuthenticator;
import itec.util.MapK;
import itec.util.Messages;
import itec.util.WrapK;

import java.awt.Frame;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decides online or offline login: a HEAD request to the site, then an authenticated request to
 * "acl" under the secure URL, then local user prompts when no credentials reached the server.
 * Every failure goes through loginFaliureAction.
 */
public abstract class AbstractConnectionCheck
{
static final Log logger = LogFactory.getLog( AbstractConnectionCheck.class );

protected enum LoginFaliureModes { CLOSED_DIALOG, EXPIRED_PASSWORD, NOT_ONLINE, NO_PERMISSIONS,
					OFFLINE_NO_USERS_IN_LOCALDB, OFFLINE_TOO_MANY_LOGIN_ATTEMPTS,
					SELENE_DEV_OVERRIDE };
private static final Messages msg = Messages.getMessages(Resources.class);
private boolean online;
private BasicAuthenticator authenticator;

protected void closeAuthenticatorDialog()
{
	if(authenticator!=null) authenticator.closeDialog();
}

/**
 * Show the specified site in an applicable browser.
 */
protected abstract void showDocument( URL document );


public void setExtraButtons(Collection<JButton> buttons)
{
additionalButtons = buttons;
}

private Collection<JButton> additionalButtons=null;

/**
* @return true if we were able to contact the controller.
*/
public boolean isOnline() { return online; }
/**
 * @param b change the online state, as specified.
 */
public void setOnline( boolean b )
{
	online = b ;
	// Passing true re-runs the whole check, which starts by resetting online to false, so the
	// stored state ends up as the check's result, not b.
	if(b) checkConnectionState();
	}

/**
 * This method sets up whatever is necessary for the other
 * checkConnectionState method call.
 *<BR>
 * This method sets up the authenticator for the TW and the DLB.
 */
public MapK<String,List<String>> initLogin()
{

	authenticator =
		new BasicAuthenticator( getDialogParent(),
				msg.msg("Global.OK"), msg.msg("Global.Cancel"),additionalButtons);
    // Installed as the JVM-wide default so the HTTP requests in checkConnectionState prompt
    // through this dialog.
    Authenticator.setDefault( authenticator );

	MapK<String,List<String>> headers = checkConnectionState();

    authenticator.setParent(getDialogParent());

	if ( authenticator.isCanceled() ) loginFaliureAction( LoginFaliureModes.CLOSED_DIALOG );

	return headers;
}

/**
* This method should be called from within the <code>initLogin</code>
* method call, and it should be called after the authenticator and 
* levelAccess are first set.
*/
public MapK<String,List<String>> checkConnectionState()
{
	// Only a 200–399 answer from "acl" that processHttpResponse accepts leaves this true.
	online = false;
	MapK<String,List<String>> headers = null;
    long minutesOff = 0;
	HttpURLConnection conn = null;
	// -1 stands for no response and fails the 200–399 test, so the secure request is skipped.
	int resp = -1;
	try {
		conn = (HttpURLConnection) getSite().openConnection();
		conn.setRequestMethod("HEAD");
        resp = conn.getResponseCode();
       	long serverTime = conn.getHeaderFieldDate("Date",0);
       	// Local clock minus the server Date header, in whole minutes: local 150000 ms ahead gives
       	// 2. Stays 0 when the header is absent, since 0 is the default passed above.
       	if( serverTime>0 ) minutesOff = (System.currentTimeMillis()-serverTime)/60000;
		conn.disconnect();
	} catch (ConnectException e) {
	} catch (Throwable e){
		logger.debug( e.getMessage()==null ? e.getClass().getName() : e.getMessage(), e );
	}

    boolean extraButton = false;
	boolean checkedPassword = false;
    // Any 2xx or 3xx, including an auth challenge answered with 3xx, counts as the server being
    // reachable.
    if ( resp<400 && resp>=200 )
	{
        try {
    		conn = (HttpURLConnection) new URL(getSecure(),"acl").openConnection();
            // This login's own authenticator: credentials kept for the default one would
            // otherwise be sent again without asking.
            conn.setAuthenticator(authenticator);
            conn.setAllowUserInteraction(true);
            resp = conn.getResponseCode();
			// A null response means no credentials were given through the dialog; extraButton then
			// skips every password prompt below.
			if(authenticator.getResponse()==null)  extraButton=true;
			else checkedPassword = true;
            online = resp>=200 && resp<400;
        } catch (ConnectException e) {
        } catch (Throwable e){
			logger.debug( e.getMessage()==null ? e.getClass().getName() : e.getMessage(), e );
		}
        // 403 from "acl" is treated as an expired password, while online stays false.
        if(resp==403)
          {
          loginFaliureAction( LoginFaliureModes.EXPIRED_PASSWORD );
          }

        if ( online )
		{
        	// Headers are returned only when online; otherwise the caller gets null.
        	headers = WrapK.wrap(conn.getHeaderFields());
        	if( !getLevelAccess().processHttpResponse(conn,getDialogParent(),
			authenticator.getResponse()==null?null:authenticator.getResponse().getPassword()) )
        	{
        		logger.warn("Failed to get valid response from server:");
	        	online = false;
        	}
        }
		// If opening the "acl" connection threw, conn still refers to the first connection.
		conn.disconnect();
    }

    // if user wanted to get web page or if we are already
	// offline (only case where we autheticate is the offline case)
	// then don't ask for passwords.
    if(extraButton==false)
		{
		// No credentials went to the server, so the password must be checked against locally known
		// users.
		if (checkedPassword==false)
			{
			// The way select works, when offline, is that the users' password must
			// be entered.  For development (selene.dev), not being hooked to the
			// server is reported as an override instead.
			if(!Boolean.getBoolean("selene.dev"))
				{
				// Offline login is possible only for users already in the local store.
				String[] allusers = AbstractAccess.allUsers();
				if ( allusers == null || allusers.length == 0)
	            	{
	            	// you have never logged in.  Arrgh!	   
	                loginFaliureAction( LoginFaliureModes.OFFLINE_NO_USERS_IN_LOCALDB);
	            	}
					else
					{ 
						// have accounts, loop until valid user and password entered
						int tries=0;
	            		PasswordAuthentication pa;
	            		// A new dialog, listing the local users, is built for each attempt.
	            		do {
	            			authenticator = new BasicAuthenticator(
								   getDialogParent(), msg.msg("Global.OK"), msg.msg("Global.Cancel"), 
								   allusers,additionalButtons );
							
	            			pa = authenticator.getPasswordAuthentication(
									msg.msg("AbstractConnectionCheck.unable_online") );
						   if(authenticator.getResponse()==null)
						 		{
						 		extraButton=true;
						 		break;
						 		}

	            			// loginFaliureAction is expected not to return; if it does, the
	            			// attempt count below still ends the loop.
	            			if ( authenticator.isCanceled() ) loginFaliureAction( LoginFaliureModes.CLOSED_DIALOG );

	            			// tries is 0, 1, 2 on the first three dialogs; the third entry is checked
	            			// here and ends the loop if wrong. A null pa ends it at once.
	            			if ( pa == null || ( tries++ > 1 && !getLevelAccess().setUsername(pa.getUserName(), pa.getPassword()) ) )
	            			{
								// The break keeps a null pa away from the loop condition if
								// loginFaliureAction returns.
								loginFaliureAction( LoginFaliureModes.OFFLINE_TOO_MANY_LOGIN_ATTEMPTS );
	           					break;
	            			}
	            		} while ( tries < 3 && !getLevelAccess().setUsername(pa.getUserName(), pa.getPassword()) );
				}
			}
			else if (!online) loginFaliureAction( LoginFaliureModes.SELENE_DEV_OVERRIDE );
		} 

		// Re-tested because the password loop can set extraButton.
		if(extraButton==false)
		{
    	// if it returns null and allUsers() is empty, we should exit.
    	String username = getLevelAccess().getUsername();
    	// NOT_ONLINE only when no user got set and no local users exist.
    	if ( username == null && ( AbstractAccess.allUsers()==null || AbstractAccess.allUsers().length==0 ) )
    		loginFaliureAction( LoginFaliureModes.NOT_ONLINE );

    	// if you are not a valid user, then you don't do anything and you can't log in.
    	if(!getLevelAccess().hasPermission())
    	  {
    	  loginFaliureAction( LoginFaliureModes.NO_PERMISSIONS );
    	  }

		// username may be null here if loginFaliureAction returned.
		Application.setDefaultUser( username );
		}
		}

    // Now allow some customized action after the login attempt:
	
    doLoginTimeChecks(minutesOff);

	return headers;
}

/**
 * Hook run after every check; does nothing by default. minutesOff is 0 when the server sent no
 * Date.
 */
protected void doLoginTimeChecks( long minutesOff ){}


/**
* This method should provide needed action to apply on fail of login.  
* This method should not return.
*/
protected abstract void loginFaliureAction( LoginFaliureModes mode );


/**
* @return AbstractAccess object
*/
public AbstractAccess getLevelAccess() { return levelAccess; }

private AbstractAccess levelAccess;

/**
 * Get the value of parent.
 * @return value of parent.
 */
public Frame getDialogParent() {return dialogParent;}
private Frame dialogParent;

/**
 * Get the value of site.
 * @return value of site.
 */
public URL getSite() {return site;}
private final URL site;

/**
 * Get the value of passwordSite.
 * @return value of passwordSite.
 */
public URL getPasswordSite() {return passwordSite;}
private final URL passwordSite;

/**
 * Get the value of secure.
 * @return value of secure.
 */
public URL getSecure() {return secure;}
private final URL secure;

/** Creates a new instance of AbstractConnectionCheck */
public AbstractConnectionCheck(
    AbstractAccess levelAccess, 
	Frame dialogParent, 
	URL site,
    URL passwordSite, URL secure )
{   
	this.levelAccess = levelAccess;
	this.dialogParent = dialogParent;
	this.site = site;
	this.passwordSite = passwordSite;
	this.secure = secure;
	additionalButtons=null;
}

/** Creates a new instance of AbstractConnectionCheck */
public AbstractConnectionCheck(
    AbstractAccess levelAccess, 
	Frame dialogParent, 
	URL site,
    URL passwordSite, URL secure,
    Collection<JButton> additionalButtons )
{   
	this.levelAccess = levelAccess;
	this.dialogParent = dialogParent;
	this.site = site;
	this.passwordSite = passwordSite;
	this.secure = secure;
	this.additionalButtons=additionalButtons;
}

}
