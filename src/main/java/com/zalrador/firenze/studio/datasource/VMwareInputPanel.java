/*
 * Shows a VMware collector's XML in an editable text area, and toXml returns whatever text the
 * user leaves there. The panel always reports itself as formatted.
 */
package com.zalrador.firenze.studio.datasource;

import com.zalrador.firenze.common.model.collector.VMware;
import com.zalrador.firenze.common.model.collector.VPerfCounterInfo;
import com.zalrador.firenze.studio.UndoableTextArea;

import java.awt.BorderLayout;

import javax.swing.JTextArea;

public class VMwareInputPanel extends InputPanel
{
	private final VMware vmware;
	private final JTextArea xmlArea = new UndoableTextArea();

	public VMwareInputPanel(VMware vmware)
	{
		// A null argument is replaced by a new VMware with one empty VPerfCounterInfo, so the area
		// starts from a template instead of failing on toXml.
		if (null == vmware)
		{
			vmware = new VMware();
			vmware.addVPerfCounterInfo(new VPerfCounterInfo());
		} // end if

		this.vmware = vmware;
		xmlArea.setText(vmware.toXml());
		setLayout(new BorderLayout());
		add(xmlArea, BorderLayout.CENTER);
	}

	public String getName()
	{
		return "VMware";
	}

	protected String toXml()
	{
		return xmlArea.getText();
	} // end toXml()

	protected boolean getFormatted()
	{
		return true;
	}
}
