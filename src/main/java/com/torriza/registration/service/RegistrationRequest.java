/*
 * JPA entity that records one registration request: the root product key and machine it concerns,
 * who asked, the build version text, and when it was created. The four-argument constructor fills
 * every field except the id and the date. The database assigns the id on insert, and the date is
 * the time the object was built. The no-argument constructor is the one JPA needs to load stored
 * rows.
 */
package com.torriza.registration.service;

import java.util.Calendar;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class RegistrationRequest 
{
	/**
	 * Identity generation means the id stays 0 until the row is inserted and the database returns
	 * the key.
	 */
	@Id @GeneratedValue(strategy = GenerationType.IDENTITY)
	private int uniqueId;
	
	/**
	 * Set to the construction time, so a new request needs no explicit date, while a loaded one
	 * has this value replaced by the stored column.
	 */
	@SuppressWarnings("unused")
	private Calendar requestDate = Calendar.getInstance(); 

    /**
     * With CascadeType.ALL, persisting or merging a request also persists or merges its key, so a
     * new key need not be saved first.
     */
    @ManyToOne(cascade=CascadeType.ALL)
	private RootProductKey rootProductKey;
    
    @ManyToOne(cascade=CascadeType.ALL)
	private Machine machine;
	
	private String requester;
	private String buildVersionInformation;
	
	public RegistrationRequest()
	{
		
	}
	
	public RegistrationRequest(RootProductKey rootProductKey, Machine machine, String requester, String buildVersionInformation)
	{
		this.rootProductKey = rootProductKey;
		this.machine = machine;
		this.requester = requester;
		this.buildVersionInformation = buildVersionInformation;
	}

	public int getUniqueId()
	{
		return uniqueId;
	}

	public void setUniqueId(int uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	public Calendar getRequestDate()
	{
		return requestDate;
	}

	public void setRequestDate(Calendar requestDate)
	{
		this.requestDate = requestDate;
	}

	public RootProductKey getRootProductKey()
	{
		return rootProductKey;
	}

	public void setRootProductKey(RootProductKey rootProductKey)
	{
		this.rootProductKey = rootProductKey;
	}

	public Machine getMachine()
	{
		return machine;
	}

	public void setMachine(Machine machine)
	{
		this.machine = machine;
	}

	public String getRequester()
	{
		return requester;
	}

	public void setRequester(String requester)
	{
		this.requester = requester;
	}

	public String getBuildVersionInformation()
	{
		return buildVersionInformation;
	}

	public void setBuildVersionInformation(String buildVersionInformation)
	{
		this.buildVersionInformation = buildVersionInformation;
	}
}
