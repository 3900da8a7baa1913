/*
 * Frame that displays a log file in a scrolling FileViewer, keeps the view following new output,
 * and offers copy and scroll-lock buttons. A repeating 200 ms timer revalidates the viewer and
 * scrolls it to the bottom unless scroll lock is on. The timer starts on construction and again
 * when the frame is shown, and stops when it is hidden. Closing only hides the frame, so the same
 * window and viewer can be shown again.
 */
package itec.blue;

import com.torriza.swing.FileViewer;
import com.torriza.vei.blue.Resources;

import itec.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.Timer;

public class ConsoleLogWindow extends JFrame
   {
   private static Messages messages = Messages.getMessages(Resources.class);

   // A timer that ensures the scroller is scrolled to the bottom, and makes the scrollbar recalculate its needed
   // scrollable area.

   private final Timer scrollTimer = new Timer(200, new ActionListener()
   {
   @Override
   public void actionPerformed(ActionEvent e)
      {
      logViewer.revalidate(); // Revalidate so the scrollbars account for new log text.

      // A 1x1 rectangle at the viewer's full height targets its last line, pinning the view to the
      // bottom.
      if (!scrollLocked)
         logViewer.scrollRectToVisible(new Rectangle(0, logViewer.getHeight(), 1, 1));
      }
   });

   private final FileViewer logViewer;
   private boolean scrollLocked;

   public ConsoleLogWindow(File logFile) throws IOException
      {
      // The window title is the log title from the application's license package.
      super(Blue.getInstance().getLicenseApplicationPackage().logTitle);
      setDefaultCloseOperation(HIDE_ON_CLOSE);
      scrollTimer.setRepeats(true);
      scrollTimer.start();
      addComponentListener(new ComponentListener()
      {
      public void componentShown(ComponentEvent e)
         {
         scrollTimer.start();
         }

      public void componentResized(ComponentEvent e)
         {
         }

      public void componentMoved(ComponentEvent e)
         {
         }

      public void componentHidden(ComponentEvent e)
         {
         scrollTimer.stop();
         }
      });
      logViewer = new FileViewer();
      logViewer.setFile(logFile);
      JScrollPane scrollPane = new JScrollPane(logViewer);
      scrollPane.getViewport().setBackground(Color.WHITE);
      add(scrollPane, BorderLayout.CENTER);
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(new JButton(new AbstractAction(messages.msg("ConsoleLogWindow.copy"))
      {
      public void actionPerformed(ActionEvent e)
         {
         String selectedText = logViewer.getSelectedText();
         // With nothing selected, the whole log is copied instead: every non-null line, each
         // followed by a newline.
         if (selectedText.isEmpty())
            {
            // use entire contents
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < logViewer.getLineCount(); ++i)
               {
               String line = logViewer.getLine(i);
               if (line != null)
                  {
                  stringBuffer.append(line);
                  stringBuffer.append('\n');
                  }
               }
            selectedText = stringBuffer.toString();
            }
         // The text goes to the system clipboard with no ownership callback.
         logViewer.getToolkit().getSystemClipboard().setContents(new StringSelection(selectedText), null);
         }
      }));
      buttonPanel.add(new JToggleButton(new AbstractAction(messages.msg("ConsoleLogWindow.scroll_lock"))
      {
      {
      // The toggle starts unselected, so scroll lock is off at first.
      putValue(Action.SELECTED_KEY, false);
      }
      
      // A JToggleButton built from this action keeps SELECTED_KEY in step with its pressed state,
      // so this reads the new state; a null value counts as unlocked.
      public void actionPerformed(ActionEvent e)
         {
         Boolean selected = (Boolean)getValue(Action.SELECTED_KEY);
         scrollLocked = selected != null && selected;
         }
      }));
      add(buttonPanel, BorderLayout.SOUTH);
      setSize(600, 400);
      }
   }
