/*
 * Feature with paired start and stop calls and no other members.
 */
package itec.v.elec.engine.feature;

import itec.v.elec.engine.EngineFeature;

public interface HeartBeatFeature extends EngineFeature {
    void start();
    void stop();
}
