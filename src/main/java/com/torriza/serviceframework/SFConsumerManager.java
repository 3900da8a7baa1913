/*
 * Holds the framework, permissions, bus, protocol, session and SModule, and passes each one on to
 * registered consumers that take it. The constructor registers one delegate per consumer
 * interface, and each delegate reads the matching field at call time. Each setter stores its value
 * and then calls delegate for that interface. The manager itself implements every one of these
 * interfaces, so it can be handed the same values as any other consumer.
 */
package com.torriza.serviceframework;

import com.torriza.consumer.ConsumerManager;
import com.torriza.serviceframework.panels.SModuleConsumer;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.SModule;

import itec.util.adapter.Bus;
import itec.util.adapter.Protocol;

/**
 *  A consumer manager for {@code SFConsumer} consumers.
 *  
 * @param <T> the generic framework type.
 * @param <CM> the generic consumer manager type.
 */
public class SFConsumerManager<
		T extends ServiceFramework<T, CM>, 
		CM extends SFConsumerManager<T, CM>
		> extends ConsumerManager implements 
					SFConsumer<T, CM>, 
					AccessConsumer, 
					SessionConsumer, 
					BusConsumer, 
					ProtocolConsumer, 
					SModuleConsumer {

    /** The service framework. */
    private T serviceFramework;
    
    /** The set of permissions for the current user. */
    private Access permissions;
    
    /** The bus associated with the framework. */
    private Bus bus;
    
    /** The protocol used in the current vehicle. */
    private Protocol protocol;

    /** The current session. */
    private SFSession session;
    
    private SModule smodule;

    /**
     * Instantiates a new consumer manager.
     */
    public SFConsumerManager() {
    	
        // Each delegate reads its field when it runs rather than when it is registered, so
        // consumers receive the latest stored value.
        registerDelegate(new Delegate<AccessConsumer>(AccessConsumer.class) {
            @Override
            public void delegate(AccessConsumer d) {
                d.setAccess(permissions);
            }
        });
        
        registerDelegate(new Delegate<BusConsumer>(BusConsumer.class) {
            @Override
            public void delegate(BusConsumer d) {
                // Each BusConsumer gets its own clone of the bus, and a null bus is passed on as
                // null.
                d.setBus(bus == null ? null : bus.clone());
            }
        });
        
        // The raw SFConsumer type is used, so the framework is passed without a generic check.
        registerDelegate(new Delegate<SFConsumer>(SFConsumer.class) {
            @Override
            public void delegate(SFConsumer d) {
                d.setServiceFramework(serviceFramework);
            }
        });
        
        registerDelegate(new Delegate<SModuleConsumer>(SModuleConsumer.class) {
            @Override
            public void delegate(SModuleConsumer d) {
                d.setSModule(smodule);
            }
        });
        
        registerDelegate(new Delegate<SessionConsumer>(SessionConsumer.class) {
            @Override
            public void delegate(SessionConsumer d) {
                d.setSession(session);
            }
        });
        
        registerDelegate(new Delegate<ProtocolConsumer>(ProtocolConsumer.class) {
            @Override
            public void delegate(ProtocolConsumer d) {
                d.setProtocol(protocol);
            }
        });
    }
    
    @Override
    public void setAccess(Access permissions) {
        // The field is set before delegating because the delegate reads it.
        this.permissions = permissions;
        delegate(AccessConsumer.class);
    }


    @Override
    public final void setBus(Bus bus) {
        this.bus = bus;
        delegate(BusConsumer.class);
    }

    @Override
	public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
        delegate(ProtocolConsumer.class);
	}

	@Override
	public void setServiceFramework(T sf) {
    	// The field must be assigned first, since the SFConsumer delegate reads it when it runs.
    	serviceFramework = sf;
    	delegate(SFConsumer.class);
	}
    
    @Override
    public final void setSession(SFSession session) {
        this.session = session;
        delegate(SessionConsumer.class);
    }

	@Override
	public void setSModule(SModule smodule) {
		// Stored before delegating, as in every setter here.
		this.smodule = smodule;
		delegate(SModuleConsumer.class);
		
	}    
}
