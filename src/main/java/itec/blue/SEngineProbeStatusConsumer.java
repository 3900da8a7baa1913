/*
 * Consumer type told through setNewProbeStatus of each new EngineProber probe status.
 */
package itec.blue;

import com.torriza.consumer.IConsumer;

public interface SEngineProbeStatusConsumer extends IConsumer
{
   public void setNewProbeStatus(final EngineProber.ProbeStatus status);
}
