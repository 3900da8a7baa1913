package itec.util.incident;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * can accumulate bullets (queue of handlers) and execute them all together.
 */
public class SemiAutomatic extends Gun implements Runnable, ActionListener
{ 
	/**
	 * Only used to trace each batch as it fires.
	 */
	static final Log logger=LogFactory.getLog(SemiAutomatic.class);
	/** set while the queued bullets are being fired */
	private boolean firing=false;
	/** the queued bullets */
    private RemovableArrayList<Bullet> bullets=new RemovableArrayList<Bullet>();
    /** exposes the protected removeRange of ArrayList */
    static private class RemovableArrayList<T> extends ArrayList<T>
    {
        /**
         * ArrayList.removeRange is protected, so this subclass widens it to public so fire() can
         * drop a fired batch in one call.
         */
        public void removeRange(int fromIndex, int toIndex)
        {
            super.removeRange(fromIndex,toIndex);
        }
    }

	/** I hold onto the bullets for you so you don't have to*/
    public void fire(Bullet bullet)
    {
        synchronized(bullets)
        {
            bullets.add(bullet);
        }
    }

    /**
     * fires all bullets queued so far and removes them from the queue
     */
    public void fire()
    {
        int sz;
        // The batch size is taken under the lock. Bullets queued while the batch fires are not in
        // it and wait for the next fire().
        synchronized(bullets)
        {
            // A second caller returns at once instead of firing the same bullets twice.
            if(firing)
                return; //someone has already called fire on this gun
            firing=true;
            sz=bullets.size();
        }
        if(sz>0)
        {
        	if(logger.isTraceEnabled())
        		logger.trace("Firing "+this);
            for(int i=0;i<sz;i++)
            	super.fire(bullets.get(i));
            synchronized(bullets)
            {
                // Removes only the bullets just fired and keeps any queued since.
                bullets.removeRange(0,sz);
            }
        }
        // Cleared under the same lock that set it, so a later fire() sees the change.
        synchronized(bullets)
        {
            firing=false;
        }
    }

	/**A method remotely fire all the rounds...*/
	public void actionPerformed(ActionEvent e) {
		fire();
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		fire();
	}
}
