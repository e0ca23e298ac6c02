/*
 * Base class for studio elements that wrap an IXmlable2 model object along with its tree node, its
 * button and an edit panel created on first use. The constructor records the model's XML as the
 * baseline, caches it in the type's XmlObjectLoader, registers with its Element type and attaches
 * the node to the parent. isModified compares the panel's current XML with that baseline. save
 * writes the current XML to the file from getFile, or deletes that file when the element is marked
 * for deletion, and then resets the baseline. display shows either a read-only XML view or the
 * edit panel, depending on ShowXmlToggleButton.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.DisplayController;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.ElementButton;
import com.zalrador.firenze.studio.ShowXmlToggleButton;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.TreeController;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.syntax.jedit.DefaultInputHandler;
import org.syntax.jedit.InputHandler;
import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.tokenmarker.XMLTokenMarker;

public abstract class AbstractElementWithPanel implements IElementWithPanel, IChangeable {

	private final IXmlable2 xmlAble;
	/**
	 * Baseline XML used by isModified; it is replaced with the written XML on every successful
	 * non-delete save.
	 */
	private String originalXml;
	private final String prefixedName;
	private final String displayName;
	private final Element type;
	private TitledParentPanel panel;
	private final DefaultMutableTreeNode node;
	private final ElementButton button;
	/**
	 * Stays false for elements built while the studio is still initializing, so loaded elements do
	 * not count as changes.
	 */
	private boolean isNewAndUnsaved = false;
	private boolean markedForDeletion = false;
	private final Object parentObject;

	/**
	 * The parent's user object is read and the baseline XML taken here, once. In SNMP Studio,
	 * types that are not shown are still registered and given a button but are not added to the
	 * tree.
	 */
	AbstractElementWithPanel(IXmlable2 xmlAble, String prefixedName, String displayName, Element type, DefaultMutableTreeNode parent) {
		this.xmlAble = xmlAble;
		this.parentObject = parent.getUserObject();
		originalXml = xmlAble.toXml();
		XmlObjectLoader.getInstance(type.getObjectType()).putCachedXml(prefixedName, originalXml);
		this.prefixedName = prefixedName;
		this.displayName = displayName;
		this.type = type;
		type.register(this);
		node = new DefaultMutableTreeNode(this);
		if(!AppFrame.IS_SNMP_STUDIO || type.displaysInSnmpStudio()) {	// SNMP Studio only shows some element types
			parent.add(node);
		}
		this.button = new ElementButton(type, this);
		this.button.setDescription(getDescription());
		if(AppFrame.isStudioInitialized()) {
			TreeController.updateNode(parent);
			isNewAndUnsaved = true;
		}
	}

	/**
	 * Deletion always counts as a change. With no panel the user cannot have edited anything, so
	 * the result is false unless the element is new.
	 */
	public boolean isModified() throws FirenzeException {
		if(markedForDeletion) {
			return true;
		}
		if (isNewAndUnsaved || panel != null) {
			String current = currentOrOriginalXml();
			if (isNewAndUnsaved) {
				return true;
			}
			if(getType().equals(Element.DATASOURCE)) {
				StaticLogger.log("Current : "+current);
				StaticLogger.log("Original: "+originalXml);
			}
			// Plain string equality, so any difference in the toXml text, even whitespace, counts
			// as modified.
			return !originalXml.equals(current);
		}
		return false;
	}

	public boolean isNewAndUnsaved() {
		return isNewAndUnsaved;
	}

	abstract public File getFile(File outputDir);

	/**
	 * save on the delete path removes an existing file and commits the deletion with the type.
	 * Otherwise it forces the panel into existence, because currentState is null until a panel
	 * exists. If getFile returns null, nothing is written, but the baseline and cache are still
	 * updated, so isModified is false afterwards.
	 */
	public void save() throws FirenzeException {
		File saveTo = getFile(ChangeableController.getOutputDir());
		if(isMarkedForDeletion()) {
			if(saveTo != null && saveTo.exists()) {
				if(!saveTo.delete()) {
					throw new FirenzeException("Failed to delete file "+saveTo.getAbsolutePath());
				}
			}
			type.elementDeleteCommitted(getPrefixedName());
		} else {
			getPanel();
			String xml = currentState().toXml();
			if(saveTo != null) {
				FirenzeFileIO.saveToFile(saveTo, xml);
			}
			originalXml = xml;
			XmlObjectLoader.getInstance(type.getObjectType()).putCachedXml(prefixedName, originalXml); // cache it
		}
		isNewAndUnsaved = false;
	}

	/**
	 * Looks up a public no-argument getDescription on the model's runtime class; any failure,
	 * including a missing method, yields null.
	 */
	public String getDescription() {
		try {
			Method m = xmlAble.getClass().getMethod("getDescription");
			return (String)m.invoke(xmlAble);
		} catch (Exception ex) {
			return null;
		}
	}

	public final IXmlable2 getIXmlable2() { return xmlAble; }

	public final void display() {
		if(ShowXmlToggleButton.showXml()) {
			displayXml();
		} else {
			displayHelper();
		}
	}

	/**
	 * Uses the panel's current state when there is one, otherwise the baseline. Blank XML falls
	 * back to the field panel. On a FirenzeException the error dialog is anchored to getPanel(),
	 * which may create the panel.
	 */
	public void displayXml() {
		try {
			IXmlable2 currentState = currentState();
			String xml;
			if(currentState == null) {
				xml = originalXml;
			} else {
				xml = currentState.toXml();
			}
			if(StringUtils.isWhiteSpace(xml)) {
				displayHelper();// show proper fields for this empty object
			} else {
				final JEditTextArea xmlDisplay = new JEditTextArea();
				xmlDisplay.setTokenMarker(new XMLTokenMarker());
				xmlDisplay.setFont(new Font("Dialog", Font.PLAIN, 11));
				xmlDisplay.setText(xml);
				xmlDisplay.scrollTo(0, 0);
				xmlDisplay.setEditable(false);

				InputHandler defInputHandler = new DefaultInputHandler();
				defInputHandler.addDefaultKeyBindings();

				// Add our own bindings
				defInputHandler.addKeyBinding("CTRL+C", new AbstractAction() {
					public void actionPerformed(ActionEvent e) {
						xmlDisplay.copy();
					}
				});

				xmlDisplay.setInputHandler(defInputHandler);

				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
				panel.add(xmlDisplay, BorderLayout.CENTER);

				DisplayController.getInstance().displayPanel(panel);
			}
		} catch (FirenzeException e) {
			JOptionPane.showMessageDialog(getPanel(), e.getMessage(), "Cannot display XML", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void displayHelper() {
		DisplayController.getInstance().displayPanel(getPanel());
	}

	public DefaultMutableTreeNode getNode() { return node; }

	public final Element getType() { return type; }

	public Object getParentObject() { return parentObject; }

	abstract public TitledParentPanel createPanel() throws FirenzeException;

	/**
	 * createPanel runs only while no panel is cached. Its checked FirenzeException is rethrown as
	 * an IllegalStateException that keeps the cause, so callers need no throws clause.
	 */
	public final TitledParentPanel getPanel() {
		if(panel == null) {
			try {
				panel = createPanel();
			} catch (FirenzeException e) {
				IllegalStateException e2 = new IllegalStateException("Failed to create panel.");
				e2.initCause(e);
				throw e2;
			}
		}
		return panel;
	}

	@Override
	public String toString() { return getDisplayName(); }

	public final String getDisplayName() { return displayName; }

	public final String getPrefixedName() { return prefixedName; }

	public ElementButton getButton() { return button; }

	/**
	 * Null when no panel exists yet or the panel does not implement IChangeable.
	 */
	public final IXmlable2 currentState() throws FirenzeException {
		if(panel == null) {
			return null;
		} else {
			if(panel instanceof IChangeable) {
				return ((IChangeable)panel).currentState();
			} else {
				return null;
			}
		}
	}

	public final String currentOrOriginalXml() throws FirenzeException {
		IXmlable2 curr = currentState();
		if(curr != null) {
			return curr.toXml();
		}
		return originalXml;
	}

	/**
	 * markForDeletion must be called while the node is still attached: it uses node.getParent() to
	 * find the parent panel and removes the child by its prefixed name. A parent that is neither a
	 * TitledParentPanel nor an IElementWithPanel raises IllegalStateException.
	 */
	public void markForDeletion() {
		markedForDeletion = true;
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
		parentNode.remove(node);

		Object parent = parentNode.getUserObject();
		if(parent instanceof TitledParentPanel) {
			((TitledParentPanel)parent).removeChild(getPrefixedName());
		} else if(parent instanceof IElementWithPanel) {
			((IElementWithPanel)parent).getPanel().removeChild(getPrefixedName());
		} else {
			throw new IllegalStateException("Element button does not know how to add itself to class "+parent.getClass());
		}
		TreeController.updateNode(parentNode);
	}

	public boolean isMarkedForDeletion() { return markedForDeletion; }

	public void setIcon(JLabel label, boolean expanded) {
		if(expanded) {
			label.setIcon(type.getExpandedIcon());
		} else {
			label.setIcon(type.getIcon());
		}
	}
}
