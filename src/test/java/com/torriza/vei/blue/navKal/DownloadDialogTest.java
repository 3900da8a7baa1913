package com.torriza.vei.blue.navKal;

import itec.blue.OnDisplay;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

@RunWith(OnDisplay.class)
public class DownloadDialogTest {

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** The program makes the dialog and then shows it: a download that has already failed still closes it. */
    @Test(timeout = 30000)
    public void aDownloadEndedBeforeTheDialogIsShownClosesIt() throws Exception {
        OnDisplay.startBlue(null);
        SwingUtilities.invokeAndWait(() -> { });
        DownloadDialog dialog = new DownloadDialog(new JFrame(), new File(folder.getRoot(), "none/").toURI().toURL(), "\\S+");
        for (int i = 0; i < 30 && dialog.isDisplayable(); i++) {
            Thread.sleep(100);
        }
        dialog.setVisible(true);
    }
}
