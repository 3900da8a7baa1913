/*
 * Shows a Torque/RPM duty-cycle view for the current engine and exports its data to a SYLK stream.
 * The outer DutyCycle panel rebuilds itself in setEngine: it shows a detecting message when there
 * is no engine, an unsupported message when the engine lacks DutyCycleFeature, and otherwise a
 * scrollable InnerPanel. On export, InnerPanel builds two 6-by-8 grids of parameter-bound text
 * fields, one for totals and one for trip values, and writes them under a title. Each parameter it
 * resolves is recorded in a set that waitForLoad reads to fetch values synchronously. Both panels
 * register with BlueConsumerManager when constructed.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.swing.DelayedGlobalTextField;
import itec.swing.IPanel;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.GlobalRenderer;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.DutyCycleFeature;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class DutyCycle extends IPanel implements SEngineConsumer {

	@SuppressWarnings("serial")
	public static class JGap extends JComponent {
		public JGap() {
			super();
			setOpaque(false);
		}
	}

	private final static Logger logger = Logger.getLogger(DutyCycle.class);
	private final static Messages messages = Messages.getMessages(Resources.class);
	static String title = messages.msg("TripReport.0");

	private InnerPanel innerPanel;

	public static class InnerPanel extends IPanel implements SEngineConsumer {

		@SuppressWarnings("serial")
		private final class BlendingTextField extends DelayedGlobalTextField {
			private BlendingTextField(SGlobal sglobal) {
				super(sglobal);
				setHorizontalAlignment(SwingConstants.CENTER);
			}

			/**
			 * Each new text also recolours the field: a numeric display value of 25 gives a ratio
			 * of 0.25, which means a background of 25% orange and 75% white; blend clamps values
			 * outside 0 to 100.
			 */
			public void setText(String text) {
				super.setText(text);
				SGlobal global = getGlobal();
				if (global != null) {
					Object value = GlobalRenderer.getDisplayValue(global);
					if (value instanceof Number) {
						float ratio = ((Number) value).floatValue() / 100f;
						setBackground(blend(Color.ORANGE, Color.WHITE, ratio));
					}
				}
			}
		}

		/**
		 * Linear mix of the RGB components, with ratio weighting color1 and clamped to 0..1.
		 * ORANGE and WHITE at 0.25 give about (255, 241, 191); a ratio of 0 gives pure white and 1
		 * gives pure orange.
		 */
		public static Color blend(Color color1, Color color2, double ratio) {
			float r = (float) Math.min(1.0, Math.max(0.0, ratio));
			float ir = 1.0f - r;

			float[] rgb1 = new float[3];
			float[] rgb2 = new float[3];

			color1.getColorComponents(rgb1);
			color2.getColorComponents(rgb2);

			return new Color(rgb1[0] * r + rgb2[0] * ir,
					rgb1[1] * r + rgb2[1] * ir,
					rgb1[2] * r + rgb2[2] * ir);
		}

		/**
		 * Filled by findParameter with each parameter it resolves; the same parameter object
		 * resolved twice is listed once, and nothing in this class removes entries.
		 */
		private Set<ITorrizaParameter> parameters = new HashSet<ITorrizaParameter>();

		public InnerPanel() {
			super();
			initialize();
			BlueConsumerManager.registerBlueConsumer(this);
		}

		/**
		 * Clears the panel first so that repeated setEngine calls never stack components. With no
		 * engine the panel stays empty, which is its state right after construction because engine
		 * is still null then.
		 */
		private synchronized void initialize() {
			removeAll();
			if(getEngine()==null) {
				return;
			}
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weighty = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridy = 1;
			gbc.gridx = 5;
			this.setLayout(new GridBagLayout());
			gbc.gridy = 0;
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.CENTER;

			JLabel label = new JLabel("The Torque/RPM report  has been removed until it is compatible with the 3.11 software release.");
			label.setFont(label.getFont().deriveFont(Font.BOLD).deriveFont(24.0f));
			add(label, gbc);

			// JGaps in column 0 at grid rows 0, 35 and 100 share the extra height, with weighty 50
			// each; the large row numbers only fix the order, because empty GridBag rows take no
			// space.
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.gridx = 0;
			gbc.weighty = 50;
			gbc.gridy = 0;
			add(new JGap(), gbc);

			gbc.gridy = 35;
			add(new JGap(), gbc);

			gbc.gridy = 100;
			add(new JGap(), gbc);

			gbc.weighty = 0;


			this.setSize(new Dimension(300, 100));
		}

		private final class DataGrid {
			private String title;
			private String rowAxisLabel;
			private String columnAxisLabel;
			private BlendingTextField[][] cells;
			private String[] rowNames;
			private String[] columnNames;

			public String getTitle() {
				return title;
			}

			public void setTitle(String value) {
				this.title = value;
			}

			public String getRowAxisLabel() {
				return rowAxisLabel;
			}

			public void setRowAxisLabel(String value) {
				this.rowAxisLabel = value;
			}

			public String getColumnAxisLabel() {
				return columnAxisLabel;
			}

			public void setColumnAxisLabel(String value) {
				this.columnAxisLabel = value;
			}

			public void setRowCount(int value) {
			}

			public void setColumnCount(int value) {
			}

			public BlendingTextField[][] getCells() {
				return this.cells;
			}

			public void setCells(BlendingTextField[][] value) {
				this.cells = value;
			}

			public String[] getRowNames() {
				return this.rowNames;
			}

			public String[] getColumnNames() {
				return this.columnNames;
			}

			public void setRowNames(String[] value) {
				this.rowNames = value;
			}

			public void setColumnNames(String[] value) {
				this.columnNames = value;
			}
		}

		/**
		 * Cells are filled column by column from the bottom row up, taking consecutive levels of
		 * block 54 starting at param. With param 1, column 0 gets levels 1 (10-0%) to 6 (100-90%),
		 * column 1 gets 7 to 12, and the last cell gets 48. param is a local copy, so the caller's
		 * value does not change.
		 */
		private void loadDataGridEngine(DataGrid dgEngine, int param) {
			dgEngine.setRowAxisLabel(messages.msg("DutyCycle.torque"));
			dgEngine.setRowNames(dutyRowNames);
			dgEngine.setRowCount(dutyRowNames.length);
			final int rowsCount = dutyRowNames.length; 

			dgEngine.setColumnAxisLabel(messages.msg("DutyCycle.enginespeed"));
			dgEngine.setColumnNames(engineSpeedNames);
			dgEngine.setColumnCount(engineSpeedNames.length);
			final int colsCount = engineSpeedNames.length;

			BlendingTextField[][] totalValues;
			totalValues = new BlendingTextField[rowsCount][colsCount];
			for (int column = 0; column < colsCount; column++) {
				for (int row = rowsCount - 1; row >= 0; row--) {
					totalValues[row][column] = new BlendingTextField(findParameter(54, param));
					param++;
				}
			}
			dgEngine.setCells(totalValues);
		}

		private String[] dutyRowNames = {"100-90%", "90-70%", "70-50%", "50-30%", "30-10%", "10-0%"};
		private String[] engineSpeedNames = {"0", "800", "1200", "1400", "1600", "1800", "2100", "2650"};

		/**
		 * Writes a red title at the given row, then the total grid (levels 1 to 48) and the trip
		 * grid (levels 49 to 96) one under the other. Each grid returns its offset plus 11, so
		 * starting at row 10 gives offsets 11 and 22 and a return value of 33. With no engine
		 * nothing is written and 0 is returned.
		 */
		public int writeDutyCylceToSLK(SLKStream sylkStream, int row, int col) {
			int currRow, currCol;
			if(getEngine()==null) {
				return 0;
			}
			// Torque/RPM report
			currRow = row;
			currCol = 1;
			sylkStream.format(currCol, currRow, titleFormat);
			sylkStream.print(currCol, currRow, messages.msg("DutyCycle.torquerpm"));
			row += 1;

			int param = 1; // Starting Parameter Index
			DataGrid dgTotalEngine = new DataGrid();
			dgTotalEngine.setTitle(messages.msg("DutyCycle.total1"));
			loadDataGridEngine(dgTotalEngine, param);

			param = 49; // Starting Parameter Index
			DataGrid dgTripEngine = new DataGrid();
			dgTripEngine.setTitle(messages.msg("DutyCycle.trip1"));
			loadDataGridEngine(dgTripEngine, param);

			row = writeDataGridToSLK(sylkStream, dgTotalEngine, row, col);
			row = writeDataGridToSLK(sylkStream, dgTripEngine, row, col);
			return row;
		}

		final SLKStream.SLKFormat labelFormat		= new SLKStream.SLKFormat().set(SLKStream.NumberFormat.FIXED,2,SLKStream.Alignment.LEFT).bold();
		final SLKStream.SLKFormat valueFormat		= new SLKStream.SLKFormat().set(SLKStream.NumberFormat.FIXED,2,SLKStream.Alignment.LEFT);
		final SLKStream.SLKFormat titleFormat		= new SLKStream.SLKFormat().bold().size(16).color(SLKStream.PaletteColor.RED);

		/**
		 * Layout relative to slkRowOffset: the title at +1; row names in column 2 at +3 to +8,
		 * with the row axis label at +5 in column 1; column names in row +9 from column 3; the
		 * column axis label at +10 in column 6; cell text in rows +3 to +8 from column 3. Returns
		 * offset + 11, the row just past this block.
		 */
		private int writeDataGridToSLK(SLKStream sylkStream, DataGrid dgEngine, int slkRowOffset, int slkColOffset) {
			int currRow, currCol;

			currRow = 1 + slkRowOffset;
			currCol = 1;
			sylkStream.format(currCol, currRow, labelFormat);
			sylkStream.print(currCol, currRow, dgEngine.getTitle());

			currRow = 5 + slkRowOffset;
			currCol = 1;
			sylkStream.format(currCol, currRow, labelFormat);
			sylkStream.print(currCol, currRow, dgEngine.getRowAxisLabel());

			String[] rowNames = dgEngine.getRowNames();
			for (int row = 0; row < rowNames.length; row++) {
				currRow = row + 3 + slkRowOffset;
				currCol = 2;
				sylkStream.format(currCol, currRow, labelFormat);
				sylkStream.print(currCol, currRow, rowNames[row]);
			}

			currRow = 10 + slkRowOffset;
			currCol = 6;
			sylkStream.format(currCol, currRow, labelFormat);
			sylkStream.print(currCol, currRow, dgEngine.getColumnAxisLabel());

			String[] colNames = dgEngine.getColumnNames();
			for (int column = 0; column < colNames.length; column++) {
				currRow = 9 + slkRowOffset;
				currCol = column + 3;
				sylkStream.format(currCol, currRow, labelFormat);
				sylkStream.print(currCol, currRow, colNames[column]);
			}

			BlendingTextField[][] gridFieldValues;
			gridFieldValues = dgEngine.getCells();
			// cells is indexed [row][column] in the same order as the row names, so row 0 prints
			// the 100-90% band.
			for (int row = 0; row < dgEngine.getRowNames().length; row++) {
				currRow = row + 3 + slkRowOffset;
				for (int column = 0; column < dgEngine.getColumnNames().length; column++) {
					currCol = column + 3;
					sylkStream.format(currCol, currRow, valueFormat);
					sylkStream.print(currCol, currRow, gridFieldValues[row][column].getText().toString());
				}
			}
			currRow = 11 + slkRowOffset;
			return currRow;
		}

		/**
		 * A missing parameter is logged with its block and level and returned as null, without
		 * being added to parameters.
		 */
		private ITorrizaParameter findParameter(int block, int level) {
			ITorrizaParameter p = ((ITorrizaEngine)getEngine()).findSParameter(block, level);
			if(p==null) {
				logger.warn(messages.msg("TripReport.126")+block+", "+level);
			} else {
				parameters.add(p);
			}
			return p;
		}

		private SEngine engine;

		private SEngine getEngine() {
			return engine;
		}

		public void setEngine(SEngine e) {
			// Rebuilding on every call keeps the visible content in step with the current engine.
			engine = e;
			initialize();
		}

		/**
		 * Loads each collected parameter value synchronously, reporting progress.
		 */
		public void waitForLoad( int timeout, ProgressListener progress) {
			// Progress runs from 0 to the number of collected parameters. Cancellation is checked
			// before each load, so a cancel takes effect before the next blocking getSyncValue
			// call; an empty set returns at once.
			progress.setRange(0, parameters.size());
			int count = 0;
			for (ITorrizaParameter p : parameters) {
				progress.setProgress(messages.msg("TripReport.Loading") + p.getName(), count++);
				if (progress.isCanceled()) {
					return;
				}
				p.getSyncValue(timeout);
			}
		}

	}

	public DutyCycle() {
		super(new BorderLayout());
		BlueConsumerManager.registerBlueConsumer(this);
	}

	@Override
	public void setEngine(SEngine e) {
		// Each engine change discards the previous content, including any earlier InnerPanel,
		// before adding the view that fits.
		removeAll();
		setLayout(new BorderLayout());
		if(e==null) {
			JLabel label = new JLabel(messages.msg("TripReport.detecting"));
			// Enlarges the font to three times its current size; for example, 12 pt becomes 36.
			label.setFont(label.getFont().deriveFont((float)(label.getFont().getSize()*3)));
			add(label,BorderLayout.CENTER);
		} else if(e.getFeature(DutyCycleFeature.class)==null){
			JLabel label = new JLabel(messages.msg("DutyCycle.nosupport",e.getDataEngine().getDescription()));
			label.setFont(label.getFont().deriveFont((float)(label.getFont().getSize()*3)));
			add(label,BorderLayout.CENTER);
		} else {
			innerPanel = new InnerPanel();
			JScrollPane sp = new JScrollPane(innerPanel);
			// Sets the vertical scroll step to 10 units instead of the scroll bar's default.
			sp.getVerticalScrollBar().setUnitIncrement(10);
			add(sp, BorderLayout.CENTER);
		}
	}

	static final String subtitle = messages.msg("TripReport.130");


}
