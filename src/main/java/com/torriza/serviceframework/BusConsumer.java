/*
 * Lets a consumer be handed a Bus through setBus.
 */
package com.torriza.serviceframework;

import com.torriza.consumer.IConsumer;

import itec.util.adapter.Bus;

public interface BusConsumer extends IConsumer {
	public void setBus(Bus bus);
}
