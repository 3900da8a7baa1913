package com.torriza.serviceframework;

import itec.swing.ITECOptionPane;
import itec.swing.SortedTable;
import itec.swing.SortedTableModel;
import itec.util.GetDateParser;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Dialog listing messages read from an XML stream, with a per-user file that remembers which
 * message IDs the user ticked as "don't show"; the file is read at construction and rewritten when
 * the window is closed.
 */
public class MessagesDialog extends JDialog
{
	/**
	 * Opens activated links in the system browser through the Windows rundll32 URL handler; any
	 * link that is not http or https is refused before anything is run.
	 */
	private static class HyperLinkOpener implements HyperlinkListener
	{
	 
		public void hyperlinkUpdate(HyperlinkEvent e)
		{
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
				URL url = e.getURL();
				// The URL is null when the href cannot be turned into a URL, so that case shows
				// the same error as an unsupported protocol.
				if (url == null || !isWebLink(url))
				{
					showInvalidUrl(e);
					return;
				}
				try
				{
					// Arguments are passed as an array, so the URL reaches rundll32 as a single
					// argument and is not split on spaces; where rundll32 cannot be started, exec
					// throws IOException and the error dialog is shown.
					Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url.toString() });
				} catch (IOException ioe)
				{
					showInvalidUrl(e);
				}
			}
		}

		private static boolean isWebLink(URL url)
		{
			String protocol = url.getProtocol();
			return "http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol);
		}

		private static void showInvalidUrl(HyperlinkEvent e)
		{
			// The event source is always the content pane, because this listener is only added
			// there.
			ITECOptionPane.showMessageDialog(((JEditorPane) e.getSource()).getParent(), msg.msg("MessagesDialog.invalid_url"), msg.msg("MessagesDialog.invalid_url_title"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Holds a single message.
	 */
	public static class Message
	{
		private String id;
		private Date expirationDate;
		private Date publishDate;
		private String subject;		
		private String content;
		private boolean hidden;

	
		
		/**
		 * Returns the content
		 * 
		 * @return the content
		 */
		public String getContent()
		{
			return content;
		}

		/**
		 * Returns the expirationDate
		 * 
		 * @return the expirationDate
		 */
		public Date getExpirationDate()
		{
			return expirationDate;
		}

		/**
		 * Returns the id
		 * 
		 * @return the id
		 */
		public String getId()
		{
			return id;
		}

		/**
		 * Returns the publishDate
		 * 
		 * @return the publishDate
		 */
		public Date getPublishDate()
		{
			return publishDate;
		}

		/**
		 * Returns the subject
		 * 
		 * @return the subject
		 */
		public String getSubject()
		{
			return subject;
		}
		
		/**
		 * Returns true if the hidden attribute is set.
		 * @return true if hidden.  false otherwise.
		 */
		public boolean isHidden()
		{
			return hidden;
		}
	
		/**
		 * Sets the content
		 * 
		 * @param content
		 *            the content to set
		 */
		public void setContent(String content)
		{
			this.content = content;
		}


		/**
		 * Sets the expirationDate
		 * 
		 * @param expirationDate
		 *            the expirationDate to set
		 */
		public void setExpirationDate(String expirationDate)
		{
			// An expiration date that cannot be parsed keeps the message visible until the same
			// time tomorrow.
			try
			{
				this.expirationDate = GetDateParser.parseDate(expirationDate);
			}
			catch (ParseException e)
			{
				// Let this message expire the next day
				Calendar cal = Calendar.getInstance();
				cal.getTime();
				cal.add(Calendar.DATE, 1);
				
				this.expirationDate = cal.getTime();
			}
		}
		

		/**
		 * Sets the hidden
		 * 
		 * @param hidden
		 *            the hidden to set
		 */
		public void setHidden(boolean hidden)
		{
			this.hidden = hidden;
		}

		/**
		 * Sets the id
		 * 
		 * @param id
		 *            the id to set
		 */
		public void setId(String id)
		{
			// IDs are trimmed here, and the hidden file is written from these trimmed IDs, so they
			// match again on the next read.
			this.id = id.trim();
		}

		/**
		 * Sets the publishDate
		 * 
		 * @param publishDate
		 *            the publishDate to set
		 */
		public void setPublishDate(String publishDate)
		{
			try
			{
				this.publishDate = GetDateParser.parseDate(publishDate);
			}
			catch (ParseException e)
			{
				// Set yesterday so the message counts as already published
				Calendar cal = Calendar.getInstance();
				cal.getTime();
				cal.add(Calendar.DATE, -1);
				
				this.publishDate = cal.getTime();
			}
		}

		/**
		 * Sets the subject
		 * 
		 * @param subject
		 *            the subject to set
		 */
		public void setSubject(String subject)
		{
			this.subject = subject;
		}
	}

	/**
	 * Table column specs.
	 */
	private static enum TableColumns
	{
		/**
		 * The ID column.
		 */
		ID_COL(msg.msg("MessagesDialog.id"), String.class)
		{
			@Override
			Object getValue(Message message)
			{
				return message.getId();
			}
		},
		/**
		 * The subject column.
		 */
		SUBJECT_COL(msg.msg("MessagesDialog.subject"), String.class)
		{
			@Override
			Object getValue(Message message)
			{
				return message.getSubject();
			}
		},
		/**
		 * The don't show column.
		 */
		DONT_SHOW_COL(msg.msg("MessagesDialog.dont_show"), Boolean.class)
		{
			@Override
			Object getValue(Message message)
			{
				return message.isHidden();
			}
		},
		/**
		 * The published date column.
		 */
		PUBLISHED_DATE_COL(msg.msg("MessagesDialog.date_published"), String.class)
		{
			@Override
			Object getValue(Message message)
			{
				return (DateFormat.getDateInstance().format(message.getPublishDate()));
			}
		},
		/**
		 * The expiration date column.
		 */
		EXPIRATION_DATE_COL(msg.msg("MessagesDialog.expiration_date"), String.class)
		{
			@Override
			Object getValue(Message message)
			{
				return DateFormat.getDateInstance().format(message.getExpirationDate());
			}
		};
		/**
		 * Title.
		 */
		String title;
		/**
		 * Column type
		 */
		Class<?> type;

		/**
		 * Values constructor.
		 * 
		 * @param title
		 * @param type
		 */
		private TableColumns(String title, Class<?> type)
		{
			this.title = title;
			this.type = type;
		}
		
		/**
		 * Returns the value for this column for message
		 * @param message The message to use
		 * @return The object for this message
		 */
		abstract Object getValue(Message message);
	}

	/**
	 * Model column index i is TableColumns.values()[i], so reordering the enum constants changes
	 * which column is editable, which ones are hidden and the preferred widths.
	 */
	private static class MessagesTableModel extends AbstractTableModel
	{

		/**
		 * Version id for serialization.
		 */
		private static final long serialVersionUID = 1283465478682022803L;
		private List<Message> tableMessages = new ArrayList<Message>();

		/**
		 * Allow booleans to be edited.
		 */
		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			// Boolean for DONT_SHOW_COL makes the JTable show that column as a checkbox.
			return TableColumns.values()[columnIndex].type;
		}

		/** {@inheritDoc} */
		public int getColumnCount()
		{
			return TableColumns.values().length;
		}

		/** {@inheritDoc} */
		@Override
		public String getColumnName(int col)
		{
			return TableColumns.values()[col].title;
		}

		/** {@inheritDoc} */
		@Override
		public int getRowCount()
		{
			return getTableMessages().size();
		}

		/**
		 * Gets the tableMessages
		 * 
		 * @return the tableMessages
		 */
		public List<Message> getTableMessages()
		{
			return tableMessages;
		}

		/** {@inheritDoc} */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			Message message = getTableMessages().get(rowIndex);
			return TableColumns.values()[columnIndex].getValue(message);
		}

		/**
		 * Allows only selected cells to be editable.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return (columnIndex == TableColumns.DONT_SHOW_COL.ordinal());
		}

		/**
		 * Goes through the list of provided messages and determines which
		 * messages meet the criteria for display in the message table.
		 * 
		 * @param messages
		 *            a list of all the messages
		 * @param showHiddenMessages
		 *            show hidden messages even if their dont show is set to
		 *            true.
		 */
		public void setTableMessages(List<Message> messages, boolean showHiddenMessages)
		{
			// A message is skipped when it is not yet published (now <= publishDate), whatever the
			// flag. With showHiddenMessages false it is also skipped when expired (now >=
			// expirationDate) or hidden. With the flag true, expired and hidden messages are both
			// listed. Example: published yesterday and expiring tomorrow is listed; with both
			// dates failing to parse, that is the case.
			Date currentTime = Calendar.getInstance().getTime();
			
			// Add only not expired, displayable messages
			tableMessages.clear();
			for (Message message : messages)
			{
				if ((!currentTime.before(message.getExpirationDate())
						&& !showHiddenMessages) || !currentTime.after(message.getPublishDate())
				    || (message.isHidden() && !showHiddenMessages))
						continue;
						
				tableMessages.add(message);
			}

			// Without this event the table keeps showing the previous rows.
			fireTableDataChanged();
		}

		/**
		 * Allows hidden flag to be changed.
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex)
		{
			if (columnIndex == TableColumns.DONT_SHOW_COL.ordinal())
			{
				// This changes the shared Message object, which is also in the full list, so the
				// new flag is written to the hidden file on close.
				getTableMessages().get(rowIndex).setHidden((Boolean) aValue);
			}
		}
	}

	private static final Logger logger = Logger.getLogger(MessagesDialog.class);
	private static final Messages msg = Messages.getMessages(Resources.class);
	/**
	 * Version id for serialization.
	 */
	private static final long serialVersionUID = -1506033441747531903L;
	
	/**
	 * The full list of messages
	 */
	private List<Message> messages = new ArrayList<Message>();
	/**
	 * Where to store the hidden information.
	 */
	private File hiddenLocation;
	/**
	 * Visibility of the hidden
	 */
	private boolean showHiddenMessages = true;
	/**
	 * Name of the user.
	 */
	private String userName;

	private Frame owner;
	/**
	 * Model of messages
	 */
	private MessagesTableModel messagesTableModel;
	/**
	 * For Messages content
	 */
	private JEditorPane messageContentPane;
	/** Table of messages */
	private SortedTable messagesTable;
	/** Button used to close it up */
	private JButton closeButton;
	/** Panel to hold the close button on the dialog */
	private JPanel controlPanel;
	/** Split pane */
	private JSplitPane splitPane;

	/** Scroller for the messages table */
	private JScrollPane tableScrollPane;

	private JScrollPane contentScrollPane;
	
	/** Dialog pane **/
	private JPanel dialogPane;
	
	/**
	 * Message XML Document builder
	 */
	private DocumentBuilder documentBuilder;
	
	/**
	 * Construct with the initial messages set to null
	 */
	@Deprecated
	public MessagesDialog()
	{
		// A null stream gives an empty list, and a null hidden location means no hidden file is
		// read or written.
		this(null, msg.msg("MessagesDialog.title"), null, false, null, null, true);
	}

	/**
	 * Construct a message dialog with the messages read from an XML stream
	 */
	public MessagesDialog(Frame owner, String title, InputStream messageData, boolean modal, File hiddenLocation, String userName, boolean showHiddenMessages)
	{
		super(owner);
		setModal(modal);
		setTitle(title);
		
		this.owner=owner;
		
		// These fields must be set before initialize, because reading messages uses the hidden
		// location and user name, and filtering uses showHiddenMessages.
		this.setHiddenLocation(hiddenLocation);
		this.setUserName(userName);
		this.setShowHiddenMessages(showHiddenMessages);
		
		initialize(messageData);
	}

	/**
	 * Gets the allMessages
	 * 
	 * @return the allMessages
	 */
	private List<Message> getAllMessages()
	{
		return this.messages;
	}

	/**
	 * This method initializes closeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCloseButton()
	{
		if (this.closeButton == null)
		{
			this.closeButton = new JButton(msg.msg("MessagesDialog.close"));
			this.closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// dispose fires windowClosed, which writes the hidden file.
					getDialog().setVisible(false);
					getDialog().dispose();
				}
			});
		}
		return this.closeButton;
	}

	/**
	 * This method initializes contentScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getContentScrollPane()
	{
		if (this.contentScrollPane == null)
		{
			this.contentScrollPane = new JScrollPane();
			this.contentScrollPane.setViewportView(getMessageContentPane());
		}
		return this.contentScrollPane;
	}

	/**
	 * This method initializes controlPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getControlPanel()
	{
		if (this.controlPanel == null)
		{
			this.controlPanel = new JPanel();
			this.controlPanel.add(getCloseButton());
		}
		return this.controlPanel;
	}

	/**
	 * Returns ourselves
	 * 
	 * @return dialog we are working on
	 */
	public JDialog getDialog()
	{
		return this;
	}
	
	/**
	 * This method initializes dialogPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getDialogPane()
	{
		if (this.dialogPane == null)
		{
			this.dialogPane = new JPanel();
			this.dialogPane.setLayout(new BorderLayout());
			this.dialogPane.add(getSplitPane(), BorderLayout.CENTER);
			this.dialogPane.add(getControlPanel(), BorderLayout.SOUTH);
		}
		return this.dialogPane;
	}
	
	/**
	 * Gets the current document builder instance, or creates a new instance if one does not exist.
	 * @return The current known document builder.
	 * @throws ParserConfigurationException 
	 */
	private DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
	{
		if (this.documentBuilder == null)
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			this.documentBuilder = factory.newDocumentBuilder();
		}
		return this.documentBuilder;
	}
		
	/**
	 * Gets the hiddenLocation
	 * 
	 * @return the hiddenLocation
	 */
	private File getHiddenLocation()
	{
		return hiddenLocation;
	}
	
	/**
	 * Gets the hidden messages file
	 * 
	 * @return the hiddenMessagesFile
	 * @throws IOException
	 */
	private File getHiddenMessagesFile() throws IOException
	{
		File f = null;
		
		if (getHiddenLocation() != null)
		{
			// A null user name gives the file name "null_messages.xml". A newly created file is
			// empty, so parsing it fails and is logged, and no IDs count as hidden.
			f = new File(getHiddenLocation(), getUserName() + "_messages.xml");
			if (!f.exists())
			{
				if (!f.createNewFile())
					logger.warn("Unable to create hidden message file");
			}
		}
		// Returns null without a hidden location. The FileInputStream and FileOutputStream calls
		// then throw, and the callers catch and log that.
		return f;
	}
	
	/**
	 * Gets the message at the current index in the table.
	 * @param index
	 * @return
	 */
	private Message getMessage(int index)
	{
		// index is a view row; it is mapped back to the model order before the list lookup.
		return getMessagesTableModel().getTableMessages().get(getMessagesTable().getUnsortedRow(index));
	}

	/**
	 * This method initializes messageContentPane
	 * 
	 * @return javax.swing.JEditorPane
	 */
	private JEditorPane getMessageContentPane()
	{
		if (this.messageContentPane == null)
		{
			// HTML content; Swing fires hyperlink events only while the pane is not editable, so
			// setEditable(false) is needed for links to open.
			this.messageContentPane = new JEditorPane("text/html", "");
			this.messageContentPane.setEditable(false);
			this.messageContentPane.setFocusable(false);
			this.messageContentPane.addHyperlinkListener(new HyperLinkOpener());
		}
		return this.messageContentPane;
	}

	/**
	 * Returns the table messages
	 * @return list of all installed messages
	 */
	private List<Message> getMessages()
	{
		// This is only the filtered, displayable list; getAllMessages holds everything that was
		// read.
		return getMessagesTableModel().getTableMessages();
	}

	/**
	 * This method initializes messageTable
	 * 
	 * @return itec.swing.SortedTable
	 */
	private SortedTable getMessagesTable()
	{
		if (this.messagesTable == null)
		{
			this.messagesTable = new SortedTable();
			messagesTable.setName(this.getClass(), "messages");
			this.messagesTable.setModel(new SortedTableModel(getMessagesTableModel()));
			// One width per TableColumns constant, in enum order.
			this.messagesTable.setPreferredCharWidths(new int[] { 12, 30, 13, 10, 10 });
			this.messagesTable.setToolTipColumn(-1);
			// The date columns stay in the model but are removed from the view.
			TableColumns[] removeCols = { TableColumns.PUBLISHED_DATE_COL, TableColumns.EXPIRATION_DATE_COL };
			int[] removeColumns = new int[removeCols.length];
			for (int i = 0; i < removeCols.length; i++)
			{
				removeColumns[i] = removeCols[i].ordinal();
			}
			this.messagesTable.removeModelColumns(removeColumns);

			this.messagesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.messagesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					int sel = messagesTable.getSelectedRow();

					// Show the message in the content pane
					if ((sel >= 0) && (sel <= getMessages().size()))
					{
						getMessageContentPane().setText(getMessage(sel).getContent());
						getMessageContentPane().setCaretPosition(0);
					}
				}
			});
		}
		return this.messagesTable;
	}

	/**
	 * This method initializes messagesTableModel
	 * 
	 * @return MessagesTableModel
	 */
	private MessagesTableModel getMessagesTableModel()
	{
		if (this.messagesTableModel == null)
		{
			this.messagesTableModel = new MessagesTableModel();
		}
		return this.messagesTableModel;
	}

	/**
	 * This method initializes splitPane
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private JSplitPane getSplitPane()
	{
		if (this.splitPane == null)
		{
			this.splitPane = new JSplitPane();
			this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			this.splitPane.setLeftComponent(getTableScrollPane());
			this.splitPane.setRightComponent(getContentScrollPane());
			this.splitPane.setDividerLocation(100);
		}
		return this.splitPane;
	}

	/**
	 * This method initializes tableScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getTableScrollPane()
	{
		if (this.tableScrollPane == null)
		{
			this.tableScrollPane = new JScrollPane();
			this.tableScrollPane.setViewportView(getMessagesTable());
		}
		return this.tableScrollPane;
	}
	
	/** 
	 * Gets the userName
	 * @return the userName
	 */
	public String getUserName()
	{
		return userName;
	}

	/**
	 * Returns true if there are any messages installed
	 * @return true if there are any messages.  False otherwise. 
	 */
	public boolean hasMessages()
	{
		// Counts only messages that passed the display filter, not all messages read.
		return (this.getMessagesTableModel().getTableMessages().size() > 0);
	}
	
	/**
	 * This method is used to initialize any logic after creation.
	 * @param in Message XML stream.  Can be null.
	 */
	private void initialize(InputStream in)
	{
		setSize(500, 300);
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setContentPane(getDialogPane());
		
		// Write hidden message file when the dialog is closed
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				writeHiddenMessagesFile();
			}
		});
		
		// The content pane and table must exist before this call, since setMessages fires table
		// events.
		setMessages(readMessages(in));
	}

	/**
	 * Returns the value of showHiddenMessage.
	 * @return	<code>true</code> if hidden messages are to be shown; <code>false</code> if only those specifically marked as shown are to be shown.
	 */
	public boolean isShowHiddenMessages()
	{
		return showHiddenMessages;
	}

	/**
	 * Attempts to parse an XML document.
	 * 
	 * @param inputStream	The XML input stream.
	 * @return				The parsed XML document.
	 */
	private Document parseXML(InputStream inputStream)
	{
		// Returns null for a null stream or for any parse failure; the stream is closed only when
		// parsing succeeds.
		Document dom = null;
      
		try
		{
			if (inputStream != null)
			{
				dom = getDocumentBuilder().parse(inputStream);
				inputStream.close();
			}
		}
		catch(Exception e)
		{
			logger.info("Could not parse local XML: " + e.getMessage());
		}
		
		return dom;
	}
	
	/**
	 * Reads in new messages from an XML stream and returns a message list.
	 * @param in	The XML to parse.
	 * @return		The parsed message list
	 */
	private List<Message> readMessages(InputStream in)
	{
		// Load known hidden IDs from the local user file
		NodeList nodeList;
		Message message;
		List<String> hiddenIds = new ArrayList<String>();
		
		try
		{
			// The hidden IDs are loaded first, so each new message can be flagged as it is built.
			Document dom = parseXML(new FileInputStream(this.getHiddenMessagesFile()));
			if (dom != null)
			{
				nodeList = dom.getElementsByTagName("message");
				for (int i = 0; i < nodeList.getLength(); i++)
				{
					// A message element without an id attribute adds "", because getAttribute
					// returns an empty string for a missing attribute.
					hiddenIds.add(((Element) nodeList.item(i)).getAttribute("id"));
				}
			}
		}
		catch(Exception e)
		{
			logger.info("Error while parsing hidden message file: " + e.getMessage());
		}
		
		// Load new message list from the XML stream
		List<Message> msgs = new ArrayList<Message>();

		Document dom = parseXML(in);
		if (dom != null)
		{
			nodeList = dom.getElementsByTagName("message");
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Element element = (Element)nodeList.item(i);

				message = new Message();
				// A missing attribute arrives here as "", so IDs and dates are never null.
				message.setId(element.getAttribute("id"));
				message.setExpirationDate(element.getAttribute("expirationDate"));
				message.setPublishDate(element.getAttribute("publishDate"));

				try
				{
					// item(0) is null when there is no subject element; the resulting exception is
					// caught and the subject becomes "".
					message.setSubject(element.getElementsByTagName("subject").item(0).getTextContent());
				}
				catch (Throwable t)
				{
					message.setSubject("");
					logger.warn("Exception caught and ignored.", t);
				}

				try
				{
					message.setContent(element.getElementsByTagName("content").item(0).getTextContent());
				}
				catch (Throwable t)
				{
					message.setContent("");
					logger.warn("Exception caught and ignored.", t);
				}

				// Update the message hidden status with what was read from the hidden file
				message.setHidden(hiddenIds.contains(message.getId()));
			
				// Add the message to the list
				msgs.add(message);
			}
		}
		return msgs;
	}
	
	/**
	 * Sets the hiddenLocation
	 * 
	 * @param hiddenLocation
	 *            the hiddenLocation to set
	 */
	private void setHiddenLocation(File hiddenLocation)
	{
		this.hiddenLocation = hiddenLocation;
	}
	
	/**
	 * Sets the list of messages that are displayable.
	 * @param messages the messages to set
	 */
	private void setMessages(List<Message> messages)
	{
		// The full list is kept so that messages removed by the filter still have their hidden
		// flag written back on close.
		this.messages = messages;
		getMessagesTableModel().setTableMessages(messages, isShowHiddenMessages());
	}
	
	/**
	 * Sets the value of showHiddenMessages.
	 * @param showHiddenMessages	<code>true</code> if hidden messages are to be shown; <code>false</code> if only those specifically marked as shown are to be shown.
	 */
	public void setShowHiddenMessages(boolean showHiddenMessages)
	{
		this.showHiddenMessages = showHiddenMessages;
	}

	/** 
	 * Sets the userName
	 * @param userName the userName to set
	 */
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	/** {@inheritDoc} */
	@Override
	public void setVisible(boolean visible)
	{
		if (getMessages().size() > 0)
		{
			// Display the first message.
			getMessageContentPane().setText(getMessage(0).getContent());
			getMessageContentPane().setCaretPosition(0);
		}
		super.setVisible(visible);
	}
	
	/**
	 * Writes the hidden messages to an XML file.
	 */
	private void writeHiddenMessagesFile()
	{
		// Write all the hidden ids to the hidden messages file so they will not be shown later.
		Document doc;
		
		try
		{
			doc = getDocumentBuilder().newDocument();
			Element messages = doc.createElement("messages");
			doc.appendChild(messages);

			// Add all the message IDs that have been marked as hidden
			for (Message message : getAllMessages())
			{
				if (message.isHidden())
				{
					Element messageElement = doc.createElement("message");
					messageElement.setAttribute("id", message.getId());
					messages.appendChild(messageElement);
				}
			}

			// The file is overwritten completely. IDs hidden earlier but absent from the current
			// message stream are dropped.
			OutputStream out = new FileOutputStream(this.getHiddenMessagesFile());
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			out.close();
		}
		catch (Exception e)
		{
			logger.info("Error while writing to XML: " + e.getMessage());
		}
		
	}
}
