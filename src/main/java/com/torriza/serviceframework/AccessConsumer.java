/*
 * Lets a consumer be handed an Access object through setAccess.
 */
package com.torriza.serviceframework;

import com.torriza.consumer.IConsumer;
import com.torriza.vei.permission.Access;

public interface AccessConsumer extends IConsumer {
	public void setAccess(Access access);
}
