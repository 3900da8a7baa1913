/*
 * Wraps each request so that every ServletSupport it opened is committed when the chain returns
 * normally, and rolled back if the chain or a commit throws. A thread-local holds the current
 * request, so code on the same thread can get a ServletSupport without passing the request.
 */
package itec.pos;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Managed Commits and Rollbacks.
 */
public class ServletSupportFilter implements Filter
{
	public void init ( FilterConfig filterConfig ) throws ServletException
	{
	}

	public void destroy () {}

	private static ThreadLocal < ServletRequest > requests = new ThreadLocal < ServletRequest > ();

	public void doFilter ( ServletRequest servletRequest , ServletResponse servletResponse , FilterChain filterChain ) throws IOException , ServletException
	{
		try
		{
			requests.set ( servletRequest );
			filterChain.doFilter ( servletRequest , servletResponse );
			ServletSupport.commit ( servletRequest );
		}
		finally
		{
			requests.remove ();
			// Commit has already unregistered what it finished, so this only rolls back what is
			// left after an exception.
			ServletSupport.rollback ( servletRequest );
		}
	}

	public static ServletSupport getServletSupport ( boolean rollback )
	{
		return ServletSupport.getServletSupport ( requests.get () , rollback );
	}
}
