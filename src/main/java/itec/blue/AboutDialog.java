/*
 * Builds a modal dialog that shows an icon, HTML text and buttons, and sends links to the system
 * browser. The title and icon key are read from the license application package of the Blue
 * instance when the dialog is built, so that instance must be ready first. Sizing and showing the
 * dialog are left to the caller.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
 * The About box: the product's icon and the version lines (HTML) that Blue gathers; links in them
 * open in the browser.
 */
@SuppressWarnings("serial")
public class AboutDialog extends JDialog {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(AboutDialog.class);

    /**
     * @param owner the main window
     * @param about the lines to show, as HTML
     * @param site the server of the application, or null
     */
    public AboutDialog(Frame owner, String about, final URL site) {
        super(owner, Blue.getInstance().getLicenseApplicationPackage().aboutTitle, true);
        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(GraphicManager.getIcon(Blue.getInstance().getLicenseApplicationPackage().engineImageKey)), BorderLayout.WEST);
        // The given text goes inside the html and body tags unchanged, so it may carry its own
        // markup and links.
        JEditorPane text = new JEditorPane("text/html", "<html><body>" + about + "</body></html>");
        text.setEditable(false);
        // Not opaque, so the pane shows the dialog's background the way a label would.
        text.setOpaque(false);
        text.setName("aboutText");
        text.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks (ACTIVATED) open a link, and hovering does nothing. A link whose
                // target gives no URL is skipped.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                    browse(e.getURL());
                }
            }
        });
        content.add(text, BorderLayout.CENTER);
        JButton ok = new JButton(messages.msg("Global.OK"));
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The web site button appears only when a site is given. It sits left of OK and shows the
        // address as its tooltip.
        if (site != null) {
            JButton web = new JButton(messages.msg("AboutDialog.web_site"));
            web.setToolTipText(site.toString());
            web.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    browse(site);
                }
            });
            buttons.add(web);
        }
        buttons.add(ok);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // As the default button, OK is pressed by Enter, which closes the dialog.
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private static void browse(URL url) {
        try {
            // Any failure, including a platform without desktop browsing, is only logged.
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception ex) {
            LOG.warn("Failed to open " + url, ex);
        }
    }
}
