/*
 * Five fixed key names as enum constants, with no other members.
 */
package com.torriza.vei.quebec.jaxb;

public enum PropertyKeys {

	ApplicationVersion, ApplicationDownloadPath, JreVersion, JreDownloadPath, CDNHost;

}
