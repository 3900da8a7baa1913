/*
 * Consumer type told through setEngine which engine to work with.
 */
package itec.blue;

import com.torriza.consumer.IConsumer;

import itec.v.elec.engine.SEngine;

public interface SEngineConsumer extends IConsumer
{

   public void setEngine(SEngine engine);
}
