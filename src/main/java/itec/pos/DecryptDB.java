/*
 * Decrypts an encrypted zip backup into a destination folder and extracts it, either directly from
 * command-line arguments or through a small Swing form shown when the source, destination or
 * password argument is missing. Both routes end in the static decrypt. It reads the source path as
 * the archive file itself, deciphers it with Files.getCipher in decrypt mode, and extracts with
 * Files.extractZip using the optional pattern. It reports success only if vData then exists in the
 * destination. The form's components are created lazily by their getters and placed with absolute
 * coordinates, and OK runs the work on a separate thread.
 */
package itec.pos;

import itec.swing.ITECOptionPane;
import itec.util.Files;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class DecryptDB extends JFrame {

  /**
   * The entry whose presence in the destination after extraction decides whether decrypt returns
   * true.
   */
  private static final String DB_NAME = "vData";

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JLabel lblPwd = null;
	private JPasswordField jpfPassword = null;
	private JButton btnOK = null;
	private JButton btnCancel = null;
	private JLabel lblSrcFolder = null;
	private JTextField txtSrcFolder = null;
	private JLabel lblDest = null;
	private JTextField txtDestFolder = null;
	private JLabel lblPattern = null;
	private JTextField txtPattern = null;

	/**
	 * This method initializes jpfPassword	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getJpfPassword() {
		// Each getter builds its component on first call and returns the same instance afterwards,
		// so the content pane and tryDecrypt work on identical objects.
		if (jpfPassword == null) {
			jpfPassword = new JPasswordField();
			jpfPassword.setBounds(new Rectangle(129, 82, 218, 32));
		}
		return jpfPassword;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setBounds(new Rectangle(64, 167, 110, 31));
			btnOK.setText("OK");
			btnOK.addActionListener(new java.awt.event.ActionListener() {
				
				public void actionPerformed(java.awt.event.ActionEvent ae) {
					tryDecrypt();
				}
			});
		}
		return btnOK;
	}
	
	private Component getWindow(){
		return this;
	}
	
	/**
	 * A new thread runs the decryption. Inputs are disabled and a wait cursor set first, and the
	 * finally block restores both on every outcome.
	 */
	private void tryDecrypt(){
		new Thread(){
			public void run() {
				try {
					getBtnOK().setEnabled(false);
					getTxtSrcFolder().setEnabled(false);
					getTxtDestFolder().setEnabled(false);
					getJpfPassword().setEnabled(false);
					getTxtPattern().setEnabled(false);
					DecryptDB.this.setCursor(Cursor
							.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// On true, a success dialog is followed by process exit 0; on false, a failure
					// dialog is shown and the form stays open for another try.
					if (decrypt(getTxtSrcFolder().getText(), getTxtDestFolder().getText(), getJpfPassword().getText(), getTxtPattern().getText())) {
						ITECOptionPane.showMessageDialog(getWindow(),
								"Successfully DB Decrypted!", "Success",
								JOptionPane.INFORMATION_MESSAGE);
						DecryptDB.this.exit(0);
					} else {
						ITECOptionPane.showMessageDialog(getWindow(),
								"Decryption Failed!", "Failure",
								JOptionPane.ERROR_MESSAGE);
					}
				} catch (IOException e) {
					ITECOptionPane.showMessageDialog(getWindow(), e
							.getMessage(), "Error",
							JOptionPane.WARNING_MESSAGE);
				} catch (IllegalArgumentException e) {
					ITECOptionPane.showMessageDialog(getWindow(), e
							.getMessage(), "Error",
							JOptionPane.WARNING_MESSAGE);
				} finally {
					DecryptDB.this.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					getBtnOK().setEnabled(true);
					getTxtSrcFolder().setEnabled(true);
					getTxtDestFolder().setEnabled(true);
					getJpfPassword().setEnabled(true);
					getTxtPattern().setEnabled(true);
				}
	
			}
		}.start();
	}

	/**
	 * This method initializes btnCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnCancel() {
		if (btnCancel == null) {
			btnCancel = new JButton();
			btnCancel.setPreferredSize(new java.awt.Dimension(51,26));
			btnCancel.setLocation(new java.awt.Point(182,167));
			btnCancel.setSize(new java.awt.Dimension(110,31));
			btnCancel.setText("Close");
			btnCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Close always ends the process with status 0, even if a decryption thread is
					// still running.
					DecryptDB.this.exit(0);
				}
			});
		}
		return btnCancel;
	}

	/**
	 * @param returnValue exit status of the process
	 */
	private void exit(int returnValue) {
		// Hides the window before ending the JVM with the given status.
		this.setVisible(false);
		System.exit(returnValue);
	}
	
	/**
	 * This method initializes txtSrcFolder	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtSrcFolder() {
		if (txtSrcFolder == null) {
			txtSrcFolder = new JTextField();
			txtSrcFolder.setBounds(new Rectangle(129, 14, 218, 32));
		}
		return txtSrcFolder;
	}
	/**
	 * This method initializes txtDestFolder	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtDestFolder() {
		if (txtDestFolder == null) {
			txtDestFolder = new JTextField();
			txtDestFolder.setLocation(new java.awt.Point(129,48));
			txtDestFolder.setSize(new java.awt.Dimension(218,32));
		}
		return txtDestFolder;
	}
	/**
	 * This method initializes txtPattern	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTxtPattern() {
		if (txtPattern == null) {
			txtPattern = new JTextField();
			txtPattern.setBounds(new Rectangle(129, 116, 218, 32));
		}
		return txtPattern;
	}
	
	/**
	 * Trims the argument at index. A missing index, a blank value or the text null in any case
	 * gives null, so a caller can skip a position; for example, args [src, dest, pwd, "NULL"]
	 * leaves the pattern null.
	 */
	private static String validate(String[] input,int index){
		String value = (input!=null && input.length>index)?input[index].trim():null;
		return (value==null || value.length()==0 || "null".equalsIgnoreCase(value))?null:value;
	 }

	public static void main(final String[] args) {
		final String srcFolder = validate(args,0);
		final String destFolder = validate(args,1);
		final String password = validate(args,2);
		final String includeFolder = validate(args,3);
		
		// When any of the three required values is missing, the form opens prefilled with whatever
		// was given; the pattern alone is optional.
		if(srcFolder==null||destFolder==null||password==null){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DecryptDB thisClass = new DecryptDB();
					thisClass.getTxtSrcFolder().setText(srcFolder);
					thisClass.getTxtDestFolder().setText(destFolder);
					thisClass.getJpfPassword().setText(password);
					thisClass.getTxtPattern().setText(includeFolder);
					thisClass.setDefaultCloseOperation(DecryptDB.EXIT_ON_CLOSE);
					thisClass.setVisible(true);
				}
			});
		}
		else{
			// The headless path exits 1 on a false result or any exception, and 0 only on success.
			try{
				System.out.println("Starting Decryption.");
				if (decrypt(srcFolder, destFolder, password, includeFolder)) {
					System.out.println("Successfully Decrypted!");
					System.exit(0);
				} else {
					System.out.println("Decryption Failed!");
					System.exit(1);
				}
			}catch (Exception e) {
				System.out.println("Decryption Failed!");
				e.printStackTrace();
				System.exit(1);
			}
		}
	}
	
	public DecryptDB() {
		super();
		initialize();
	}
	/**
	 * This method initializes this	
	 * 	
	 */
	private void initialize() {
		this.setSize(361, 239);
		this.setContentPane(getJContentPane());
		this.setTitle("Decrypt Hyperion Database");

	}
	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			lblPattern = new JLabel();
			lblPattern.setBounds(new Rectangle(17, 117, 110, 32));
			lblPattern.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			lblPattern.setText("Pattern:");
			lblDest = new JLabel();
			lblDest.setBounds(new Rectangle(17, 47, 110, 31));
			lblDest.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			lblDest.setText("Destination Folder:");
			lblSrcFolder = new JLabel();
			lblSrcFolder.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			lblSrcFolder.setLocation(new java.awt.Point(17,14));
			lblSrcFolder.setSize(new java.awt.Dimension(110,31));
			lblSrcFolder.setText("Source Folder:");
			lblPwd = new JLabel();
			lblPwd.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			lblPwd.setBounds(new Rectangle(17, 82, 110, 31));
			lblPwd.setText("Password:");
			jContentPane = new JPanel();
			// With a null layout, every component's position comes from its own setBounds or
			// setLocation and setSize calls.
			jContentPane.setLayout(null);
			jContentPane.setSize(new java.awt.Dimension(350,130));
			jContentPane.add(lblPwd, null);
			jContentPane.add(getJpfPassword(), null);
			jContentPane.add(getBtnOK(), null);
			jContentPane.add(getBtnCancel(), null);
			jContentPane.add(lblSrcFolder, null);
			jContentPane.add(getTxtSrcFolder(), null);
			jContentPane.add(lblDest, null);
			jContentPane.add(getTxtDestFolder(), null);
			jContentPane.add(lblPattern, null);
			jContentPane.add(getTxtPattern(), null);
		}
		return jContentPane;
	}

	/**
	 * Throws IllegalArgumentException for a blank source, destination or password; includeFolder
	 * goes to extractZip unchecked and may be null.
	 */
	public static boolean decrypt(String srcFolder, String destFolder, String password,String includeFolder) throws IOException {
		if (srcFolder == null || srcFolder.trim().length() < 1) {
			throw new IllegalArgumentException("Invalid Source Folder");
		} 
		if (destFolder == null || destFolder.trim().length() < 1) {
			throw new IllegalArgumentException(
					"Invalid Destination Folder");
		} 
		if (password == null || password.trim().length() < 1) {
			throw new IllegalArgumentException("Invalid Password");
		} 
		// Built before extraction and checked afterwards; the boolean result is just whether this
		// file exists.
		File confirmFile = new File(destFolder + File.separator + DB_NAME);
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new CipherInputStream(
					new FileInputStream(new File(srcFolder)), Files.getCipher(password,
							Cipher.DECRYPT_MODE)));
			Files.extractZip(zis, new File(destFolder),includeFolder);
			return confirmFile.exists();
		} finally {
			// zis stays null if building the stream chain throws, so only an opened stream is
			// closed.
			if(zis!=null)
				zis.close();
		}
	}
	
}
