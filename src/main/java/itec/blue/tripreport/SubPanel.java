/*
 * Lays out a bordered two- or three-column grid of labelled values, either one row per signal
 * (name and a live value renderer) or one row per trip report field (label, value label and unit).
 * Each constructor uses only one kind of row, so the row index can be derived from the component
 * count. print forces a layout before painting, so the panel can be printed without being on
 * screen.
 */
package itec.blue.tripreport;

import com.torriza.vei.vehicle.elec.SGlobal;

import itec.swing.IPanel;
import itec.v.SGlobalRendererLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SubPanel extends IPanel
{

   public SubPanel(List<SGlobal> signals)
   {
      super();
      this.initialize();
      for (SGlobal s : signals)
      {
         this.add(s);
      }
   }

   public SubPanel(TripReport.Field[] fields)
   {
      super();
      this.initialize();
      for (TripReport.Field f : fields)
      {
         // Each field supplies its label text, a ready-made value label and its unit text, which
         // become one three-column row.
         this.add(f.label, f.getValue(), f.unit);
      }
   }

   private void add(SGlobal signal)
   {

      // add signal name
      JLabel labelLabel = new JLabel(signal.getName());
      labelLabel.setHorizontalAlignment(SwingConstants.LEFT);
      labelLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

      // add signal value
      SGlobalRendererLabel valueLabel = new SGlobalRendererLabel(signal, true);
      valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      valueLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      valueLabel.setEllipses(6);

      // add components
      GridBagConstraints gbc = new GridBagConstraints();
      // Only the name column gets horizontal weight, so spare width goes to the names and the
      // values stay packed to the right.
      gbc.weightx = 1.0D;
      gbc.gridx = 0;
      gbc.anchor = GridBagConstraints.WEST;
      // Each signal row adds two components, so the count divided by 2 is the next row. For
      // example, after two signals 4 / 2 = 2, the third row.
      gbc.gridy = this.getComponentCount() / 2;
      this.add(labelLabel, gbc);
      gbc.weightx = 0.0D;
      // RELATIVE places the value right after the name in the same row.
      gbc.gridx = GridBagConstraints.RELATIVE;
      this.add(valueLabel, gbc);

   }

   private void add(String label, JLabel valueLabel, String unit)
   {

      // add field name
      JLabel labelLabel = new JLabel(label);
      labelLabel.setHorizontalAlignment(SwingConstants.LEFT);
      labelLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

      // add field value
      valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      valueLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

      // add field unit
      JLabel unitLabel = new JLabel(unit);
      unitLabel.setHorizontalAlignment(SwingConstants.LEFT);
      unitLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

      // add components
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.weightx = 1.0D;
      gbc.gridx = 0;
      gbc.anchor = GridBagConstraints.WEST;
      // Field rows add three components each. For example, after two fields 6 / 3 = 2.
      gbc.gridy = this.getComponentCount() / 3;
      this.add(labelLabel, gbc);
      gbc.weightx = 0.0D;
      gbc.gridx = GridBagConstraints.RELATIVE;
      this.add(valueLabel, gbc);
      // Reuses the RELATIVE constraints, so the unit lands just right of the value in the same
      // row.
      this.add(unitLabel, gbc);

   }

   private synchronized void initialize()
   {
      this.setSize(300, 200);
      this.setMinimumSize(new Dimension(300, 200));
      this.setLayout(new GridBagLayout());
      // Gives a 5-pixel outer gap, then a black line, then 5 pixels of inner padding.
      this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
            .createEmptyBorder(5, 5, 5, 5), BorderFactory
            .createCompoundBorder(BorderFactory
                  .createLineBorder(Color.BLACK), BorderFactory
                  .createEmptyBorder(5, 5, 5, 5))));
   }

   public void print(Graphics g)
   {
      // Turning opacity off keeps the background from being painted into the print. doLayout and
      // validate give the children positions and sizes even if the panel was never displayed.
      this.setOpaque(false);
      this.doLayout();
      this.validate();

      super.print(g);
   }

}
