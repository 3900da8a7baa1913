/*
 * Holds panels fixed at 248 by 145, each with a light line border, and can turn itself into an
 * SFPanel element and back. The public constructor fills it with twelve new FriendlyPanels. The
 * private one wraps the panels that GLPHPElement.allocate rebuilds.
 */
package itec.blue;

import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFPanel;

import java.awt.Dimension;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GridLayoutPanelHolderPanel extends JPanel implements Element.Provider<GridLayoutPanelHolderPanel>{

	@Override
	public void validate(){
		super.validate();
	}
	
	private List<JPanel> panels;
	public GridLayoutPanelHolderPanel(){
		panels = new ArrayList<JPanel>(12);
		for (int i=0; i<12; i++){
			FriendlyPanel fp = new FriendlyPanel();
			fp.setBorder(BorderFactory.createLineBorder(SystemColor.controlLtHighlight));
			Dimension dim = new Dimension();
			// Minimum, preferred and maximum all get one size, so layouts that honor them won't
			// resize the panel.
			dim.setSize(248, 145);
			fp.setMinimumSize(dim);
			fp.setPreferredSize(dim);
			fp.setMaximumSize(dim);
			panels.add(fp);
			this.add(fp);
		}
	}
	
	private GridLayoutPanelHolderPanel(List<JPanel> panels){
		this.panels = panels;
		for (JPanel panel : panels){
			panel.setBorder(BorderFactory.createLineBorder(SystemColor.controlLtHighlight));
			Dimension dim = new Dimension();
			dim.setSize(248, 145);
			panel.setMinimumSize(dim);
			panel.setPreferredSize(dim);
			panel.setMaximumSize(dim);
			this.add(panel);
		}
	}
	
	/**
	 * Element form of the holder: it stores one element per child panel. allocate builds a new
	 * holder from these elements, casting each allocated element to JPanel.
	 */
	public static final class GLPHPElement extends SFPanel<GridLayoutPanelHolderPanel> {
		@Override public GridLayoutPanelHolderPanel allocate() {
			List<JPanel> panels = new ArrayList<JPanel>(panelElements.size());
			for (Element<?> element : panelElements) panels.add((JPanel) element.allocate());
			return new GridLayoutPanelHolderPanel(panels);
		}
		
		public GLPHPElement() {
		}
	
		public GLPHPElement(GridLayoutPanelHolderPanel glphp) {
			List<Element<?>> elements = new ArrayList<Element<?>>(glphp.panels == null ? 0 : glphp.panels.size());
			// Only panels that are Element.Provider are recorded, so the others are missing from a
			// rebuilt holder.
			for (JPanel panel : glphp.panels)
				if (panel instanceof Element.Provider<?>) elements.add(((Element.Provider<?>) panel).getElement());
			panelElements = elements;
		}
		
		public void setPanelElements(List<Element<?>> elements) {panelElements = elements;}
		public List<Element<?>> getPanelElements() {return panelElements;}
		
		private List<Element<?>> panelElements = null;
	}
	
	@Override
	public Element<GridLayoutPanelHolderPanel> getElement() {return new GLPHPElement(this);}
	
}
