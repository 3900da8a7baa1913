/*
 * Wraps an interface implementation in a java.lang.reflect.Proxy that hands calls made off the
 * Swing event thread to the EDT. Void methods are queued with invokeLater and return at once,
 * while others block in invokeAndWait until the result is ready. Exec carries the return value or
 * the thrown error from the EDT back to the caller. Calls already on the EDT, and methods the
 * interface does not declare, such as those inherited from Object, run directly on the calling
 * thread.
 */
package itec.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/**
 * Creates a proxy that runs interface calls made outside the EDT on the EDT.
 * Void methods are queued; non-void methods wait for their result.
 */
public class SwingProxy
{

    /**
     * Catches every throwable inside run and keeps it with the return value, so the handler can
     * rethrow it on the calling thread after invokeAndWait.
     */
    private static abstract class Exec implements Runnable
    {
        Object rtn;
        Throwable error;
        
        public abstract Object exec() throws Exception;
        
        public void run() 
        {
            try
            {
                rtn = exec();
            }
            catch (Throwable t)
            {
                error = t;
            }
        }
    }
    
    /**
     * Creates a proxy instance of an interface that guarantees that Swing is 
     * not called outside of the EDT.
     * 
     * @param <T> Element type.
     * @param interfaceType Interface class type.
     * @param impl Implementation.
     * @return Proxy.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(final Class<T> interfaceType, final T impl)
    {
        // The proxy is defined in the implementation's class loader and implements only
        // interfaceType.
        return (T) Proxy.newProxyInstance(impl.getClass().getClassLoader(), new Class[] { interfaceType }, 
                new InvocationHandler()
                {

                    public Object invoke(Object proxy, final Method method, final Object[] args)
                            throws Throwable
                    {
                        if (!SwingUtilities.isEventDispatchThread() && Arrays.asList(interfaceType.getMethods()).contains(method)) 
                        {
                            Exec r = new Exec()
                            {
                                
                                public Object exec() throws Exception
                                {
                                    return method.invoke(impl, args);
                                }
                            };
                            if (method.getReturnType() == void.class) 
                            {
                                // A queued void call usually has not run yet when the check below
                                // happens, so it returns null at once and its errors do not reach
                                // the caller.
                                SwingUtilities.invokeLater(r);
                            }
                            else
                                SwingUtilities.invokeAndWait(r);
                            if (r.error != null)
                                throw r.error instanceof InvocationTargetException ? r.error.getCause() : r.error;
                            return r.rtn;
                        } 
                        else 
                        {
                            try
                            {
                                return method.invoke(impl, args);
                            }
                            catch (InvocationTargetException e)
                            {
                                // Same unwrapping for direct calls.
                                throw e.getCause();
                            }
                        }
                    }
                });
    }
}
