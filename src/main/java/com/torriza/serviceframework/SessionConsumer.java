/*
 * Lets consumers receive the current service framework session.
 */
package com.torriza.serviceframework;

import com.torriza.consumer.IConsumer;
import com.torriza.serviceframework.sessions.SFSession;

public interface SessionConsumer extends IConsumer {

	void setSession(SFSession currentSession);

}
