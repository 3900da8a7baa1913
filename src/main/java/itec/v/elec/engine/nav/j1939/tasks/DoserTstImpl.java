/*
 * Runs an engine test over J1939 by sending a start request to the module and then tracking the
 * test's status from the module's replies. execute() sends the start message and waits for a reply
 * that passes the message filter. On a zero code it starts a bus thread that passes each later
 * matching reply's code to setReturnCode. setReturnCode keeps the test active only for codes 0 and
 * 0xff and stops it on any other code.
 */
package itec.v.elec.engine.nav.j1939.tasks;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.SResponse;

import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.v.elec.engine.nav.tasks.TorrizaTestResponse;
import itec.v.elec.engine.nav.tasks.SEngineTstImpl;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class DoserTstImpl extends SEngineTstImpl
{
	private static final Logger log = Logger.getLogger(DoserTstImpl.class);
	private static final Messages messages = Messages.getMessages(Resources.class);

	/**
	 * optional test data up to 4 bytes, sent in bytes 4-7 of the start message
	 */
	private byte[] testData;
	/**
	 * Built on the first getMessageFilter call and then reused, so it keeps the module address
	 * given in that first call.
	 */
	private Bus.Filter messageFilter;

	public DoserTstImpl(int id, String name, String sessionName)
	{
		super(id, name, sessionName);
	}

	@Override
	public void setReturnCode(int returnCode)
	{
		super.setReturnCode(returnCode);

		boolean wasActive = isActive();
		setActive(isReturnCodeActive(returnCode));

		if (!isActive())
			stop();

		// Any call that leaves the test active returns here. An active run that ends is logged,
		// but setActive(false) has already notified its completion, so only a test that was
		// already inactive is notified here.
		if (isActive())
			return;

		log.info("Test " + getName() + " (" + getId() + ")" + " return code is (" + returnCode + "): " + getResult());

		if (!wasActive)
			sendCompleteNotify();
	}

	protected boolean isReturnCodeActive(int returnCode)
	{
		// Codes 0 and 0xff keep the test running, and every other code ends it.
		return returnCode == 0 || returnCode == 0xff;
	}

	protected int getModuleDefaultAddress()
	{
		return 0x3d;
	}

	@Override
	public SResponse execute()
	{
		SResponse superResponse = super.execute();
		if (!superResponse.isSuccess())
			return superResponse;

		init();

		TorrizaTestResponse navResp = sendStartTestMessage(getModuleDefaultAddress());
		int rc = navResp.getCode();
		if (rc == -1) // no response from module
		{
			sendCompleteNotify();
		}
		else
		{
			// A cancellation reply (6) is returned to the caller without being recorded through
			// setReturnCode, so it does not stop the test here.
			if (rc != 6)
				setReturnCode(rc);

			if (rc == 0)
			{
				startBusThread();
			}
		}

		return navResp;
	}

	protected TorrizaTestResponse sendStartTestMessage(int moduleAddress)
	{
		byte[] data = new byte[8];
		// Unused bytes stay 0xff, and byte 0 carries the test id that the reply filter checks. For
		// example, testData {1, 2} gives id, ff, ff, ff, 1, 2, ff, ff, while test data longer than
		// four bytes is left out entirely.
		Arrays.fill(data, (byte) 0xff);

		data[0] = (byte) getId();
		if (testData != null && testData.length <= 4)
			System.arraycopy(testData, 0, data, 4, testData.length);

		Packet packet = PacketImpl.newPacket(Protocol.J1939, 0xe300 | moduleAddress, 0xf9, moduleAddress, 0x6, data);
		Packet response = sendAndWait(packet, getMessageFilter(moduleAddress), 4000, 3);

		if (response != null)
		{
			// Byte 2 of the reply is the module's return code: 6 is a user cancellation, any other
			// nonzero value is a failure and 0 is a started test. No reply yields -1.
			int returnCode = response.get8(2);
			if (returnCode == 6)
			{
				log.info("User Requested Cancellation " + getId());
				return new TorrizaTestResponse(returnCode, getResult(returnCode));
			}
			else if (returnCode != 0)
			{
				log.error("Failure starting test " + getId() + "; " + getResult(returnCode));
				return new TorrizaTestResponse(returnCode, getResult(returnCode));
			}
			else
			{
				log.info("Success starting test " + getId());
				return new TorrizaTestResponse(0, messages.msg("Global.success"));
			}
		}
		else
			log.info("Failure starting test " + getId());

		return new TorrizaTestResponse(-1, messages.msg("Global.timeout"));
	}

	@Override
	protected void startBusThread()
	{
		// Allows at most one listener thread per test, and none when there is no bus.
		if (getBusThread() != null || getBus() == null)
			return;

		setBusThread(new BusThread(getClass().getName(), getBus())
		{
			@Override
			public void process(Packet packet)
			{
				if (getMessageFilter(getModuleDefaultAddress()).matches(packet))
					setReturnCode(packet.get8(2));
			}
		});
		getBusThread().start();
	}

	protected Bus.Filter getMessageFilter(final int moduleAddress)
	{
		if (messageFilter == null)
		{
			messageFilter = new Bus.Filter()
			{
				@Override
				public boolean matches(Packet p)
				{
					// Matches only 0xfed0 messages from the given module whose byte 0 echoes this
					// test's id.
					return p.getId() == 0xfed0 && p.getSourceAddress() == moduleAddress && p.get8(0) == getId();
				}
			};
		}

		return messageFilter;
	}

	@Override
	public Protocol getProtocol()
	{
		return Protocol.J1939;
	}

	public byte[] getTestData()
	{
		return testData;
	}

	public void setTestData(byte[] testData)
	{
		this.testData = testData;
	}

}
