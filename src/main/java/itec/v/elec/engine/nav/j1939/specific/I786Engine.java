/*
 * An I764Engine variant that reports the J1939 500K protocol. When asked for a
 * DosingSystemTstFeature class it answers with a new instance on each call; every other request
 * falls through to I764Engine.
 */
package itec.v.elec.engine.nav.j1939.specific;

import itec.util.adapter.J1939Protocol;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.EngineFeature;
import itec.v.elec.engine.EngineType;
import itec.v.elec.engine.feature.DosingSystemTstFeature;

public class I786Engine extends I764Engine {
	
	public I786Engine(EngineType type) {
		super(type);
	}
	
	@Override
	public Protocol getProtocol() {
		return J1939Protocol.PROTOCOL_500K;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends EngineFeature> T getFeature(Class<T> cls) {
		if ( DosingSystemTstFeature.class.isAssignableFrom(cls)) {
			return cls.cast(new DosingSystemTstFeature());
		}
		
		return super.getFeature(cls);
	}
}
