/*
 * Gives the KWP2000 signal groups one call that sends raw request bytes and waits for the answer,
 * and access to the two group helpers they share with the engine.
 */
package itec.v.elec.engine.global.kw2k;

import itec.util.adapter.Packet;
import itec.v.elec.engine.global.EcuInfoGroupHelper;
import itec.v.elec.engine.global.IGlobalEngine;
import itec.v.elec.engine.global.LidGroupHelper;

/**
 * A global engine that is read over KWP2000. Its signal groups send their requests through it and
 * use its helpers to build and check the messages.
 */
public interface KWP2KEngine extends IGlobalEngine {

    /**
     * Sends the request message to the engine and waits for its answer; null when none came.
     */
    Packet smartMsgSendAndWait(byte[] message);

    LidGroupHelper getLidGroupHelper();

    EcuInfoGroupHelper getEcuInfoGroupHelper();
}
