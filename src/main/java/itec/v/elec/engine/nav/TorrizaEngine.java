/*
 * Abstract base for engine modules that declares the packet, parameter-read and program-mode
 * operations a subclass must supply. It also gives shared helpers: an ordering that puts two fixed
 * block and level pairs first, a lookup from return code to message, big-endian packing of a long
 * into bytes, and module-type detection. programParameter takes the tool serial, the total
 * tattle-tale and the ECM serial as byte arrays.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.util.Pair;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.EngineRequest;
import itec.v.elec.engine.Engines;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

abstract public class TorrizaEngine implements ITorrizaEngine {

	/**
	 * Packet base that also supplies a bus filter, since sendAndWait takes a packet together with
	 * a Bus.Filter.
	 */
	public static abstract class EnginePacket extends BluePacket {
		public EnginePacket(Protocol protocol, int id, int source, int destination, int priority, int len) {
			super(protocol, id, source, destination, priority, len);
		}

		public EnginePacket(Protocol protocol, int id, int source, int destination, int priority, byte[] buffer) {
			super(protocol, id, source, destination, priority, buffer);
		}

		abstract public Bus.Filter getFilter();
	}

	/**
	 * Message bundle shared by every instance; getPPMessage uses it to turn return codes into
	 * text.
	 */
	private static final Messages messages = Messages.getMessages(Resources.class);

	abstract public TorrizaParameter findSParameter(int block, int level);

	abstract public byte[] getValue(Packet reply);

	abstract public void setInPPProgMode(TorrizaParameter parameter, boolean inMode);

	abstract public void requestParameterTattleTale(TorrizaParameter engineParameter);

	abstract public void setTotalTattleTale(TorrizaParameter engineParameter, int totalTattleTale);

	abstract public void removeParameterFromMap(TorrizaParameter engineParameter);

	abstract public TorrizaResponse programParameter(TorrizaParameter parameter, byte[] toolSn, byte[] totalTattleTale, byte[] ecmSN);

	abstract public int getReturnCode(Packet reply);

	abstract public int getTotalTattleTales(Packet reply);

	abstract public boolean isRunning();

	abstract public void requestParameterValue(TorrizaParameter engineParameter);

	abstract public void send(Packet message);

	abstract public Packet sendAndWait(Packet packet, Bus.Filter filter, int timeout, int tries);

	abstract public boolean startPPProgMode(int reason);

	abstract public TorrizaParameter getECMSerialNumberParameter();

	abstract public boolean endPPProgMode();

	abstract public byte[] getECMSerialNumberPassword();

	/**
	 * The ECM serial number as read from the engine so far; null until it is read.
	 */
	abstract public String getECMSerialNumber();

	abstract public void delayPPProgCommand(int block);

	abstract public void markCurrentPasswordAsUsed();

	abstract public void setNewCustomerPassword();

	abstract public void resetTotalTattleTale();

	abstract public byte[] getTotalTattleTale();

	abstract public TorrizaParameter getEFRCParameter();

	abstract public EnginePacket createParameterRequestPacket(TorrizaParameter engineParameter, boolean tattleTale);

	abstract public void setLstPPModeMsgTime(int block, long time);

	/**
	 * Builds a new comparator on each call. Sorting with it puts block 82 level 1, then block 82
	 * level 3, ahead of all other parameters; the rest follow in block order, then level order.
	 */
	public Comparator<TorrizaParameter> getSpecialOrderParameterComparator() {
		return new Comparator<TorrizaParameter>() {

			// indexOf matches by Pair equality, so a parameter is special only if its block and
			// level equal a listed pair exactly; the position in this list sets the order among
			// special pairs.
			private final List<Pair<Integer, Integer>> specialOrderPairs = Arrays.asList(
					Pair.pair(82, 1),
					Pair.pair(82, 3)
					);

			public int compareSpecialOrder(TorrizaParameter o1, TorrizaParameter o2) {
				if(o1 == null) {
					return -1;
				} else if(o2 == null) {
					return 1;
				}
				int i1 = specialOrderPairs.indexOf(Pair.pair(o1.getBlock(), o1.getLevel()));
				int i2 = specialOrderPairs.indexOf(Pair.pair(o2.getBlock(), o2.getLevel()));
				if(i1 >= 0) {
					if(i2 >= 0) {
						// Both parameters are special, so list positions decide: (82,1) against
						// (82,3) gives 0 - 1 = -1.
						return i1 - i2;
					} else {
						return -1;
					}
				} else {
					if(i2 >= 0) {
						return 1;
					}
				}
				// Neither parameter is special, so the block difference decides, and the level
				// difference on a tie: (5,2) against (5,7) gives 0, then 2 - 7 = -5.
				int c = o1.getBlock() - o2.getBlock();
				return c == 0 ? (o1.getLevel() - o2.getLevel()) : c;
			}

			@Override
			public int compare(TorrizaParameter o, TorrizaParameter o1) {
				return compareSpecialOrder(o, o1);
			}
		};
	}

	/**
	 * Maps a program-mode return code to localized text. Codes 0 to 16 each have a key, and code 3
	 * uses a global key; any other code is formatted into the unknown-code message.
	 */
	public static String getPPMessage(int returnCode) {
		switch(returnCode) {
			case 0: return messages.msg("TorrizaEngine.case0");

			case 1: return messages.msg("TorrizaEngine.case1");

			case 2: return messages.msg("TorrizaEngine.case2");

			case 3: return messages.msg("Global.engine_running");

			case 4: return messages.msg("TorrizaEngine.case4");

			case 5: return messages.msg("TorrizaEngine.case5");

			case 6: return messages.msg("TorrizaEngine.case6");

			case 7: return messages.msg("TorrizaEngine.case7");

			case 8: return messages.msg("TorrizaEngine.case8");

			case 9: return messages.msg("TorrizaEngine.case9");

			case 10: return messages.msg("TorrizaEngine.case10");

			case 11: return messages.msg("TorrizaEngine.case11");

			case 12: return messages.msg("TorrizaEngine.case12");

			case 13: return messages.msg("TorrizaEngine.case13");

			case 14: return messages.msg("TorrizaEngine.case14");

			case 15: return messages.msg("TorrizaEngine.case15");

			case 16: return messages.msg("TorrizaEngine.case16");

			default: return messages.msg("TorrizaEngine.unknown", returnCode);
		}
	}

	/**
	 * Packs the low length bytes of input, most significant first: 0x0102 with length 3 gives
	 * {0x00, 0x01, 0x02}. A shorter length drops the high bytes, so 0x010203 with length 2 gives
	 * {0x02, 0x03}.
	 */
	public static byte[] convertLongToBytes(long input, int length){
	    byte[] output = new byte[length];
	    for(int i=0 ,j=length-1 ; i<length; i++,j--){
	        output[i] = (byte) ((input>>(8*j)) & 0xff);
	    }
	    return output;
	}
	
	abstract public void enqueueRequest(EngineRequest request);

	@Override
	public boolean detected(DEngine.ModuleType moduleType) {
		Engines engines = Engines.find(getDataEngine());
		return (engines.getPrimaryModuleType() == moduleType) || engines.getSecondaryModuleTypes().contains(moduleType);
	}
}
