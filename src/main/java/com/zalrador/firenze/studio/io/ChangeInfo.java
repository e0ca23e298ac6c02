/*
 * Holds the result of change detection, one ElementChanges per element type. The constructor
 * flattens every changed name into the matching IElementWithPanel instances, which are what gets
 * saved. Swing views are built from the same data: a three-column grid of invalid elements and a
 * list of changed names grouped by type.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.logging.StaticLogger;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChangeInfo {
	private final ElementChanges elementChanges[];
	private final IElementWithPanel allChanges[];

	/**
	 * allChanges keeps the order of elementChanges and, within each entry, the order returned by
	 * getAllChanged; each name is resolved through that type's Element.
	 */
	public ChangeInfo(ElementChanges elementChanges[]) {
		this.elementChanges = elementChanges;
		ArrayList all = new ArrayList();
		for(int i = 0; i < elementChanges.length; i++) {
			String changed[] = elementChanges[i].getAllChanged();
			for(int j = 0; j < changed.length; j++) {
				all.add(elementChanges[i].getElement().get(changed[j]));
			}
		}
		allChanges = (IElementWithPanel[])all.toArray(new IElementWithPanel[all.size()]);
	}

	public boolean requiresAttention() {
		for(int i = 0; i < elementChanges.length; i++) {
			if(elementChanges[i].requiresAttention()) { return true; }
		}
		return false;
	}

	public IElementWithPanel[] getAllChanges() { return allChanges; }
	public boolean anyChanged() {
		for(int i = 0; i < elementChanges.length; i++) {
			if(elementChanges[i].anyChanged()) { return true; }
		}
		return false;
	}

	/**
	 * Each invalid element fills one row of the three-column grid: the type label, its text, and a
	 * button that logs its exception when clicked.
	 */
	private void addInvalids(String type, JPanel panel, Invalid[] invalids) {
		for(int i = 0; i < invalids.length; i++) {
			final Exception ex = invalids[i].getException();
			panel.add(new JLabel(type));
			panel.add(new JLabel(invalids[i].toString()));
			panel.add(new JButton(new AbstractAction("Print Exception") {
				public void actionPerformed(ActionEvent e) {
					StaticLogger.logError("Exception:", ex);
				}
			}));
		}
	}

	public JPanel invalidsPanel() {
		JPanel toRet = new JPanel(new GridLayout(0, 3));
		for(int i = 0; i < elementChanges.length; i++) {
			addInvalids(elementChanges[i].getElement().getName() + ":", toRet,  elementChanges[i].getInvalids());
		}
		toRet.setBorder(new TitledBorder("Invalid elements"));
		return toRet;
	}

	/**
	 * For each changed type, adds a blank spacer line, then the upper-cased type name, then that
	 * type's changed names in sorted order.
	 */
	public JList changedList() {
		Vector v = new Vector();
		for(int i = 0; i < elementChanges.length; i++) {
			if(elementChanges[i].anyChanged()) {
				v.add(" ");
				v.add(elementChanges[i].getElement().getName().toUpperCase());
				List changedList = Arrays.asList(elementChanges[i].getChanged());
				Collections.sort(changedList);
				v.addAll(changedList);
			}
		}
		final JList list = new JList(v);
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Any selection is cleared at once, so the list acts as display only.
				if(e.getFirstIndex() >= 0) {
					list.clearSelection();
				}
			}
		});
		return list;
	}
}
