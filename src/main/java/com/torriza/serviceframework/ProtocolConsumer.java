/*
 * Lets consumers receive the protocol used by the current vehicle.
 */
package com.torriza.serviceframework;

import com.torriza.consumer.IConsumer;

import itec.util.adapter.Protocol;

public interface ProtocolConsumer extends IConsumer {

	void setProtocol(Protocol protocol);
}
