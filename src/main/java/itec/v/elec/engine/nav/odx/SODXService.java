/*
 * Runs one diagnostic service on a module: it builds the request from the service definition,
 * sends it over the bus and decodes the reply into one of the defined response messages. The
 * request and response messages are created lazily, once, and then reused, so parameter values
 * read from them reflect the latest execution.
 */
package itec.v.elec.engine.nav.odx;

import com.google.common.base.Preconditions;

import itec.util.Mapping;
import itec.util.adapter.Bus;
import itec.util.adapter.ISO15765Translator;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.v.elec.odx.DODXResponse;
import itec.v.elec.odx.DODXService;

import java.util.Collection;

import org.apache.log4j.Logger;

public class SODXService {

	private static Logger logger = Logger.getLogger(SODXService.class);

	public SODXModule getSModule() {
		return module;
	}

	private final SODXModule module;
	private final DODXService dservice;
	private SODXMessage request;
	private Mapping<DODXResponse, SODXMessage> responses;
	private String errorString;

	public SODXService(SODXModule module, DODXService service) {
		this.module = Preconditions.checkNotNull(module, "null module");
		this.dservice = Preconditions.checkNotNull(service, "null service");
	}

	public DODXService getDODXService() {
		return dservice;
	}

	/**
	 * Built lazily under the instance lock, so concurrent callers share one request message.
	 */
	public synchronized SODXMessage getRequest() {
		if (request == null)
			request = new SODXMessage(dservice.getRequest());
		return request;
	}

	public synchronized Collection<SODXMessage> getResponses() {
		if (responses == null)
			responses = new Mapping<DODXResponse, SODXMessage>(dservice.getResponses()) {
				@Override
				protected SODXMessage map(DODXResponse from) {
					return new SODXMessage(from);
				}
			};
		return responses;
	}

	/**
	 * Must run on the module's scheduler thread. It returns the first response message whose
	 * pattern matches the reply, after unmarshalling the reply into it. No reply or no match
	 * returns null.
	 */
	public SODXMessage execute() {
		module.verifyInSchedulerThread();

        Bus bus = module.getBus();
        PacketImpl p = createRequestPacket();
        if (logger.isDebugEnabled())
        	logger.debug("executing:" + dservice.getShortName() + ":" + p);
        Packet resp = new ISO15765Translator(bus, module.getModuleAddress(),
        		module.getServiceToolAddress(), module.get78hTimeout()).
        		sendAndWait(p, module.getTimeout());
    	if (logger.isDebugEnabled())
    		logger.debug(" response:" + dservice.getShortName() + ":" + resp);

    	if (resp != null) {
            for (SODXMessage m : getResponses())
            	if (m.matches(resp.getData())) {
                    m.unmarshal(resp.getData());
                    return m;
            	}
    	}
        // A reply starting with 0x7F followed by the request's service byte is a UDS negative
        // response and is recorded in errorString; any other unmatched result clears it.
        if (resp != null && resp.get8(0) == 0x7f && resp.get8(1) == p.get8(0))
            errorString = "Service failure: " + request.getMessage().getService().getName() + "\n NACK:" + resp;
        else
            errorString = null;
        return null;
	}

	public String getErrorString() {
		return errorString;
	}

	/**
	 * Stamped with the current time and filled from the request message's buffer.
	 */
	public PacketImpl createRequestPacket() {
        return PacketImpl.newKWP2000(
                false, module.getModuleAddress(), module.getServiceToolAddress(), System.currentTimeMillis(), getRequest().createBuffer());
	}

}
