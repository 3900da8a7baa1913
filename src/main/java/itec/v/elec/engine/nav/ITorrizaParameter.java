/*
 * Engine parameter addressed by block and level, with an optional tattle-tale count, a blocking
 * read and a link to its engine.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.vehicle.elec.SParameter;

import itec.v.elec.engine.DataEngineParameter;

public interface ITorrizaParameter extends SParameter {

	Object getSyncValue(long timeout);

	int getBlock();

	int getLevel();

	boolean isHasTattleTale();

	int getTattleTale();

	DataEngineParameter getDataEngineParameter();

	ITorrizaEngine getEngine();

}
