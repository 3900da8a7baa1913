package itec.swing;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPasswordField;

/**
 * A password field with a "show" label that reveals the password while it is pressed.
 */
public class JPasswordExt extends JPasswordField {
	
	private final static Messages msg = Messages.getMessages(Resources.class);
	private final char echoChar;

	private boolean showPressed = false;// assume not pressed
	private int showWidth;
	private String showText;

	public JPasswordExt(String text, int columns) {
		super(text, columns);
		showText = msg.msg("JPasswordExt.show");
		// The look and feel's echo character is kept so it can be restored after the text has been
		// revealed.
		echoChar = getEchoChar();
	}
	
	@Override
	public void paint(Graphics g){
		super.paint(g);
		
		if (!showPressed){
			if(showWidth<=0) {
				// Computed on first paint, because font metrics need a Graphics. It is the text
				// width plus padding on both sides, and it is 0 until then.
				showWidth=g.getFontMetrics().stringWidth(showText)+(2*getInsets().right);
			}
			g.setColor(Color.LIGHT_GRAY);
			g.drawString(showText,getWidth()-showWidth,g.getFontMetrics().getHeight());
		}
	}
	
	@Override
	protected void processMouseEvent(MouseEvent e){
		super.processMouseEvent(e);
		if(showPressed || e.getX()>getWidth()-showWidth){
			// Only button 1 counts. On release the mask is clear, so the echo comes back wherever
			// the pointer is.
			boolean press=(e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK)==MouseEvent.BUTTON1_DOWN_MASK;
			if (press!=showPressed) {
				showPressed=press;
				// Echo character 0 shows the plain text.
				setEchoChar(showPressed?(char) 0:echoChar);
			}
		}
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e){
		super.processMouseMotionEvent(e);
		int cursor=(e.getX()>getWidth()-showWidth)?Cursor.DEFAULT_CURSOR:Cursor.TEXT_CURSOR;
		if(getCursor().getType()!=cursor){
			setCursor(Cursor.getPredefinedCursor(cursor));
		}
	}
}
