package itec.util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Hydra Queue is a tolerant SPMC (Single Producer Multiple Consumer) queue.
 * 
 * Its implementation is similar to a linked list but the access protocol differs.
 * 
 * Items may be taken out of order.
 * 
 * Items can be put in using the addToOthers(T o) method or
 * queued directly by using the add(T o) method.
 */
public class HydraQueue<T>
{
	/**
	 * addToOthers recurses once per element after the head. Past this depth the value is dropped
	 * with a message, which keeps the recursion bounded.
	 */
	private static final int MAX_DEPTH=640;
    /**
     * The Head of this instance of the queue.
     */
    private Element<T> head;

    /**
     * An item in the linked list.
     */
    private static class Element<T>
    {
        private T value;
        private HydraQueue<T> masterQueue;
        private Element<T> next;

        
        private Element(T o,Element<T> nextElement,HydraQueue<T> master)
        {
            value=o;
            next=nextElement;
            masterQueue=master;
        }
        
        /**
         * Waits while this element is the tail, until the given end time.
         * 
         * @throws InterruptedException
         */
        private synchronized void waitForData(long end) throws InterruptedException
        {
        	// The loop repeats because wait can return before data arrives or before the end time.
        	while(isTail())
        	{
        		long w=end-System.currentTimeMillis();
        		if(w>0)
        		{
        			wait(w);
        		}
        		else break;
        	}
        }
        
        /**
         * A tail element takes the value in place, which every view sharing it then sees.
         * Otherwise the result is a fresh chain of copies of this view's elements leading to the
         * new tail, so this view skips the value while other views reach it through the shared
         * originals.
         */
        private Element<T> addToOthers(T o,int depth)
        {
        	Element<T> rtn;
        	
        	if(depth>MAX_DEPTH)
        	{
        		System.err.println("Queue Depth exceded:"+depth+" dropped:"+o);
        		rtn=this;
        	}
        	else
        	{
        		/* If we are the tail then insert the element here. */
    			synchronized(this)
    			{
		            if(isTail())
		            {
		            	value=o;
		            	next=new Element<T>(null,null,masterQueue);
		            	// The master queue's head always sits on the newest empty tail, so
		            	// newHead() sees only items added after it is called.
		            	masterQueue.setHead(next);
		            	rtn=next;
		            	// Wakes consumers blocked in waitForData on this element.
		            	notifyAll(); 
		            }
		            else
		            {
		            	rtn=null;
		            }
    			}
            	
            	/* Not the tail: pass the value on down the list and
            	 * put a copy of this element's value in front of the result.
            	 */
            	if(rtn==null)
            	{
    				rtn=new Element<T>(value,next.addToOthers(o,depth+1),masterQueue);
            	}
        	}
        	
        	return rtn;
        }
        
        /**
         * Fills the shared tail, so every view that reaches it sees the value, including this one.
         */
        private void add(T o)
        {
        	synchronized(this)
        	{
	        	if(this.isTail())
	        	{
	            	value=o;
	            	next=new Element<T>(null,null,masterQueue);
	            	masterQueue.setHead(next);
					notifyAll();
					return;
	        	}
        	}
        	// The element's lock is released before moving on, so only one element is locked at a
        	// time.
        	next.add(o);
        }
        
        private boolean isTail()
        {
        	return next==null;
        }
    }

    public HydraQueue()
    {
        setHead(new Element<T>(null,null,this));
    }

    private HydraQueue(Element<T> e)
    {
        setHead(e);
    }
    
    
    private void setHead(Element<T> element)
    {
    	head=element;
	}

	public HydraQueue<T> getMasterQueue()
    {
        return head.masterQueue;
    }

    /**
     * The new view starts at the current tail, so it receives only later items.
     */
    public HydraQueue<T> newHead()
    {
        return new HydraQueue<T>(head.masterQueue.head);
    }
    
    @Override
    public HydraQueue<T> clone()
    {
        // The copy shares the elements but has its own head and lock, so each copy consumes
        // independently.
        return new HydraQueue<T>(head);
    }
    

	private ReentrantLock headLock=new ReentrantLock();
    
    public void addToOthers(T o)
    {
    	headLock.lock();
		try{setHead(head.addToOthers(o,0));}
    	finally{headLock.unlock();}
    }
	
	public void add(T o)
    {
    	headLock.lock();
		try{head.add(o);}
    	finally{headLock.unlock();}
    }
    
    /**
     * A negative timeout waits without limit. Returns null on timeout or interrupt.
     */
    public T take(int timeout)
    {
        try{
        	long end=(timeout<0)?Long.MAX_VALUE:(System.currentTimeMillis()+timeout);
        	
        	for(;;)
        	{
        		Element<T> h=head;
        		h.waitForData(end);
        		// The element may have been filled while waiting, even if the end time has passed.
        		if(!h.isTail())
        		{
        			headLock.lock();
        			try{
        				// another consumer may have moved the head meanwhile
        				if(head==h)
        				{
        					setHead(h.next);
        					return h.value;
        				}
        			}finally{
        				headLock.unlock();
        			}
        		}
        		else if(System.currentTimeMillis()>end) return null;
        	}
        }catch(InterruptedException e){}
    
        return null;
    }

    public int size()
    {
    	int i=0;
        // Counts the filled elements from this view's head. The empty tail is not counted.
        for(Element<T> h=head;!h.isTail();h=h.next,i++);
        return i;
    }
    
    @Override
    public String toString()
    {
    	StringBuffer sb=new StringBuffer("\n\t");
    	Element<T> h=head;
    	int size=0;
    	if(!h.isTail())
    	{
    		size++;
    		sb.append(h.value);
    		for(h=h.next;h.next!=null;h=h.next)
    		{
    			size++;
    			sb.append("\n\t -> ").append(h.value);
    		}
    	}
    	return "HydraQueue: size="+size+" "+sb.toString();
    }
}
