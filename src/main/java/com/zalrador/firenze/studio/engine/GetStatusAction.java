/*
 * Swing action labelled "GetStatus" with a refresh icon that sends one GetStatus request each to
 * the engine, consolidator and agent held by the ConnectAction singleton. Each call has its own
 * try block, so if one fails, the error is logged and the other two requests are still sent.
 */
package com.zalrador.firenze.studio.engine;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.studio.AppFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class GetStatusAction extends AbstractAction {

	public GetStatusAction() {
		super("GetStatus", new ImageIcon(AppFrame.getResource("Refresh16.gif")));
	}

	public void actionPerformed(ActionEvent e) {
		// One request object is built and passed to all three submitRequest calls.
		GetStatus gs = new GetStatus();
		try {
			ConnectAction.getInstance().getEngine().submitRequest(gs, "GetStatus");
		} catch (FirenzeException ex) {
			StaticLogger.logError("Failed to get engine status: "+ex.getMessage());
		}
		try {
			ConnectAction.getInstance().getConsolidator().submitRequest(gs, "GetStatus");
		} catch (FirenzeException ex) {
			StaticLogger.logError("Failed to get consolidator status: "+ex.getMessage());
		}
		try {
			ConnectAction.getInstance().getAgent().submitRequest(gs, "GetStatus");
		} catch (FirenzeException ex) {
			StaticLogger.logError("Failed to get agent status: "+ex.getMessage());
		}
	}
}
