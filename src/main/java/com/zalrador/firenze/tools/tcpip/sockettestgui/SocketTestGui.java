/*
 * A Swing panel for sending a request text to a host and port typed into fields, and for keeping
 * request texts as files. The Send handler passes the request editor's text to a
 * SimpleStatisticsServerClient built over a new TcpSocketClient, then appends the reply to the
 * response area and shows the elapsed time in the status label. Load, save and list selection move
 * text between files and the request editor. All of them share the UTF-8 charset, the last-used
 * directory and the file list model. Small adapter classes route each button and list event to the
 * matching handler method.
 */
package com.zalrador.firenze.tools.tcpip.sockettestgui;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class SocketTestGui extends JPanel {
	private static final String LINESEP= System.getProperty("line.separator");

	/**
	 * One charset for both decoding loaded files and encoding saved ones, so a file saved here
	 * reloads with the same text.
	 */
	Charset		charset= Charset.forName("UTF-8");
	/**
	 * Starts at the user's home directory. Load and save move it to the parent of the chosen file,
	 * so the next chooser opens there.
	 */
	File		currentDir= new File(System.getProperty("user.home"));
	/**
	 * Null until a file loads successfully. When set, the save dialog preselects it. Saving does
	 * not change it.
	 */
	File		currentFile= null;

	MutableAttributeSet		responseText= new SimpleAttributeSet();

	MutableAttributeSet		requestText= new SimpleAttributeSet();

	BorderLayout borderLayout1 = new BorderLayout();
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JLabel jLabel4 = new JLabel();
	JTextField portField = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField hostField = new JTextField();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JLabel statusText = new JLabel();
	JPanel jPanel5 = new JPanel();
	JLabel jLabel2 = new JLabel();
	JButton sendButton = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton loadButton = new JButton();
	JTextArea responseTextArea1 = new JTextArea();
	JPanel jPanel6 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JButton clearButton = new JButton();
	JButton saveButton = new JButton();
	Component saveSendSpacer = Box.createHorizontalStrut(8);
	Component loadSaveSpacer = Box.createHorizontalStrut(8);
	Component component1 = Box.createHorizontalStrut(8);
	JSplitPane jSplitPane2 = new JSplitPane();
	JScrollPane jScrollPane2 = new JScrollPane();
	JTextArea requestTextArea = new JTextArea();
	/**
	 * Holds only FileListFile entries. The constructor installs it on filelist, and addFile and
	 * getFile cast the list's model and values on that basis.
	 */
	DefaultListModel		fileListModel= new DefaultListModel();
	JScrollPane jScrollPane3 = new JScrollPane();
	JList filelist = new JList();

	/**
	 * Any exception while building is printed, and the panel is still returned, possibly only
	 * partly laid out.
	 */
	public SocketTestGui() {
		try {
			jbInit();
			// Runs after jbInit, so every later insert and clear of response text works on this
			// fresh document.
			responseTextArea1.setDocument(new PlainDocument());
			filelist.setModel(fileListModel);

			StyleConstants.setForeground(requestText, Color.BLUE);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the panel alone in an 800x800 frame at screen position (100,100). Closing the window
	 * ends the JVM.
	 */
	public static void main(String args[]) {
		SocketTestGui		gui= new SocketTestGui();
		JFrame			MainFrame= new javax.swing.JFrame("Socket Test Gui");

		MainFrame.setSize(800, 800);
		MainFrame.setLocation(100, 100);

		MainFrame.setContentPane(gui);
		MainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		MainFrame.setVisible(true);
	}

	/**
	 * Builds the layout. Host and port fields sit at the top and the status label at the bottom.
	 * The center is a vertical split: the upper part holds the request toolbar over a horizontal
	 * split of file list and request editor, and the lower part holds the Response label, the
	 * Clear button and the response area.
	 */
	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setDebugGraphicsOptions(0);
		jSplitPane1.setPreferredSize(new Dimension(600, 400));
		jSplitPane1.setLastDividerLocation(150);
		jPanel2.setMaximumSize(new Dimension(32767, 32767));
		jPanel2.setLayout(borderLayout3);
		jLabel4.setText("Port:");
		portField.setPreferredSize(new Dimension(40, 21));
		portField.setToolTipText("");
		portField.setText("");
		jLabel3.setText("Host:");
		hostField.setPreferredSize(new Dimension(150, 21));
		hostField.setText("");
		jPanel1.setLayout(borderLayout2);
		statusText.setText("Status");
		jLabel2.setText("Request");
		sendButton.setDoubleBuffered(false);
		sendButton.setText("Send");
		sendButton.addActionListener(new TestSocketGui_sendButton_actionAdapter(this));
		jPanel5.setLayout(gridBagLayout1);
		this.setPreferredSize(new Dimension(600, 400));
		loadButton.setVerifyInputWhenFocusTarget(true);
		loadButton.setText("Load");
		loadButton.addActionListener(new TestSocketGui_loadButton_actionAdapter(this));
		jLabel1.setText("Response");
		clearButton.setText("Clear");
		clearButton.addActionListener(new TestSocketGui_clearButton_actionAdapter(this));
		responseTextArea1.setText("");
		saveButton.setVerifyInputWhenFocusTarget(true);
		saveButton.setText("Save");
		saveButton.addActionListener(new TestSocketGui_saveButton_actionAdapter(this));
		jSplitPane2.setOneTouchExpandable(true);
		jSplitPane2.setRightComponent(jScrollPane2);
		jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		jSplitPane2.setBottomComponent(null);
		jSplitPane2.setContinuousLayout(true);
		jSplitPane2.setDividerSize(5);
		requestTextArea.setText("");
		filelist.addListSelectionListener(new TestSocketGui_filelist_listSelectionAdapter(this));
		filelist.setSelectionMode(0);
		filelist.addListSelectionListener(new TestSocketGui_filelist_listSelectionAdapter(this));
		jPanel2.add(jScrollPane1, BorderLayout.CENTER);
		jPanel2.add(jPanel6, BorderLayout.NORTH);
		jPanel6.add(jLabel1, null);
		jPanel6.add(clearButton, null);
		jScrollPane1.getViewport().add(responseTextArea1, null);
		// In a vertical split the LEFT slot is the top pane and RIGHT is the bottom one.
		jSplitPane1.add(jPanel1, JSplitPane.LEFT);
		// Places the divider 400 pixels from the top, giving the request part that height.
		jSplitPane1.setDividerLocation(400);
		jPanel3.add(jLabel3, null);
		jPanel3.add(hostField, null);
		jPanel3.add(jLabel4, null);
		jPanel3.add(portField, null);
		this.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(statusText, null);
		this.add(jSplitPane1, BorderLayout.CENTER);
		this.add(jPanel3, BorderLayout.NORTH);
		jPanel1.add(jPanel5, BorderLayout.NORTH);
		jSplitPane1.add(jPanel2, JSplitPane.RIGHT);
		// Toolbar grid: label in column 0, Load 1, spacer 2, Save 3, spacer 4. A strut spans
		// columns 1 to 148 of row 0, and Send sits alone in column 149 of row 1, to the right of
		// everything else.
		jPanel5.add(loadButton, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel5.add(saveButton, new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel5.add(saveSendSpacer, new GridBagConstraints(4, 0, 1, 2, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel5.add(loadSaveSpacer, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel5.add(component1, new GridBagConstraints(1, 0, 148, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel5.add(jLabel2, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 0, 217), 0, 0));
		jPanel5.add(sendButton, new GridBagConstraints(149, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 32, 0, 5), 0, 0));
		jPanel1.add(jSplitPane2, BorderLayout.CENTER);
		// In a horizontal split BOTTOM means the right pane and TOP the left, so the file list is
		// on the left and the request editor on the right.
		jSplitPane2.add(jScrollPane2, JSplitPane.BOTTOM);
		jSplitPane2.add(jScrollPane3, JSplitPane.TOP);
		jScrollPane3.getViewport().add(filelist, null);
		jScrollPane2.getViewport().add(requestTextArea, null);
		// Gives the file list pane a width of 150 pixels.
		jSplitPane2.setDividerLocation(150);
	}

	void connectButton_actionPerformed(ActionEvent e) {
		try {
			String host= hostField.getText();
			if( host.length() == 0)
				throw new IllegalArgumentException("Invalid host name");

			int port= Integer.parseInt(portField.getText());
		}
		catch(NumberFormatException ex) {
			statusText.setText("Please enter a valid port number");
		}
		catch(IllegalArgumentException ex) {
			statusText.setText("Please specify a valid host and port");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			statusText.setText("Unable to connect: " + ex);
		}
	}

	/**
	 * A bad port throws NumberFormatException, which is a subclass of IllegalArgumentException, so
	 * it lands in the same catch as an empty host and shows the host-and-port message.
	 */
	void sendButton_actionPerformed(ActionEvent e) {
		try {
			String host= hostField.getText();
			if( host.length() == 0)
				throw new IllegalArgumentException("Invalid host name");

			int port= Integer.parseInt(portField.getText());
			Document d= requestTextArea.getDocument();
			String sendString= d.getText(0, d.getLength());

			// A request of only whitespace stops here with a dialog, before any connection object
			// is made.
			if( sendString == null || sendString.trim().length() == 0) {
				JOptionPane.showMessageDialog(this, "Request cannot be empty");
				return;
			}

			Document doc= responseTextArea1.getDocument();

			// 5*60*1000 evaluates to 300000, five minutes expressed in milliseconds. Each click
			// builds a new connector and client.
			TcpSocketClient connector= new TcpSocketClient(host, port, 5*60*1000);
			SimpleStatisticsServerClient ssclient= new SimpleStatisticsServerClient(connector);
			
			// Only the submitRequest call is timed. Reading the reply and updating the display are
			// outside the measured span.
			long startTime= System.currentTimeMillis();
			BufferedReader bfr= new BufferedReader(new StringReader(ssclient.submitRequest("WebuiId", sendString)));
			long endTime= System.currentTimeMillis();

			String str;
			// BufferedReader splits on \n, \r or \r\n, and the join puts the lines back with
			// FirenzeConstants.NEWLINE. A reply "a\r\nb" is therefore shown as a, NEWLINE, b.
			ArrayList lines= new ArrayList();
			while((str= bfr.readLine()) != null)
				lines.add(str);
				
			doc.insertString(doc.getLength(), StringUtils.join(lines, FirenzeConstants.NEWLINE), null);
			// Two separators after each reply leave a blank line between successive responses,
			// since every reply is appended at the end.
			doc.insertString(doc.getLength(), FirenzeConstants.NEWLINE + FirenzeConstants.NEWLINE, null);
			statusText.setText("Sent text successfully. " + (endTime-startTime) + "ms");

		}
		catch(BadLocationException ex) {
			ex.printStackTrace();
		}
		catch(IllegalArgumentException ex) {
			statusText.setText("Please specify a valid host and port");
		}
		catch(Exception ex) {
			ex.printStackTrace();
			statusText.setText("Unable to connect: " + ex);
		}
	}

	/**
	 * Multiple files may be chosen. Only the first sets currentDir and fills the request editor,
	 * while every chosen one, the first included, is appended to the list. Picking a.txt and b.txt
	 * shows a.txt and adds two entries.
	 */
	void loadButton_actionPerformed(ActionEvent e) {
		JFileChooser chooser= new JFileChooser(currentDir);
		chooser.setMultiSelectionEnabled(true);
		int retval= chooser.showOpenDialog(this);
		if( retval == JFileChooser.APPROVE_OPTION) {
			File[] f= chooser.getSelectedFiles();
			currentDir= f[0].getParentFile();
			loadFile(f[0]);
			for(int i=0; i < f.length; i++)
				addFile(f[i]);
		}
	}

	/**
	 * Maps the whole file read-only, decodes it as UTF-8 and replaces the request editor's text
	 * with the result.
	 */
	void loadFile(File f) {
		try {
			FileChannel fc= new FileInputStream(f).getChannel();

			int sz= (int)fc.size();
			MappedByteBuffer bb= fc.map(FileChannel.MapMode.READ_ONLY, 0, sz);
			CharBuffer cb= charset.decode(bb);
			// Closing the channel here is fine because decode has already copied the text into a
			// separate CharBuffer.
			fc.close();

			Document d= requestTextArea.getDocument();
			d.remove(0, d.getLength());
			d.insertString(0, cb.toString(), null);

			// Reached only after the text is in place, so a failed load leaves currentFile
			// pointing at the previous file.
			currentFile= f;
			statusText.setText("File Loaded: " + f);
		}
		catch( IOException ex) {
			statusText.setText("Unable to load file: " + ex);
			ex.printStackTrace();
		}
		catch(BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	void clearButton_actionPerformed(ActionEvent e) {
		Document d= responseTextArea1.getDocument();
		try {
			// The range 0 to getLength covers exactly the current response text, emptying the
			// area.
			d.remove(0, d.getLength());
		}
		catch(BadLocationException ex) {
		}
	}

	/**
	 * Writes the request editor's text, UTF-8 encoded, to the chosen file. FileOutputStream
	 * replaces any existing content.
	 */
	void saveButton_actionPerformed(ActionEvent e) {
		JFileChooser chooser= new JFileChooser(currentDir);
		if( currentFile != null)
			chooser.setSelectedFile(currentFile);
		chooser.setMultiSelectionEnabled(false);
		int retval= chooser.showSaveDialog(this);
		if( retval == JFileChooser.APPROVE_OPTION) {
			try {
				File outFile= chooser.getSelectedFile();
				currentDir= outFile.getParentFile();
				Document d= requestTextArea.getDocument();
				String sendString= d.getText(0, d.getLength());
				ByteBuffer bb= charset.encode(sendString);
				FileChannel out= new FileOutputStream(outFile).getChannel();
				out.write(bb);
				out.close();
				statusText.setText("Request Saved: " + outFile);
				// The saved file is appended to the list even if it is already listed, so repeated
				// saves give repeated entries.
				addFile(outFile);
			}
			catch(BadLocationException ex) {
			}
			catch( IOException ex) {
				statusText.setText("Error while saving:" + ex);
			}
		}
	}

	/**
	 * addElement does not check for duplicates and does not change the current selection.
	 */
	void addFile(File f) {
		((DefaultListModel)filelist.getModel()).addElement(new FileListFile(f));
	}

	File getFile() {
		return ((FileListFile)filelist.getSelectedValue()).f;
	}

	/**
	 * Events fired while the selection is still moving are skipped, so the file loads once the
	 * selection settles. Its text replaces the request editor's text without asking.
	 */
	void filelist_valueChanged(ListSelectionEvent e) {
		if( !e.getValueIsAdjusting()) {
			File f= getFile();
			loadFile(f);
		}
	}

	/**
	 * Pairs a File with the label JList shows, since the default renderer uses toString.
	 */
	private class FileListFile {
		File f;

		FileListFile(File f) {
			this.f= f;
		}

		public String toString() {
			String s= f.getName();
			// Names longer than 30 characters are cut to their first 30 plus "...". A 35-character
			// name shows as 33 characters.
			if( s.length() > 30)
				s= s.substring(0, 30) + "...";
			return s;
		}
	}

}
