package com.torriza.consumer;

/**
 * Marker interface for objects that can be registered with a
 * {@linkplain ConsumerManager}.
 * 
 */
public interface IConsumer {

}
