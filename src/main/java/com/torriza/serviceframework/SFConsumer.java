package com.torriza.serviceframework;

import com.torriza.consumer.IConsumer;

/**
 *  Interface to be implemented by consumers that receive the service framework.
 *
 * @param <T> the generic service framework type.
 * @param <CM> the generic ConsumerManager type.
 */
public interface SFConsumer<
		T extends ServiceFramework<T, CM>, 
		CM extends SFConsumerManager<T, CM>
		> extends IConsumer {

	/**
	 *  Inject the service framework associated with the consumer.
	 *
	 * @param sf the service framework.
	 */

	public void setServiceFramework(T sf);
	
}
