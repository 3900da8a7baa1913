/*
 * Implements UserDialogIF with Swing dialogs for product-key registration: coded notices, yes/no
 * confirmations, product-key and user-information entry forms, registration and password-expiry
 * summaries, and an administrator list editor. Most notify methods resolve localized title and
 * body keys through msg and pass a numeric code to messageBox, which stacks the text above a label
 * that getCodeLabel turns into a support hyperlink. The entry dialogs reuse the same components on
 * each pass of a loop, so typed values survive when the dialog is shown again after failed
 * validation. getInstance creates the single instance, and the icon it receives is kept in a
 * static field that messageBox gives to a hidden owner frame when no parent window is passed.
 * Server calls in the administrator editor run on a worker thread behind a modal wait dialog.
 */
package com.torriza.registration.client;

import com.torriza.registration.client.resources.Resources;
import com.torriza.registration.client.support.GraphicManager;
import com.torriza.registration.client.support.LinkLabel;
import com.torriza.registration.service.exception.ProductKeyException;
import com.torriza.registration.service.exception.UserException;
import com.torriza.registration.service.user.UserCredential;
import com.torriza.registration.service.user.UserInfo;

import itec.util.BluePackage;
import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.MaskFormatter;

import org.apache.log4j.Logger;

/**
 * Public methods show modal dialogs and return after the user closes them; the administrator
 * editor also runs its server calls on a separate worker thread.
 */
@SuppressWarnings("serial")
public class UserDialog implements UserDialogIF {

    private static Logger logger = Logger.getLogger(UserDialog.class);
    
    /**
    * Localized messages.
    */
    private static final Messages msg = Messages.getMessages(Resources.class);
    
    /**
     * Single shared instance, created lazily by getInstance and null until the first call.
     */
    private static UserDialogIF instance = null;
    
    /**
     * Starting value of the retry counter in requestProductKey. Starting at -1, each decrement
     * gives -2, -3 and so on, so the tries == 0 exit is not reached and the loop runs until a
     * 21-character key is entered or the dialog is cancelled or closed.
     */
    private final int MAX_TRIES_FOR_PRODUCT_KEY = -1;
    
    private boolean internal = false;
    
    /**
     * Static, so the static helpers can reach it; the constructor overwrites it, and messageBox
     * sets it on the hidden owner frame when no parent window is given.
     */
    private static Image icon = null;
    
    /**
     * Private, so instances come only through getInstance; the icon goes into the static field,
     * not an instance field.
     */
    private UserDialog(boolean internal, Image icon) {
        this.internal = internal;
        UserDialog.icon = icon;
    }

    /**
     * Lazy singleton: the first call builds the instance from its arguments, and later calls
     * return that same instance and ignore theirs, so the icon and flag are fixed by whichever
     * caller comes first.
     */
    protected static UserDialogIF getInstance(boolean internal, Image icon) {
        if (UserDialog.instance == null) {
            UserDialog.instance = new UserDialog(internal, icon);
        }
        return UserDialog.instance;
    }
    
    // Utilities
    
    private Optional<Boolean> resultToOptionalBoolean(int result) {
        
        // Maps a JOptionPane result to a three-way answer. OK_OPTION and YES_OPTION share the
        // value 0, so Yes or OK gives true and No (1) gives false. Cancel (2) and a closed window
        // (-1) reach the default and give an empty Optional, so callers must read empty as "no
        // decision".
        switch (result) {
            case JOptionPane.OK_OPTION:
                return Optional.of(true);
           
            case JOptionPane.NO_OPTION:
                return Optional.of(false);
                
            default:
                return Optional.empty();    
        }
    }
    
    /**
     * Builds a LinkLabel that opens url in the system browser when its action fires. A non-empty
     * text is shown as the label; otherwise the URL-only constructor is used. Each caller handles
     * the declared URISyntaxException by logging it and then either showing plain text or leaving
     * the link out.
     */
    private static LinkLabel getHyperlinkLabel(final String text, final URI url)
            throws URISyntaxException {

        LinkLabel ll = null;
        if (text != null && text.length() > 0) {
            ll = new LinkLabel(url, text);
        } else {
            ll = new LinkLabel(url);
        }

        // The standard and hover colours are both black and the underline is off, so the link
        // looks like ordinary label text.
        ll.setStandardColor(new Color(0, 0, 0));
        ll.setHoverColor(new Color(0, 0, 0));
        ll.setUnderlineVisible(false);

        ll.setHorizontalAlignment(SwingConstants.RIGHT);

        ll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // An IOException from launching the browser is logged, and the dialog holding
                    // the label stays open.
                    Desktop.getDesktop().browse(url);
                } catch (IOException e2) {
                    logger.error("Failed to open external browser.", e2);
                }
            }
        });

        // init is called only after the colours, alignment and listener have been set.
        ll.init();

        return ll;
    }
    
    /**
     * Turns a message code into the label shown under a message. Positive codes become a link
     * reading "(Code: n)". Zero or negative codes give an empty label, so callers pass -1 when no
     * code should appear.
     */
    private static JComponent getCodeLabel(final int code) {
        JComponent component;
        if (code > 0) {
            try {
                URI url;
                // The link target depends on code minus 5. Codes up to 805 give an anchor of 800
                // or less and use the plain support URL. Higher codes append an anchor built from
                // that value: 813 gives 808, and 806 gives 801.
                final int pageAnchor = code - 5;
                if (pageAnchor <= 800) {
                    url = new URI("https://support.vendor.example/CommonRoot/DownloadFile.aspx?DocumentId=79&lc=en&cc=US");
                } else {
                    url = new URI("https://support.vendor.example/CommonRoot/DownloadFile.aspx?DocumentId=79&lc=en&cc=US/#code" + pageAnchor);
                }
                component = getHyperlinkLabel("(Code: " + code + ")", url);
            } catch (URISyntaxException e) {
                // If the URI is rejected, the code is still shown, but as bare digits without the
                // "(Code: ...)" wrapper.
                logger.warn("Invalid URI.", e);
                component = new JLabel("" + code);
            }
        } else {
            component = new JLabel("");
        }
        return component;
    }
    
    /**
     * Shows a resizable message box with the body text above the code label. The owner is the
     * given window when there is one. Otherwise it is a hidden JFrame carrying the shared icon
     * when an icon is set. Failing both, the dialog has no owner.
     */
    private static void messageBox(Component window, final String title, final String body, String supportPage, final int type, final int codeNumber) {
        JFrame frame = new JFrame();
        
        // Message
        JPanel bodyPanel = new JPanel();
        bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.Y_AXIS));
        
        // A read-only, borderless JTextPane with the option pane's background lets long bodies
        // wrap while looking like plain dialog text.
        JTextPane textPane = new JTextPane();
        textPane.setText(body);
        textPane.setBorder(BorderFactory.createEmptyBorder());
        textPane.setEditable(false);
        textPane.setBackground(UIManager.getColor ( "OptionPane.background" ));
        
        bodyPanel.add(textPane);
        
        bodyPanel.add(getCodeLabel(codeNumber));

        // DEFAULT_OPTION gives a single OK button; type selects the message icon.
        JOptionPane jp = new JOptionPane(bodyPanel, type, JOptionPane.DEFAULT_OPTION);

        JDialog dialog;
        if (window != null) {
            dialog = jp.createDialog(window, title);
        } else if (icon != null) {
            frame.setIconImage(icon);
            dialog = jp.createDialog(frame, title);
        } else {
            dialog = jp.createDialog(null, title);
        }

        dialog.setResizable(true);
        dialog.pack();
        // JOptionPane dialogs are modal, so setVisible blocks until the box is closed, and the
        // helper frame is disposed only after that.
        dialog.setVisible(true);

        frame.dispose();
    }
    
    
    /**
     * Overload without a support page. It forwards the code number, and it is the overload that
     * every notifyDialog variant calls.
     */
    private static void messageBox(Component window, final String title, final String body, final int type, final int codeNumber) {
        messageBox(window, title, body, null, JOptionPane.INFORMATION_MESSAGE, codeNumber);
    }

    
    /**
     * Each notifyDialog variant resolves the title key as is, formats the body key with varArgs as
     * message arguments, and shows the result through messageBox.
     */
    private void notifyDialog(Component window, String localeTitleText, String localeBodyText, final String supportPage, int codeNumber, String... varArgs) {
        String title = msg.msg(localeTitleText);
        
        // The cast makes the String array the varargs array itself, so each string fills its own
        // placeholder in order.
        String body = msg.msg(localeBodyText, (Object[])varArgs);
        
        messageBox(window, title, body, JOptionPane.INFORMATION_MESSAGE, codeNumber);
    }
    
    /**
     * Variant without a support page; codeNumber alone decides whether a code link appears.
     */
    private void notifyDialog(Component window, String localeTitleText, String localeBodyText, int codeNumber, String... varArgs) {
        String title = msg.msg(localeTitleText);
        
        String body = msg.msg(localeBodyText, (Object[])varArgs);
        
        messageBox(window, title, body, JOptionPane.INFORMATION_MESSAGE, codeNumber);
    }
    
    /**
     * Variant without a code: passing -1 makes getCodeLabel return an empty label, so only the
     * text is shown.
     */
    private void notifyDialog(Component window, String localeTitleText, String localeBodyText, String... varArgs) {
        String title = msg.msg(localeTitleText);
        
        String body = msg.msg(localeBodyText, (Object[])varArgs);
        
        messageBox(window, title, body, JOptionPane.INFORMATION_MESSAGE, -1);
    }
    
    // End Utilities
    
    
    ////////////////////////
    // INTERFACE METHODS  //
    ////////////////////////
    
    /**
     * Tells the user that the current product key has been terminated.
     */
    @Override
    public void notifyProductKeyTerminated(Component window, String family, String supportPage) {
        // Each coded notice passes its number both in the message key and as codeNumber, so the
        // text and the "(Code: n)" link agree. Here 800 links to the plain support URL because 800
        // − 5 is not above 800.
        notifyDialog(window, "Registration.title", "Registration.800.productKeyTerminated", supportPage, 800, new String[] {family});
    }

    /**
     * Tells the user that the current product key is valid but not allowed for the provided application.
     */
    @Override
    public void notifyProductKeyApplicationMismatch(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.801.productKeyApplicationMismatch", supportPage, 801, new String[] {family});
    }

    /**
     * Tells the user that the product key has expired.
     */
    @Override
    public void notifyProductKeyExpired(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.802.productKeyExpired", supportPage, 802, new String[] {family});
    }

    /**
     * Tells the user that the provided product key has exceeded the number of machines allowed for registration.
     */
    @Override
    public void notifyProductKeyMachineCountExceeded(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.803.productKeyMachineCountExceeded", supportPage, 803, new String[] {family});
    }

    /**
     * Tells the user that an unspecified error has occurred when validating the product key.
     */
    @Override
    public void notifyUnknownError(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.804.productKeyUnknownError", supportPage, 804, new String[] {family});
    }

    /**
     * Tells the user that the product key is valid but does not authorize the provided application.
     */
    @Override
    public void notifyUnsupportedApplication(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.805.productKeyUnsupportedApplication", supportPage, 805, new String[] {family});
    }

    /**
     * Tells the user that the previous product key has been terminated.
     */
    @Override
    public void notifyPriorProductKeyTerminated(Component window, String family, String supportPage) {
        // 806 is the lowest code in this group whose link carries an anchor, because 806 − 5 = 801
        // is above 800.
        notifyDialog(window, "Registration.title", "Registration.806.priorProductKeyTerminated", supportPage, 806, new String[] {family});
    }

    /**
     * Tells the user that the product key does not exist.
     */
    @Override
    public void notifyProductKeyNonExistent(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.807.productKeyNonexistent", supportPage, 807, new String[] {family});
    }

    /**
     * Tells the user that a non-renewal product key is required.
     */
    @Override
    public void notifyNonRenewalKeyRequired(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.808.productKeyNonRenewalRequired", supportPage, 808, new String[] {family});
    }

    /**
     * Tells the user that we cannot connect to the registration server or that something went wrong during the connection attempt.
     */
    @Override
    public void notifyConnectionError(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.809.badConnection", supportPage, 809, new String[] {family});
    }
    
    /**
     * Tells the user that the application is in offline mode and what support page to contact.
     */
    @Override
    public void notifyOfflineActive(Component window, String family, long daysRemaining, String url) {
        // daysRemaining is converted to a string so it fills the placeholder after family; url
        // fills the third.
        notifyDialog(window, "Registration.title", "Registration.810.offlineActive", 810, new String[] {family, daysRemaining + "", url});
    }
    
    /**
     * Tells the user that the local keys used in offline mode have expired.
     */
    @Override
    public void notifyExpiredLK(Component window) {
        notifyDialog(window, "Registration.title", "Registration.811.offlineExpiredlk", 811, new String[] {});
    }
    
    /**
     * Tells the user that offline mode has expired and no keys are available.
     */
    @Override
    public void notifyOfflineExpiredNokeys(Component window) {
        notifyDialog(window, "Registration.title", "Registration.812.offlineExpirednokeys", 812, new String[] {});
    }
    
    /**
     * Same pattern as the other coded notices, with code 814 and no message arguments.
     */
    @Override
    public void notifyUsersPerLicenseExceeded(Component window) {
        notifyDialog(window, "Registration.title", "Registration.814.usersPerLicenseExceeded", 814, new String[] {});
    }

    /**
     * Tells the user that there is a shortage of user accounts.
     */
    @Override
    public void notifyUserIdsDepleted(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.815.usersIdsDepleted", supportPage, 815, new String[] {family});
    }
    
    /**
     * Tells the user that there was a failed login attempt.
     */
    @Override
    public void notifyOfFailedLogin(Component window, BluePackage application) {
        // The application supplies both message arguments in order: its family name, then its
        // support page.
        String appName = application.getFamily().getName();
        String supportPage = application.getSupportPage();
        notifyDialog(window, "Registration.title", "Registration.817.loginFailed", 817, new String[] {appName, supportPage});
    }
    
    /**
     * Tells the user that there is a failed login attempt while offline.
     */
    @Override
    public void notifyOfFailedOfflineLogin(Component window, BluePackage application) {
        String appName = application.getFamily().getName();
        String supportPage = application.getSupportPage();
        notifyDialog(window, "Registration.title", "Registration.828.offlineLoginFail", 828, new String[] {appName, supportPage});
    }
    
    /**
     * Tells the user a message about which credentials to use when logging into the application along with the support page link.
     */ 
    @Override
    public void notifyOfUserCredentials(Component window, UserCredential uc, BluePackage application) {
        String appName = application.getFamily().getName();
        String supportPage = application.getSupportPage();
        // Uses its own title key with the same two arguments as the failed-login notices.
        notifyDialog(window, "Registration.818.credentialsNotification.title", "Registration.818.credentialsNotification", 818, new String[] {appName, supportPage});
    }
    
    /**
     * Tells the user how many days are left before their subscription expires.
     */
    @Override
    public void notifyOfDaysRemaining(Component window, int daysRemaining) {
        notifyDialog(window, "Registration.819.subscriptionDaysRemaining.title", "Registration.819.subscriptionDaysRemaining", 819, new String[] {daysRemaining + ""});
    }
    
    /**
     * Notifies the user that a restart is required when a new product key is installed
     */
    @Override
    public void notifyUserOfRestart(Component window) {
        notifyDialog(window, "Registration.820.newProductKeyRestartRequest.title", "Registration.820.newProductKeyRestartRequest", 820, new String[] {});
    }
    
    /**
     * Notifies the user an administrator is required to start the application.
     */
    @Override
    public void notifyAdminRequired(Component window) {
        notifyDialog(window, "Registration.title", "Registration.822.adminRequiredError", 822, new String[] {});
    }
    
    /**
     * Asks the user whether they are an existing user.
     */
    @Override
    public Optional<Boolean> checkExistingUser(Component window) {
        String title = msg.msg("Registration.title");
        String body = msg.msg("Registration.newUser.existingUser");
        // Yes gives true, No gives false, and closing the window gives empty, through
        // resultToOptionalBoolean.
        int result = JOptionPane.showConfirmDialog(window, body, title, JOptionPane.YES_NO_OPTION);
        return resultToOptionalBoolean(result);
    }

    /**
     * Asks the user to email regarding a new or existing account.
     */
    @Override
    public void collectUserInfoEmail(final Component window) {
        // An HTML JEditorPane lets the localized body contain clickable links; it is read-only and
        // borderless so it sits in the message dialog like plain text.
        JEditorPane editorPane = new JEditorPane();
        // The base font size plus 4 is passed as a format argument to the body; for example, a
        // 12-point default gives 16.
        int fontSize = editorPane.getFont().getSize();
        fontSize += 4;
        editorPane.setContentType("text/html");
        editorPane.setBorder(null);
        editorPane.setEditable(false);
        String title = msg.msg("Registration.newUser.dialog.title");
        String body = msg.msg("Registration.newUser.dialog.body", fontSize);
        editorPane.setText(body);
        // Only ACTIVATED events, which are clicks, open a link; hover ENTERED and EXITED events
        // are ignored.
        editorPane.addHyperlinkListener((HyperlinkEvent e) ->  {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
              openLink(e.getURL().toString());
            }
        });
        JOptionPane.showMessageDialog(window, editorPane, title, JOptionPane.INFORMATION_MESSAGE);

    }
    
    /**
     * Opens url in the default browser when the platform supports browsing; when it does not,
     * nothing happens and no message appears. A malformed URL or a failed launch prints the trace
     * and shows a localized failure box with no owner.
     */
    private static void openLink(String url) {
        Desktop desktop = null;
        try {
            desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
            if (null != desktop && desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(new URI(url));
            } 
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, msg.msg("Registration.newUser.dialog.failure"));
        }
    }

    /**
     * Asks the user if they wish to remove a product key or not.
     */
    @Override
    public Optional<Boolean> confirmRemoveProductKey(Component window) {
        int result = JOptionPane.showConfirmDialog(window, msg.msg("Registration.dialog.warning.removeProductKeyConfirm"), msg.msg("Registration.title"), JOptionPane.YES_NO_OPTION);
        return resultToOptionalBoolean(result);
    }
    
    /**
     * Asks the user if they wish to log off or not.
     */
    @Override
    public Optional<Boolean> confirmLogoff(Component window) {
        int result = JOptionPane.showConfirmDialog(window, msg.msg("Registration.dialog.warning.logoff"), msg.msg("Registration.title"), JOptionPane.YES_NO_OPTION);
        return resultToOptionalBoolean(result);
    }
    
    /**
     * Asks the user to confirm a request to unregister a machine.
     */
    @Override
    public Optional<Boolean> notifyOfUnregisterMachine(Component window) {
        final String title = msg.msg("Registration.821.removeMachineConfirmation.title");
        final String body = msg.msg("Registration.821.removeMachineConfirmation");
        
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
        
        // A transparent, read-only JTextArea shows the body as plain multi-line text, using the
        // look-and-feel's TabbedPane font.
        JTextArea jt = new JTextArea(body);
        jt.setOpaque(false);
        jt.setEditable(false);
        jt.setFont(UIManager.getDefaults().getFont("TabbedPane.font"));
        outerPanel.add(jt);
        
        // 821 is above 805, so the code label links to the anchored support page, with anchor 816.
        outerPanel.add(getCodeLabel(821));

        // With OK_CANCEL_OPTION, OK gives true, while Cancel (value 2) and closing give empty;
        // false cannot occur because there is no No button.
        int result = JOptionPane.showConfirmDialog(window, outerPanel, title, JOptionPane.OK_CANCEL_OPTION);
        return resultToOptionalBoolean(result);
    }
    
    /**
     * Asks the user to input their product key.
     */
    @Override
    public Optional<String> requestProductKey(Component window, ProductKeyRequest requestType, Optional<String> productKey, String family, String supportPage) {
        // code is only a placeholder: getProductKeyPanel chooses the real code from requestType,
        // and keeps -1 only for request types it does not map.
        int code = -1;
        int tries = MAX_TRIES_FOR_PRODUCT_KEY;
        // The mask fixes the hyphens in place, so a complete entry is 3 + 1 + 8 + 1 + 8 = 21
        // characters, the length validateProductKey expects.
        JFormattedTextField productKeyTF = new JFormattedTextField(createProductKeyFormatter());
        if (productKey.isPresent()) {
            productKeyTF.setText(productKey.get());
        }
        // When the field holds only mask placeholders and hyphens, a click moves the caret to
        // position 0, so typing starts at the first key character. For example, the empty mask
        // text strips down to "" and triggers this.
        productKeyTF.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                String temp = productKeyTF.getText().replace(" ", "").replace("-", "");
                if (temp.length() == 0) {
                    productKeyTF.setCaretPosition(0);
                }
            }
        });
        // The same text field goes into a freshly built panel on each pass, so the typed key is
        // still there when the dialog reappears after an invalid entry.
        while(true) {
            int result = JOptionPane.showConfirmDialog(window, getProductKeyPanel(requestType, productKeyTF, code, family, supportPage), msg.msg("Registration.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
            switch (result) {
                // Cancel and the window close button both end the request with an empty result;
                // OK, or any other result, falls to the default branch.
                case JOptionPane.CLOSED_OPTION:
                case JOptionPane.CANCEL_OPTION:
                    return Optional.empty();
                    
                default:
                    // trim drops the leading and trailing placeholder spaces, so an untouched mask
                    // shrinks to "-        -" (10 characters) and fails the length test.
                    String tmpProductKey = productKeyTF.getText().trim();
                    if (validateProductKey(tmpProductKey)) {
                        return Optional.of(tmpProductKey);
                    } else {
                        --tries;
                        if (tries == 0) {
                            return Optional.empty();
                        }
                    }
            }
        }
    }

    /**
     * Accepts any non-null string that is 21 characters long after trimming; the allowed
     * characters are enforced by the mask formatter, not here.
     */
    private boolean validateProductKey(String productKey) {
        return (productKey != null && productKey.trim().length() == 21);
    }

    /**
     * Builds the body that requestProductKey shows: the message for requestType, the key field, an
     * optional support link and the code label. Three request types overwrite the code argument.
     * UPGRADE and MACHINES_EXCEEDED keep the caller's value, which is -1 from requestProductKey,
     * so those dialogs show no code.
     */
    private JPanel getProductKeyPanel(ProductKeyRequest requestType, Component productKeyField, int code, String family, String supportPage) {
        String bodyText;

        boolean support = true;
        boolean purchasePage = false;
        
        switch (requestType) {
            // default is written first, but a switch matches by value, so it still handles every
            // type not listed below, showing the initial request with code 813.
            default:
                code = 813;
                bodyText = msg.msg("Registration.813.initialPKRequest", family);
                break;
                
            case EXPIRED:
                code = 823;
                bodyText = msg.msg("Registration.823.productKeyExpiredNewEntryRequest", family);
                // An expired key shows code 823 without the support link.
                support = false;
                purchasePage = true;
                break;
                
            case NON_EXISTENT_PRIOR_KEY:
                code = 816;
                bodyText = msg.msg("Registration.816.priorProductKeyNonexistent", family);
                break;
                
            case UPGRADE:
                bodyText = msg.msg("Registration.dialog.upgrade.body");
                support = false;
                
                break;
                
            case MACHINES_EXCEEDED:
                bodyText = msg.msg("Registration.825.machineCountExceeded", family);
                break;
        }
        
        // Message
        JTextPane textPane = new JTextPane();
        textPane.setText(bodyText);
        textPane.setBorder(BorderFactory.createEmptyBorder());
        textPane.setEditable(false);
        textPane.setBackground(UIManager.getColor ( "OptionPane.background" ));
            
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
        JPanel licensePanel = new JPanel(new BorderLayout());
        licensePanel.add(textPane, BorderLayout.NORTH);
        // Fixes the field's preferred size at its current computed value, so the layout keeps that
        // size from then on.
        productKeyField.setPreferredSize(productKeyField.getPreferredSize());
        licensePanel.add(productKeyField, BorderLayout.SOUTH);
        licensePanel.revalidate();
        outerPanel.add(licensePanel);
     
        // If supportPage is not a valid URI, the error is logged and the link is left out, but the
        // dialog is still shown.
        if (support) {
            try {
                outerPanel.add(getHyperlinkLabel(msg.msg("Registration.dialog.openSupportPage"), new URI(supportPage)));
            } catch (URISyntaxException e) {
                logger.info("Invalid URI.", e);
            }
        }
        
        outerPanel.add(getCodeLabel(code));
        
        return outerPanel;
    }
    
    /**
     * 'A' positions accept any letter or digit; setValidCharacters narrows them to ASCII letters
     * and digits. If the mask cannot be parsed, the failure is logged and null is returned.
     */
    private MaskFormatter createProductKeyFormatter() {
        MaskFormatter formatter = null;
        try {
          formatter = new MaskFormatter("AAA-AAAAAAAA-AAAAAAAA");
          formatter.setValidCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        } catch (ParseException exc) {
          logger.fatal("Failed to create product key formatter");
        }
        return formatter;
    }
    
    /**
     * Asks the user to input their personal information and returns the result.
     * Returns <code>null</code> if the user pressed cancel or aborted the dialog.
     */
    @SuppressWarnings("unchecked")
    @Override
    public UserInfo checkUserInfo(Component window, UserInfo extInfo) {
        // Shows a form of labelled fields, pre-filled from extInfo. The dialog repeats until the
        // user cancels, which returns null, or until every starred field passes its pattern and
        // the required values are non-blank.
        @SuppressWarnings("rawtypes")
        ArrayList<LabeledField<?>> fields = new ArrayList<>();
        
        final String emailStr = msg.msg("Registration.userinfo.email");
        RegexInputVerifier id = new RegexInputVerifier("[_A-Za-z0-9-\\\\+._%+-]+@{1}[_A-Za-z0-9-\\\\+._%+-]*\\.+[_A-Za-z0-9]+");
        JTextField tfield = new JTextField();
        // Each field is appended to fields as soon as it is created; that list sets the row order
        // in the grid and the fields the validation loop checks.
        LabeledField<JTextField> email = new LabeledField<>(emailStr, tfield, id, emailStr);fields.add(email);

        // The prefix pattern allows zero characters, but RegexInputVerifier rejects empty text
        // before matching, so an empty value still fails if this field is validated.
        LabeledField<JTextField> prefix = new LabeledField<>(msg.msg("Registration.userinfo.prefix"), new JTextField()
                ,new RegexInputVerifier("[a-zA-Z0-9.]*")
                , msg.msg("Registration.userinfo.prefix"));fields.add(prefix);
        
        LabeledField<JTextField> firstName = new LabeledField<>(msg.msg("Registration.userinfo.firstName"), new JTextField()
                ,new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.firstName"));fields.add(firstName);
       
        LabeledField<JTextField> middleInitial = new LabeledField<>(msg.msg("Registration.userinfo.middleInitial"), new JTextField()
                ,new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.middleInitial")); fields.add(middleInitial);
        
        LabeledField<JTextField> lastName = new LabeledField<>(msg.msg("Registration.userinfo.lastName"), new JTextField()
                ,new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.lastName"));fields.add(lastName);
        
        LabeledField<JTextField> suffix = new LabeledField<>(msg.msg("Registration.userinfo.suffix"), new JTextField()
                ,new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.suffix"));fields.add(suffix);
        
        LabeledField<JTextField> companyName = new LabeledField<>(msg.msg("Registration.userinfo.company"), new JTextField()
                ,new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.company"));fields.add(companyName);
        
        LabeledField<JTextField> streetAddress1 = new LabeledField<>(msg.msg("Registration.userinfo.street1"), new JTextField()
                , new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.street1"));fields.add(streetAddress1);
        
        LabeledField<JTextField> streetAddress2 = new LabeledField<>(msg.msg("Registration.userinfo.street2"), new JTextField()
                , new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.street2"));fields.add(streetAddress2);
        
        LabeledField<JTextField> city = new LabeledField<>(msg.msg("Registration.userinfo.city"), new JTextField()
                , new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.city"));fields.add(city);
        
        LabeledField<JTextField> state = new LabeledField<>(msg.msg("Registration.userinfo.state"), new JTextField()
                , new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.state"));fields.add(state);
        
        LabeledField<JTextField> zipcode = new LabeledField<>(msg.msg("Registration.userinfo.zip"), new JTextField()
                , new RegexInputVerifier("[a-zA-Z0-9 -.,]*")
                , msg.msg("Registration.userinfo.zip"));fields.add(zipcode);
        
        // A raw JComboBox over the sorted country Vector; its verifier tests the toString of the
        // selected item against the pattern.
        LabeledField<JComboBox<Country>> country = new LabeledField<>(msg.msg("Registration.userinfo.country"), new JComboBox(getCountries())
                ,new RegexInputVerifier("[a-zA-Z0-9 -.,]+")
                , msg.msg("Registration.userinfo.country"));fields.add(country);
        
        // The phone field is a JFormattedTextField that uses the ten-digit mask from
        // createPhoneFormatter.
        LabeledField<JTextField> phoneNumber = new LabeledField<>(msg.msg("Registration.userinfo.phone"), new JFormattedTextField(createPhoneFormatter())
                , new RegexInputVerifier("[a-zA-Z0-9 -.]+")
                , msg.msg("Registration.userinfo.phone"));fields.add(phoneNumber);
        
        JLabel requiredLbl = new JLabel(msg.msg("Registration.userinfo.required"));
        
        // Fill in fields with existing data
        if (extInfo != null) {
            // A null value in extInfo is shown as empty text rather than passed to setText.
            email.getField().setText(extInfo.getEmailAddress() == null ? "" : extInfo.getEmailAddress());
            prefix.getField().setText(extInfo.getPrefix() == null ? "" : extInfo.getPrefix());
            firstName.getField().setText(extInfo.getFirstName() == null ? "" : extInfo.getFirstName());
            middleInitial.getField().setText(extInfo.getMiddleInitial() == null ? "" : extInfo.getMiddleInitial());
            lastName.getField().setText(extInfo.getLastName() == null ? "" : extInfo.getLastName());
            suffix.getField().setText(extInfo.getSuffix() == null ? "" : extInfo.getSuffix());
            companyName.getField().setText(extInfo.getCompanyName() == null ? "" : extInfo.getCompanyName());
            streetAddress1.getField().setText(extInfo.getStreetAddress1() == null ? "" : extInfo.getStreetAddress1());
            streetAddress2.getField().setText(extInfo.getStreetAddress2() == null ? "" : extInfo.getStreetAddress2());
            city.getField().setText(extInfo.getCity() == null ? "" : extInfo.getCity());
            state.getField().setText(extInfo.getState() == null ? "" : extInfo.getState());
            zipcode.getField().setText(extInfo.getZipcode() == null ? "" : extInfo.getZipcode());
            // JComboBox selects the list entry that equals this probe Country, which is built from
            // the ISO3 code alone, and leaves the selection unchanged when none is equal. A
            // missing country falls back to "USA".
            country.getField().setSelectedItem(new Country(extInfo.getCountry() == null ? "USA" : extInfo.getCountry(), "", ""));
            phoneNumber.getField().setText(extInfo.getPhoneNumber() == null ? "" : extInfo.getPhoneNumber());
        } else {
            country.getField().setSelectedItem(new Country("USA", "", ""));
        }
        
        
        // The fixed 400 × 300 preferred size sets the form's initial size whatever the content.
        JPanel panel = new JPanel(new GridBagLayout()){
            private static final long serialVersionUID = 1L;
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(400, 300);
            }
        };
        
        // Make the enclosing dialog resizable once the panel is shown
        panel.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                // JOptionPane dialogs start out non-resizable. This runs on every hierarchy
                // change, including when the panel is added to the dialog, and the isResizable
                // check keeps the setter from being called again.
                Window window = SwingUtilities.getWindowAncestor(panel);
                if (window instanceof Dialog) {
                    Dialog dialog = (Dialog)window;
                    if (!dialog.isResizable()) {
                        dialog.setResizable(true);
                    }
                }
            }
        });
        
        // gridx stays at RELATIVE, so the label, field and error icon added for a row fill its
        // columns from left to right. Only gridy is set per row, and the single constraints object
        // is adjusted before each add.
        GridBagConstraints gbc = new GridBagConstraints();
        int row = 0;
        for(LabeledField<?> field : fields) {
            gbc.gridy = row++;
            
            gbc.weightx = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.LINE_START;
            panel.add(field.getLabel(), gbc);
            
            // Only the field column takes extra width (weightx 1) and stretches horizontally.
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.anchor = GridBagConstraints.CENTER;
            panel.add(field.getField(), gbc);
            
            gbc.weightx = 0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.LINE_END;
            panel.add(field.getErrorLabel(), gbc);

        }
        gbc.gridy = row++;
        // REMAINDER makes the required-fields note span the rest of its row; it is set after the
        // loop so the field rows are unaffected.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(requiredLbl, gbc);

        // The panel is reused on each pass, so values and error icons persist between showings.
        while(true) {
            int result = JOptionPane.showConfirmDialog(window, panel, msg.msg("Registration.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
            switch (result) {
                case JOptionPane.CLOSED_OPTION:
                case JOptionPane.CANCEL_OPTION:
                    return null;
                    
                default:
                    // Only fields whose label text contains '*' are checked, so the localized
                    // labels decide which fields are required. &= calls validate() on every such
                    // field even after one has failed, so all error icons refresh in one pass.
                    boolean valid = true;
                    for(LabeledField field : fields) {
                        if (field.getLabel().getText().contains("*")) {
                            valid &= field.validate();    
                        }
                    }
                    if (!valid) {
                        break; // show the dialog again
                    }

                    // Values are copied as shown, without trimming; the trim below is used only
                    // for the blank test.
                    UserInfo ui = new UserInfo();
                    ui.setEmailAddress(email.getField().getText());
                    ui.setPrefix(prefix.getField().getText());
                    ui.setFirstName(firstName.getField().getText());
                    ui.setMiddleInitial(middleInitial.getField().getText()); 
                    ui.setLastName(lastName.getField().getText());
                    ui.setSuffix(suffix.getField().getText());
                    ui.setCompanyName(companyName.getField().getText());
                    ui.setStreetAddress1(streetAddress1.getField().getText());
                    ui.setStreetAddress2(streetAddress2.getField().getText());
                    ui.setCity(city.getField().getText());
                    ui.setState(state.getField().getText());
                    ui.setZipcode(zipcode.getField().getText());
                    // The selected item is cast to Country, and its ISO3 code is stored rather
                    // than the display name.
                    Country c = (Country)country.getField().getSelectedItem();
                    ui.setCountry(c.getIso3());
                    ui.setPhoneNumber(phoneNumber.getField().getText());
                    // Every field listed here must be non-blank after trimming, the phone number
                    // once its mask literals are removed. Otherwise the dialog is shown again with
                    // the values kept.
                    if (ui.getEmailAddress().trim().length() <= 0 || ui.getFirstName().trim().length() <= 0 || ui.getLastName().trim().length() <= 0 
                            || ui.getCompanyName().trim().length() <= 0 || ui.getStreetAddress1().trim().length() <= 0 || ui.getCity().trim().length() <= 0 
                            || ui.getState().trim().length() <= 0 || ui.getZipcode().trim().length() <= 0 || ui.getCountry().trim().length() <= 0 
                            || ui.getPhoneNumber().replaceAll("[()\\-]", "").trim().length() <= 0 ){
                        break; // show the dialog again
                    }
                    return ui;
                    
            }            
        }
    }
    
    /**
     * Ten digit positions in the (AAA)AAA-AAAA layout, with 'A' narrowed to digits. Unfilled
     * positions read as spaces, which is why the blank test strips the parentheses and hyphen
     * before trimming.
     */
    private MaskFormatter createPhoneFormatter() {
        MaskFormatter formatter = null;
        try {
          formatter = new MaskFormatter("(AAA)AAA-AAAA");
          formatter.setValidCharacters("0123456789");
        } catch (ParseException exc) {
          logger.fatal("Failed to create phone number formatter.", exc);
        }
        return formatter;
    }
    
    /**
     * One form row: a label, its input component, an error-icon label and an optional verifier
     * with its hint text.
     */
    private static final class LabeledField<FieldType extends JComponent> {
        /**
         * Loaded once for the class; each error label starts with the blank icon and switches to
         * the error icon after a failed check.
         */
        private static final Icon BLANK_ICON = GraphicManager.getIcon("blank", "png");
        private static final Icon ERROR_ICON = GraphicManager.getIcon("error", "png");
        
        private final JLabel label;
        private final JLabel errorLabel = new JLabel(BLANK_ICON);
        private final FieldType field;
        private final String errorHint;
        private final InputVerifier inputVerifier;
        
        @SuppressWarnings("unused")
        private LabeledField(String label, FieldType field) {
            this(label, field, null, null);
        }
        
        private LabeledField(String label, FieldType field, InputVerifier inputVerifier, String errorHint) {
            this.label = new JLabel(label);
            this.field = field;
            this.inputVerifier = inputVerifier;
            this.errorHint = errorHint;
        }

        public JLabel getErrorLabel() {
            return errorLabel;
        }

        public FieldType getField() {
            return field;
        }

        public JLabel getLabel() {
            return label;
        }
        
        /**
         * Runs the verifier on the field and sets the row's icon and tooltip to match. A null
         * verifier counts as valid and leaves the icon alone. A failing field without its own hint
         * gets the generic hint message, and a passing one gets an empty tooltip.
         */
        public boolean validate() {
            if (inputVerifier == null) {
                return true;
            }
            boolean valid = inputVerifier.verify(field);
            errorLabel.setIcon(valid ? BLANK_ICON : ERROR_ICON);
            errorLabel.setToolTipText(valid ? ("") : (errorHint == null ? (msg.msg("ModuleRequestPanel.generic_hint")) : errorHint));
            return valid;
        }
    }
    
    /**
     * Tests the whole text of a text field, or the toString of a combo box's selected item, with
     * String.matches, which requires the entire string to match the pattern.
     */
    private static class RegexInputVerifier extends InputVerifier {
        
        private final String pattern;
        public RegexInputVerifier(String pattern) {
            this.pattern = pattern;
        }
        
        @Override
        public boolean verify(JComponent input) {
            String string = null;
            if (input instanceof JTextField) {
                string = ((JTextField)input).getText();
            } else if (input instanceof JComboBox) {
                string = ((JComboBox)input).getSelectedItem().toString();
            }
            // Null text, which is what any other component type gives, and empty text are rejected
            // before the pattern is tried, so "" fails even against a '*' pattern.
            return !(string == null || string.length() == 0 || !string.matches(pattern));
        }
    }
    
    /**
     * Builds the country list from every installed Locale. Entries lacking an ISO3 code, a country
     * code or a display name are skipped. Duplicates are dropped using Country equality, and the
     * result is sorted by Country's own ordering.
     */
    private Vector<Country> getCountries() {
        Vector<Country> countries = new Vector<>();
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            try {
                // getISO3Country throws MissingResourceException for a country with no
                // three-letter code; the catch logs it and skips that locale.
                String iso = locale.getISO3Country();
                String countryCode = locale.getCountry();
                String name = locale.getDisplayCountry();
                if (!"".equals(iso) && !"".equals(countryCode) && !"".equals(name)) {
                    Country c = new Country(iso, countryCode, name);
                    if (!countries.contains(c)) {
                        countries.add(c);
                    }
                }
            } catch (Exception e) {
                logger.info("No ISO 3: " + locale.getCountry(), e);
            }
        }
        Collections.sort(countries);
        return countries;
    }
    
    /**
     * Creates a message box with a hyperlink to the password expiration website.
     * Does not attempt to change the password, just notify of an expiration date and a link to change the password.
     */
    @Override
    public void showViewPasswordExpirationDate(final Component window, final LocalPersistenceIF localPersistence, final String userId, final boolean enableConsiderText) {
        // Looks up the expiry date by the upper-cased user id. The notice is shown only when a
        // date is stored and daysRemaining is not negative.
        Optional<HashMap<String, Date>> omap = localPersistence.getUserPasswordExpirations();
        if (omap.isPresent()) {
            Date exp = omap.get().get(userId.toUpperCase());
            if (exp != null) {
                Calendar expC = Calendar.getInstance();
                expC.setTime(exp);
                long daysRemaining = daysBetween(Calendar.getInstance(), expC);
                // toDays truncates toward zero, so this holds until a full day has passed: 12
                // hours past the date gives -0.5 day, which truncates to 0, so the notice still
                // appears.
                if (daysRemaining >= 0) {
	                LinkLabel l4 = null;
					try {
						l4 = getHyperlinkLabel("https://password.vendor.example/",
								new URI("https://password.vendor.example/"));
					} catch (URISyntaxException e1) {
						logger.info("Invalid URI.", e1);
						e1.printStackTrace();
					}
		                
	                JPanel p = new JPanel();
	                JLabel l1 = new JLabel(msg.msg("Registration.support.userExpiration.text.1"));
	                JLabel l2 = new JLabel(msg.msg("Registration.support.userExpiration.text.2", daysRemaining));
	                JLabel l3 = new JLabel(msg.msg("Registration.support.userExpiration.text.3"));
	                // With enableConsiderText, the introductory line l1 becomes the first of four
	                // rows; otherwise the grid has three rows.
	                if (enableConsiderText) {
	                    p.setLayout(new GridLayout(4,1));
	                    p.add(l1);
	                    p.add(l2);
	                    p.add(l3);
	                    p.add(l4);
	                } else {
	                    p.setLayout(new GridLayout(3,1));
	                    p.add(l2);
	                    p.add(l3);
	                    p.add(l4);
	                }
	                
	                JOptionPane.showMessageDialog(window, p);
                }
            }
        }
    }
    
    /**
     * Whole days from startDate to endDate, truncated toward zero: 36 hours gives 1, and -36 hours
     * gives -1.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        long end = endDate.getTimeInMillis();
        long start = startDate.getTimeInMillis();
        return TimeUnit.MILLISECONDS.toDays(end - start);
    }
    
    /**
     * Shows the user some basic information about their registered product key.
     * Server handshake will not be performed. All information is obtained
     * from local persistence.
     */
    @Override
    public void showRegistrationInformation(final Component window, final String machineId, final String userId, String email, LocalPersistenceIF localPersistence, Registration.RegistrationMode mode, boolean isAdmin) 
    {
        int dayThresholdForNonExpiring = 3650; // Durations beyond about ten years are shown as non-expiring
        
        Optional<RegistrationInfo> info = localPersistence.getLicenseInfo();
        Optional<Calendar> leaseExpire = localPersistence.getLeaseExpirationDate();
        // Days until the lease ends, or 0 when no lease date is stored; this fills the
        // temporary-expiration row.
        long tempExpire = leaseExpire.map(e -> daysUntil(e.getTime())).orElse(0L);

        String title = (mode == Registration.RegistrationMode.ONLINE) ? msg.msg("Registration.dialog.viewRegistration.title.online") :
                                                    msg.msg("Registration.dialog.viewRegistration.title.offline");
        
        final String activeProductKeyStr = msg.msg("Registration.dialog.viewRegistration.activeProductKey");
        final String activeProductKeyTTStr = msg.msg("Registration.dialog.viewRegistration.activeProductKey.tooltip");
        final String tempExpDateStr = msg.msg("Registration.dialog.viewRegistration.tempExpDate");
        final String tempExpDateTTStr = msg.msg("Registration.dialog.viewRegistration.tempExpDate.tooltip");
        final String overallExpDateStr = msg.msg("Registration.dialog.viewRegistration.overallExpDate");
        final String overallExpDateTTStr = msg.msg("Registration.dialog.viewRegistration.overallExpDate.tooltip");
        final String machineIDStr = msg.msg("Registration.dialog.viewRegistration.machineId");
        final String machineIDTTStr = msg.msg("Registration.dialog.viewRegistration.machineId.tooltip");
        final String userIDStr = msg.msg("Registration.dialog.viewRegistration.userId");
        final String userIDTTStr = msg.msg("Registration.dialog.viewRegistration.userId.tooltip");
        final String emailStr = msg.msg("Registration.dialog.viewRegistration.email");
        final String emailTTStr = msg.msg("Registration.dialog.viewRegistration.email.tooltip");
        final String timeLeftStr = msg.msg("Registration.dialog.viewRegistration.timeLeft");
        final String productKeyStr = msg.msg("Registration.dialog.viewRegistration.productKey");
        final String isActiveStr = msg.msg("Registration.dialog.viewRegistration.active");
        final String isActivePosStr = msg.msg("Registration.dialog.viewRegistration.activePos");
        final String isActiveNegStr = msg.msg("Registration.dialog.viewRegistration.activeNeg");
        final String tmpExpDaysStr = msg.msg("Registration.dialog.viewRegistration.daysRemaining", tempExpire);
        final String seatsAvailableStr = msg.msg("Registration.dialog.viewRegistration.machinesAvailableAtStartup");
        final String seatsAvailableTTStr = msg.msg("Registration.dialog.viewRegistration.machinesAvailableAtStartupTT");
        final String seatsUnavailableStr = msg.msg("Registration.dialog.viewRegistration.unavailable");
        final ProductKeySeats seats = localPersistence.getProductKeySeats();
        String seatStr = "";
        
        // Seats are shown as remaining over total, for example "3 / 5", or as the unavailable text
        // when none are stored.
        if (seats != null) {
           seatStr = seats.getSeatsRemaining() + " / " + seats.getTotalSeats();
        } else {
           seatStr = seatsUnavailableStr;
        }
        
        JPanel panel = new JPanel(new BorderLayout());
        Vector<String> columns = new Vector<>();
        columns.add(productKeyStr);
        columns.add(timeLeftStr);
        columns.add(isActiveStr);
        Vector<Vector<Object>> data = new Vector<>();
        
        // The empty string when there is no license info, so no duration row is marked active.
        String activePK = info.map(i -> i.getActiveProductKey()).orElse("");
        
        long daysTotal = 0;
        if (info.isPresent()) {
            // One table row per duration: the masked key, the days or the non-expiring text, and
            // whether that key equals the active key. daysLeft is added to daysTotal even for
            // non-expiring rows.
            for(RegistrationInfo.Duration d : info.get().getDurations()) {
                Vector<Object> row = new Vector<>();
                row.add(maskWithDelimeter(d.getProductKey(), 4, 17, 'x', '-'));
                long daysLeft = d.getTotalDurationDays();
                // Counts above 3650 days are replaced by the non-expiring text.
                if (daysLeft > dayThresholdForNonExpiring) {
                    row.add(msg.msg("Registration.dialog.viewRegistration.nonexpiring"));
                } else {
                    row.add(daysLeft);
                }
                row.add( (activePK.equals(d.getProductKey())) ? isActivePosStr : isActiveNegStr);
                data.add(row);
                
                daysTotal += daysLeft;
            }
        }
        
        // The seven label/value pairs below fill the 7 × 2 grid in reading order.
        JPanel panelCenter = new JPanel(new GridLayout(7, 2));
        
        JLabel activePKLbl = new JLabel(activeProductKeyStr);
        activePKLbl.setToolTipText(activeProductKeyTTStr);
        panelCenter.add(activePKLbl);
        
        // A single-seat key is shown in full to an admin and masked in every other case. The full
        // branch calls info.get(), so it relies on license info being present whenever seats are
        // stored.
        String pkDisplay = ((seats != null && seats.getTotalSeats() == 1) && isAdmin) ? info.get().getActiveProductKey() : info.map(i -> maskWithDelimeter(i.getActiveProductKey(), 4, 17, 'x', '-')).orElse("");
        JLabel activePKValue = new JLabel(pkDisplay);
        activePKValue.setToolTipText(activeProductKeyTTStr);
        panelCenter.add(activePKValue);
        
        JLabel seatsAvailableLbl = new JLabel(seatsAvailableStr);
        seatsAvailableLbl.setToolTipText(seatsAvailableTTStr);
        panelCenter.add(seatsAvailableLbl);
        
        JLabel seatsAvailableValue = new JLabel(seatStr);
        seatsAvailableValue.setToolTipText(seatsAvailableTTStr);
        panelCenter.add(seatsAvailableValue);
        
        JLabel expDateLbl = new JLabel(tempExpDateStr);
        expDateLbl.setToolTipText(tempExpDateTTStr);
        panelCenter.add(expDateLbl);
        
        JLabel expDaysValue = new JLabel(tmpExpDaysStr);
        expDaysValue.setToolTipText(tempExpDateTTStr);
        panelCenter.add(expDaysValue);
        
        JLabel overallExpLbl = new JLabel(overallExpDateStr);
        overallExpLbl.setToolTipText(overallExpDateTTStr);
        panelCenter.add(overallExpLbl);
        
        JLabel overallExpValue;
        
        // daysTotal includes non-expiring durations, so any one duration above 3650 days makes the
        // overall line non-expiring: for example, 30 + 4000 = 4030.
        if (daysTotal > dayThresholdForNonExpiring) {
            overallExpValue = new JLabel(msg.msg("Registration.dialog.viewRegistration.nonexpiring"));
        } else {
            overallExpValue = new JLabel(msg.msg("Registration.dialog.viewRegistration.daysRemaining", daysTotal));
        }
        
        overallExpValue.setToolTipText(overallExpDateTTStr);
        panelCenter.add(overallExpValue);
        
        JLabel machineIDLbl = new JLabel(machineIDStr);
        machineIDLbl.setToolTipText(machineIDTTStr);
        panelCenter.add(machineIDLbl);
        
        JLabel machineIDValue = new JLabel(machineId);
        machineIDValue.setToolTipText(machineIDTTStr);
        panelCenter.add(machineIDValue);
        
        JLabel userIDLbl = new JLabel(userIDStr);
        userIDLbl.setToolTipText(userIDTTStr);
        panelCenter.add(userIDLbl);
        JLabel userIDValue = new JLabel(userId);
        userIDValue.setToolTipText(userIDTTStr);
        panelCenter.add(userIDValue);
        
        JLabel emailLbl = new JLabel(emailStr);
        emailLbl.setToolTipText(emailTTStr);
        panelCenter.add(emailLbl);
        // An email value without '@' is blanked rather than shown.
        if (!email.contains("@")) {
            email = "";
        }
        JLabel emailValue = new JLabel(email);
        emailValue.setToolTipText(emailTTStr);
        panelCenter.add(emailValue);
        
        JTable table = new JTable(data, columns);
        // Disabling the table blocks editing and selection, so it serves only as a display.
        table.setEnabled(false);
        JScrollPane scrollpane = new JScrollPane(table);
        
        panel.add(panelCenter, BorderLayout.CENTER);
        panel.add(scrollpane, BorderLayout.SOUTH);
        
        JOptionPane.showMessageDialog(window, panel, title, JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Keeps the characters before offset1 and from offset2 onward, and replaces each character in
     * between with mask unless it is the delimiter. With offsets 4 and 17, "ABC-12345678-12345678"
     * becomes "ABC-xxxxxxxx-xxxx5678". The string must have at least offset2 characters.
     */
    private String maskWithDelimeter(String string, int offset1, int offset2, char mask, char delimeter) {
        StringBuilder maskedProductKey = new StringBuilder();
        maskedProductKey.append(string.substring(0, offset1));
        for (int i = offset1; i < offset2; i++) {
           if (string.charAt(i) == delimeter) {
                maskedProductKey.append(delimeter);
            } else {
                maskedProductKey.append(mask);
            }
        }
        maskedProductKey.append(string.substring(offset2, string.length()));
        return maskedProductKey.toString();
    }
    
    /**
     * Whole days from now until endDate, truncated toward zero, so the result goes negative only
     * once a full day has passed.
     */
    private long daysUntil(Date endDate) {
        return TimeUnit.MILLISECONDS.toDays(endDate.getTime() - Calendar.getInstance().getTime().getTime());
    }

    /**
     * Notifies the user their password has expired and provides a hyperlink to the password expiration webpage.
     */
    @Override
    public boolean changeUserPassword(Component window) {
        String title = msg.msg("Registration.dialog.passwordExpired.title");
        String body1 = msg.msg("Registration.dialog.passwordExpired.body1");
        String body2 = msg.msg("Registration.dialog.passwordExpired.body2");
        
        JPanel p = new JPanel();
        
        p.setLayout(new GridLayout(3,1));

        p.add(new JLabel(body1));
        p.add(new JLabel(body2));
        
        try {
			p.add(getHyperlinkLabel("https://password.vendor.example/",
                    new URI("https://password.vendor.example/")));
		} catch (URISyntaxException e1) {
			logger.info("Invalid URI.", e1);
		}            
        
        JOptionPane.showMessageDialog(window, p, title, JOptionPane.WARNING_MESSAGE);
    
        // Shows the two message lines and the password-site link as a warning, then returns false
        // on every path; no password is changed here.
        return false;
    }
    
    @Override
    public void showEditAdmin(final Component window, final BluePackage application, final LocalPersistenceIF localPersistence, Registration registration, String userId) {
        
        // Reads the administrators from the stored license info, which must be present. Entries
        // are upper-cased in the list itself, and an "L" followed by digits is shown without the
        // L, so "L1234" appears as "1234".
        final List<String> administrators = localPersistence.getLicenseInfo().get().getAdministrators();
        final DefaultListModel<String> model = new DefaultListModel<>();
        JList<String> adminsLst;
        
        if (administrators != null) {
            administrators.replaceAll(s -> s.toUpperCase());
            for (String admin : administrators) {
                if (admin.matches("^[Ll][0-9]*$")) {
                    admin = admin.substring(1);
                }
                model.addElement(admin);
            }
              
            adminsLst = new JList<>(model);
            
            // Preselects the first administrator so Remove has a target straight away.
            if (administrators.size() > 0) {
                adminsLst.setSelectedIndex(0);
            }
        } else {
            adminsLst = new JList<>(model);
        }
        adminsLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(adminsLst), BorderLayout.CENTER);
        JButton removeBtn = new JButton(msg.msg("Registration.dialog.remove"));
        
        removeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The removal runs on a worker thread behind a modal wait dialog; a null owner
                // centres that dialog on screen.
                UserDialog.this.notifyOfServerCommunicationIssues(null, new Executable() {
                    @Override 
                    public void exec() {
                        String productKey = localPersistence.getProductKey().get();
                        // Removal needs more than one entry in the list read when the editor
                        // opened, an authenticated connection, and a selected row.
                        if (administrators != null && administrators.size() > 1 && registration.getAuthenticatedServerConnection() != null) {
                            int index = adminsLst.getSelectedIndex();
                            if (index >= 0) {
                            String adminToRemove = model.getElementAt(index);
                            try {
                                // A digit-only display name gets its "L" prefix back before it is
                                // sent, reversing the display form; for example, "1234" becomes
                                // "L1234".
                                if (adminToRemove.matches("^[0-9]*$")) { adminToRemove = "L" + adminToRemove; }
                                
                                // The server returns the updated administrator list. That list
                                // replaces the stored one and is saved, while the view drops only
                                // the selected row.
                                final List<String> admins = registration.getAuthenticatedServerConnection()
                                        .get().removeAdminFromAccount(productKey, adminToRemove);
                                model.remove(index);
                                RegistrationInfo licenseInfo = localPersistence.getLicenseInfo().get();
                                licenseInfo.setAdministrators(admins);
                                localPersistence.setLicenseInfo(licenseInfo);
                            } catch (Exception err) {
                                // User and product-key errors map to specific warnings, and
                                // reasons not listed show nothing. Any other error shows the
                                // generic 804 text with code -1, so no code link appears, and is
                                // logged.
                                if (err instanceof UserException) {
                                    UserException ex = (UserException) err;
                                    administrators.replaceAll(s -> s.toUpperCase());
                                    switch (ex.getReason()) {
                                    case USER_NOT_FOUND:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.usernameDoesNotExist");
                                        break;
                                    case USER_NOT_ADMIN:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.usernameNotAdmin");
                                        break;
                                    default:
                                        break;
                                    }
                                } else if (err instanceof ProductKeyException) {
                                    ProductKeyException ex = (ProductKeyException) err;
                                    switch (ex.getReason()) {
                                    case INACTIVE:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.productkeyinactive");
                                        break;
                                    case NON_EXISTANT:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.productkeynonexistant");
                                        break;
                                    default:
                                        break;                           
                                    }
                                } else {
                                    String family = application.getFamily().getName();
                                    String supportPage = application.getSupportPage();
                                    UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.804.productKeyUnknownError", supportPage, -1, new String[] {family});
                                    logger.error("Unknown error occurred.", err);
                                }
                            }
                        }
                    } } });
            }
        });
        
        JButton addBtn = new JButton(msg.msg("Registration.dialog.add"));
        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The product key and the new id are read on the event thread before the worker
                // starts. The input is upper-cased, and cancelling the prompt gives null, which
                // exec ignores.
                String productKey = localPersistence.getProductKey().get();
                String input = JOptionPane.showInputDialog(panel, msg.msg("Registration.dialog.editAdminAdd"));
                String adminToAdd = input == null ? null : input.toUpperCase();
                UserDialog.this.notifyOfServerCommunicationIssues(null, new Executable() {
                    @Override
                    public void exec() {
                        
                        if (adminToAdd != null && !adminToAdd.isEmpty()) {
                            try {
                                boolean alreadyExists = false;
                                // The duplicate check compares against the displayed names, which
                                // omit the "L" prefix of numeric ids.
                                for (int i = 0; i < model.getSize(); i++) {
                                    if (adminToAdd.equals(model.getElementAt(i))) {
                                        alreadyExists = true;
                                        break;
                                    }
                                }
                                if (!alreadyExists) {
                                    try {
                                        final RegistrationServerAuthLinkIF linkA = registration.getAuthenticatedServerConnection().get();
                                        String newAdmin = adminToAdd;
                                        // A digit-only id is sent with an "L" prefix, so "1234" is
                                        // sent as "L1234".
                                        if (newAdmin.matches("^[0-9]*$")) {
                                            newAdmin = "L" + newAdmin;       
                                        } else if (newAdmin.matches("^[l][0-9]*$")) {
                                            newAdmin = newAdmin.toUpperCase();
                                        }
                                        if (!model.contains(newAdmin)) {
                                            final List<String> admins = linkA.addAdminToAccount(productKey, newAdmin);
                                            // Once the server accepts the id, the prefix is
                                            // stripped again so the new entry appears in the same
                                            // form as those loaded at the start.
                                            if (newAdmin.matches("^[L][0-9]*$")) {
                                                newAdmin = newAdmin.substring(1);
                                            }
                                            model.addElement(newAdmin);
                                            RegistrationInfo licenseInfo = localPersistence.getLicenseInfo().get();
                                            licenseInfo.setAdministrators(admins);
                                            localPersistence.setLicenseInfo(licenseInfo);
                                        } else {
                                            UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.adminAlreadyExists");
                                        }
                                    }  catch (Exception ue) {
                                        logger.info("Error occurred while adding admin. This is most likely caused by invalid admin ID or already existing admin.", ue);
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.usernameDoesNotExist");
                                    }
                                } else {
                                    UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.adminAlreadyExists");
                                }
                            } catch (Exception err) {
                                if (err instanceof UserException) {
                                    UserException ex = (UserException) err;
                                    switch (ex.getReason()) {
                                    case USER_NOT_FOUND:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.usernameDoesNotExist");
                                        break;
                                    case USER_NOT_ADMIN:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.usernameNotAdmin");
                                        break;
                                    default:
                                        break;
                                    }
                                } else if (err instanceof ProductKeyException) {
                                    ProductKeyException ex = (ProductKeyException) err;
                                    switch (ex.getReason()) {
                                    case INACTIVE:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.productkeyinactive");
                                        break;
                                    case NON_EXISTANT:
                                        UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.dialog.warning.productkeynonexistant");
                                        break;
                                    default:
                                        break;                           
                                    }
                                } else {
                                    String family = application.getFamily().getName();
                                    String supportPage = application.getSupportPage();
                                    // Here the generic error passes code 804, so a code link is
                                    // shown.
                                    UserDialog.this.notifyDialog(panel, "Registration.title", "Registration.804.productKeyUnknownError", supportPage, 804, new String[] {family});
                                    err.printStackTrace();
                                }
                            }
                        } } });
            }
        });
        
        JPanel buttonBar = new JPanel(new FlowLayout());
        buttonBar.add(addBtn);
        
        buttonBar.add(removeBtn);
            
        panel.add(buttonBar, BorderLayout.SOUTH);

        JOptionPane.showMessageDialog(window,
                panel,
                msg.msg("Registration.dialog.editAdmin"),
                JOptionPane.PLAIN_MESSAGE);
        
    }
    
    /**
     * A no-op callback type; the administrator editor overrides exec with the server work that
     * runs off the event thread.
     */
    class Executable {
        public void exec() {
            
        }
    }
    
    //Private helper method to perform dialogue while waiting on server communication
    private void notifyOfServerCommunicationIssues(Window window, Executable callback) {
        // The wait dialog is modal and ignores the close button, so the user has to wait until the
        // worker disposes of it.
        JDialog loading = new JDialog(window);
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add(new JLabel(msg.msg("Registration.826.waitOnServerCommunication")), BorderLayout.CENTER);
        loading.getContentPane().add(p1);
        loading.pack();
        loading.setLocationRelativeTo(window);
        loading.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        loading.setModal(true);
        
        // The minimum time, in milliseconds, that the wait dialog stays up: a callback taking 300
        // ms is followed by a 700 ms sleep, and one taking 1500 ms by no sleep.
        final long minTime = 1000;
        long oldTime = System.currentTimeMillis();
        
        new Thread() {
            @Override
            public void run() {
                try {
                    // RuntimeExceptions are caught and logged so that the dialog is still disposed
                    // afterward.
                    callback.exec();
                } catch (RuntimeException e) {
                    logger.error("Server communication task failed.", e);
                }
                
                long newTime = System.currentTimeMillis();
                long sleepTime = Math.max(0, minTime - (newTime - oldTime));
                
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                // dispose is posted to the event thread. While the modal dialog is up,
                // setVisible(true) runs a nested event loop that processes the posted call, and
                // then setVisible returns.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        loading.dispose();
                    }
                });
            }
        }.start();
              
        // Called after the worker has started; for a modal dialog it blocks the caller until the
        // worker's dispose runs.
        loading.setVisible(true);
    }

    /**
     * Notifies the user of a time paradox caused by the current system time.
     */
    @Override
    public void notifyOfTimeParadox(Component window) {
        notifyDialog(window, "Registration.title", "Registration.827.offlineTimeParadox", 827, new String[] {});
    }

    /**
     * Notifies the user that the product key they are trying to activate has already been activated by them.
     */
    @Override
    public void notifyAlreadyActiveProductKey(Component window, String family, String supportPage) {
        notifyDialog(window, "Registration.title", "Registration.824.alreadyActiveProductKey", supportPage, 800, new String[] {family});
    }
}
