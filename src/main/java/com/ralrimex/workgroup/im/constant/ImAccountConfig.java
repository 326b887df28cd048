/*
 * Captures the shared XMPP config's servicePath once, at class load.
 */
package com.ralrimex.workgroup.im.constant;

import com.ralrimex.workgroup.im.session.ImSession;

public class ImAccountConfig {
	public static 	String defaultAccount=ImSession.getXmppConfig().servicePath;

}
