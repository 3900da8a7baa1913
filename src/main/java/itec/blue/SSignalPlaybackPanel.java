package itec.blue;

import com.google.common.base.Charsets;
import com.google.common.io.Closer;
import com.google.common.io.Files;
import com.torriza.serviceframework.ServiceFramework;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.ServiceMaxxLogger;

import itec.swing.SortedTable;
import itec.swing.SortedTableModel;
import itec.util.Messages;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.Sides;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeEventType;
import org.jfree.chart.event.ChartChangeListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.ui.RectangleEdge;

@SuppressWarnings("serial")
public class SSignalPlaybackPanel extends JPanel implements ActionListener, ChangeListener {
	private static final Logger logger=Logger.getLogger(SSignalPlaybackPanel.class);
	private static final Messages messages=Messages.getMessages(Resources.class);

	private JSplitPane mainSplitPane;
	private JScrollPane rawDataScrollPane;
	private SSignalPlaybackTableModel signalTableModel;

	/**
	 * The attributes of a Signal (column) shown in the table and the chart
	 */
	static class SignalRecord {
		/**
		 * signalId is the name's hashCode. value is rewritten on every time change, and color and
		 * stroke are filled in lazily when the signal is first charted.
		 */
		final int signalId;
		final String name;
		String value;
		final String unit;
		boolean charted;
		Color color;
		Stroke stroke;
		SignalRecord(int uniqueID,String name,String value,String unit, boolean charted, Color colorInChart, Stroke stroke){
			this.signalId=uniqueID;
			this.name=name;
			this.value=value;
			this.unit=unit;
			this.charted=charted;
			this.color =colorInChart;
			this.stroke = stroke;
		}
	}

	private final List<SignalRecord> signals = new ArrayList<SignalRecord>();

	private int eventCount;
	
	private final HashMap<String, double[][]> seriesData = 
		new HashMap<String, double[][]>(); // x and y marks for each series (Signal)
	private final HashMap<String, Double> minValues = 
		new HashMap<String, Double>(); // min y value for each series
	private final HashMap<String, Double> maxValues = 
		new HashMap<String, Double>(); // max y value for each series
	private JFreeChart chart;
	private ChartPanel chartPanel;
	private SortedTable signalTable;
	
	private JCheckBox playPauseButton;
	private JSlider timeSlider;
	private JCheckBox hideCheckBox;
	private JLabel timeLabel;
	private Timer playbackTimer;
	
	private long playbackDuration;
	private long currentTime;
	private long playbackStart;
	private boolean sliderUpdating;
	private boolean chartUpdating;
	private JCheckBox gotoEndButton;
	private JCheckBox stepForwardButton;
	private JCheckBox stepBackButton;
	private JCheckBox gotoStartButton;
	
	private ArrayList<Long> sortedKeys = null;
	/**
	 * Maps a timestamp in ms to the buffer position just after that row's timestamp cell.
	 */
	private TreeMap<Long,Long> eventPositions = new TreeMap<Long,Long>();
	private HashMap<Object,Long> markerPositions = new HashMap<Object,Long>();
	private List<String> infoNames = new ArrayList<String>();
	private List<Object> infoValues = new ArrayList<Object>();
	
	private File dataFile; //file being played
	private CharBuffer dataBuffer; //data buffer for SLKIterators
	private SLKIterator iterator;  //SLKIterator for playing and getting data	
	
	public SSignalPlaybackPanel() {
		initialize();
	}
	/**
	 * Creates new SSignalPlaybackPanel to view a data file
	 * @param dataFile SLK data file
	 * @param isCsvFile 
	 * @throws Exception
	 */
	public SSignalPlaybackPanel(File dataFile, boolean isCsvFile) throws Exception {
		//log Signal Playback usage
		ServiceMaxxLogger.usageMessage("Signal Playback " + SSignalPlaybackPanel.class);
		
		// setFile must run before initialize. The info panel built there reads infoNames, which
		// setFile fills.
		setFile(dataFile);
		initialize();
	}
	
	/**
	 * Decodes the whole input into a CharBuffer backed by a memory-mapped temp file rather than
	 * the heap. UTF-8 never yields more chars than input bytes, so in.remaining()*2 bytes is
	 * always enough. For example, a 1000-byte file maps 2000 bytes, which hold 1000 chars.
	 */
	private static CharBuffer decode(Charset charset, ByteBuffer in) throws IOException {
		CharsetDecoder decoder=charset.newDecoder();
		
		File diskBuffer=File.createTempFile("disk",".buffer");
		if (!(diskBuffer.exists() || diskBuffer.createNewFile())) {
			throw new IOException(messages.msg("SSignalPlaybackPanel.Failed_to_create_disk_buffer"));
		}
		diskBuffer.deleteOnExit();

		Closer closer=Closer.create();
		try {
			RandomAccessFile randomAccessFile=closer.register(new RandomAccessFile(diskBuffer,"rw"));
			FileChannel fileChannel=randomAccessFile.getChannel();

			CharBuffer out=fileChannel.
				map(FileChannel.MapMode.READ_WRITE, 0, in.remaining()*2).
				asCharBuffer();

			decoder.decode(in,out,true);
			// flip sets the limit to the chars actually decoded, so the unused tail of the mapping
			// is never read. The mapping stays usable after the closer closes the file.
			out.flip();
			return out;
		} catch (Throwable t) {
			throw closer.rethrow(t);
		} finally {
			closer.close();
		}
	}

	private long minTime=0;
	private long maxTime=Long.MIN_VALUE;
	
	public void setFile(File inputFile) throws Exception {
		dataFile = inputFile;
		dataBuffer = decode(Charsets.UTF_8, Files.map(inputFile));
		iterator=moveSLKIterator(0);
		
		int vehicleInfoCount=-1;
		int escapeCount=0;
		// Looks at no more than the first 11 cells for the header comment. The count is the third
		// space-separated token, and a non-integer there throws NumberFormatException.
		while (iterator.hasNext() && escapeCount<=10) {
			SLKCell viCell = (SLKCell)iterator.next();
			if (viCell.isComment() && viCell.f.startsWith("SMX_INDICATOR ")) {
				String comment=viCell.f;
				if (comment!=null
				&& comment.contains("Header")
				&& comment.contains("SMX_INDICATOR ")) {
					String[] parts = comment.split(" ");
					vehicleInfoCount = Integer.parseInt(parts[2]);
					break;
				}
			}
			escapeCount++;
		}
		if(vehicleInfoCount==-1){
			throw new RuntimeException("Could not find SMX Identifier");
		}
		
		//move past vehicle info to time in secs cell and then activate EventPos and SignalPos functions
		int infoIndex=0;
		infoNames = new ArrayList<String>();
		infoValues = new ArrayList<Object>();
		while(iterator.hasNext()){
			SLKCell cell=(SLKCell)iterator.next();
			// skip the first cell, row=1 column=1
			if (cell.a==1 && cell.b==1) continue;
			if (cell.e.startsWith("F")) continue;
			
			if(cell.c.equals(messages.msg("SSignalRecorder.time_in_seconds"))){ //gets the first column and checks for the value
				// Records where the row after the time-in-seconds header begins. Signal names are
				// read from that position below.
				long position=iterator.getNextCellFilePosition();
				markerPositions.put(cell.c, position);
				break;
			}else if(cell.c!=null){
				if(cell.a==1){//if cell is first value in row (name)
					infoNames.add(infoIndex,(String)cell.c);
					infoValues.add(infoIndex,"");
					infoIndex++;
				}
				if(cell.a==3) //if cell is third value in row (value)
					infoValues.add(infoIndex-1,cell.c);
			}
		}
		// Must run before eventCount is set and before buildGraphData, which both read
		// eventPositions.
		buildTimeSLKPositionsMap();
		
		signals.clear();	
		long row=markerPositions.get(messages.msg("SSignalRecorder.time_in_seconds")).longValue();  //gets the row where the signal columns should be
		if(row!=-1){
			iterator=moveSLKIterator(row); //get the row specified
			
			//first cell in row is time in secs (not signal)
			iterator.next();
			//skip to next cell (signal cell)
			SLKCell cell=(SLKCell)iterator.next();
				
			int currentRow = cell.b;
			while (cell.b == currentRow) {
				if (cell.c != null) {
					// "Name -- (unit)" splits into a name and a unit. For example, "Speed --
					// (km/h)" gives "Speed" and "km/h". Any other text becomes the whole name with
					// an empty unit.
					String[] nameAndUnit = cell.c.toString().split(" -- ");
					String name;
					String unit;
					if (nameAndUnit.length == 2 && nameAndUnit[nameAndUnit.length - 1].contains("(")){
						name = nameAndUnit[0];
						unit = nameAndUnit[1];
					} else {
						// catch unique cases
						name = cell.c.toString();
						unit = "";
					}
					// The id derives from the name, so the same name always gets the same chart
					// color and stroke.
					int uniqueID = name.hashCode();
					unit = cleanUnitString(unit);
					signals.add(new SignalRecord(uniqueID, name,"",unit,false, null, null));
				}
				cell=(SLKCell)iterator.next();
			}
			//get all event counts
			eventCount=eventPositions.size();
			buildGraphData();
			
			getSignalTableModel().setSignals(signals);
			
			//find max and min time in seconds
			for(Long eventKey: eventPositions.keySet()){
				long timeStamp=(long)eventKey;
				if(timeStamp>maxTime) maxTime=timeStamp;
				if(timeStamp<minTime) minTime=timeStamp;
			}
			// Total span in ms. minTime starts at 0, so it only moves when a timestamp is
			// negative. Keys -2000..8000 give 10000, and keys 500..8000 give 8000 measured from 0.
			playbackDuration=Math.abs(maxTime)+Math.abs(minTime); //total playback duration from the abs values of maxTime and minTime

			//sets time label and vertical line in the graph at minTime (first time marker)
			setCurrentPlaybackTime(minTime);
			setPlotData();
		}else{
			throw new RuntimeException("Signal parsing failed");
		}
	}
	private String cleanUnitString(String unit) {
		// Removes parentheses and spaces. For example, " (km/h)" becomes "km/h".
		if (unit.contains("(") || unit.contains(")")){
			unit = unit.replace("(", "");
			unit = unit.replace(")", "");
		}
		if (unit.contains(" ")){
			unit = unit.replace(" ", "");
		}
		return unit;
	}
	private void buildGraphData() throws Exception{
		int signalCount = signals.size();
		seriesData.clear(); //clear old data set
		setChartSeriesMaxMins();
		
		// speed it up by introducing a sampling band of 1/n
		int sampleSize=1500;
		// Samples at most 1500 points per signal by taking every bandWidth-th event. For example,
		// 4000 events give bandWidth ceil(4000/1500) = 3, so events 3, 6, 9 and so on are used,
		// about 1333 points. With zero events bandWidth is 0 and the modulo below throws
		// ArithmeticException.
		int bandWidth=(int)Math.ceil((double)eventCount/sampleSize);
		
		int currentEvent=1;
		
		// x,y coordinates per signal for sampling band pass
		double[][][] points=new double[signalCount][sampleSize][2];    //total, x & y
		int[] pointCount=new int[signalCount]; //number of samples actually made into the plot total
		
		for(int x=0;x<signalCount;x++) pointCount[x]=0;
		for(long eventKey: getSortedKeys()){
			// The test uses currentEvent before the increment, and sampleCount below subtracts 1
			// to undo it. With bandWidth 3, the event counted as 3 is taken and then 3/3-1 = 0 is
			// its slot, and 6 lands in slot 6/3-1 = 1.
			if(currentEvent++%bandWidth==0){ //do this every Nth event
				SLKIterator slk = moveSLKIterator(eventPositions.get(eventKey)); //seek to the position in file for the eventKey
				slk.next(); //skip the event counter in first column
				SLKCell c=(SLKCell) slk.next(); //Start with the first data cell
				long row = c.b;		//get the row of the first cell
				while(c.b == row && slk.hasNext()){
					// Column 1 holds the timestamp, so spreadsheet column 2 is signal index 0. A
					// non-numeric cell still takes a slot and keeps y at 0.0.
					int signalIndex=c.a-2;//calculate the signal series we are dealing with by the column index of the cell
					int sampleCount=(currentEvent-1)/bandWidth-1; 
					pointCount[signalIndex]++;
					points[signalIndex][sampleCount][0]=eventKey; //set x coordinate to the event key (timestamp)
					if(c.c instanceof Number){
						points[signalIndex][sampleCount][1]=(Double)c.c; //place whatever numeric value into the y coordinate
					}
					c = (SLKCell) slk.next(); //get the next cell
				}
			}
		}
		
		// fix the sizes to the actual size reported
		for(int sCount=0;sCount<signalCount;sCount++){
			double[][] newData=new double[2][pointCount[sCount]]; //yes 2 is hardcoded, how will this ever change?
			for(int pCount=0;pCount<pointCount[sCount];pCount++){
				newData[0][pCount]=points[sCount][pCount][0];
				newData[1][pCount]=points[sCount][pCount][1];
			}
			seriesData.put(signals.get(sCount).name,newData); //add the plot data to the signal series at the correct index
		}
	}
	
	//records the lowest and highest value of each signal
	private void setChartSeriesMaxMins() throws Exception{
		long row=markerPositions.get(messages.msg("SSignalRecorder.time_in_seconds")).longValue();
		if(row!=-1){
			//move to cell with signal names and skip over the first marker
			SLKIterator slk = moveSLKIterator(row);
			SLKCell cell=(SLKCell)slk.next();
			
			//hash map of signal name -> max/min reading
			int currentRow=cell.b;
			cell=(SLKCell)slk.next();
			while(cell.b==currentRow){
				String name=signals.get(cell.a-2).name;
				// Max starts at 0.0 and min at Double.MAX_VALUE, so a reported max is never below
				// 0. Only Double cells update these values, and the whole file after the header
				// row is scanned.
				maxValues.put(name, 0.0D);
				minValues.put(name, Double.MAX_VALUE);
				cell=(SLKCell)slk.next();
			}
			while(slk.hasNext()){
				if(cell.c!=null && cell.c instanceof Double){
					int column=cell.a-2;
					// Column -1 is spreadsheet column 1, the timestamp, which is not a signal.
					if(column==-1){ //if column is timestamp, throw out this cell
						cell=(SLKCell)slk.next();
						continue;
					}
					String name=signals.get(column).name;
					if(minValues.get(name).doubleValue()>(Double)cell.c){
						minValues.remove(name);
						minValues.put(name, (Double)cell.c);
					}
					if(maxValues.get(name).doubleValue()<(Double)cell.c){
						maxValues.remove(name);
						maxValues.put(name, (Double)cell.c);
					}
				}
				cell=(SLKCell)slk.next();
			}
		}else{
			throw new RuntimeException("Could not parse Min Values");
		}
	}
	
	//based on the char buffer decoded from the file
	private SLKIterator moveSLKIterator(long pos) throws IOException{
		if(dataBuffer!=null){
			// Positions are char offsets in dataBuffer, so they fit an int.
			dataBuffer.position((int)pos); //seek to position
			if(iterator==null){ //this should now "never" happen, first slkiterator which is null will be created in setFile()
				iterator=new SLKIterator(dataBuffer); //make a new iterator (never)
				dataBuffer.position(0);
			}
		}
	    if (iterator.move()) {
	    	return iterator;
	    }else {
	    	return null;
	    }
	}
	
	private WebSafeColorGenerator colorGenerator;
		
	public WebSafeColorGenerator getWebSafeColorGenerator() {
		if (colorGenerator == null){
			colorGenerator = new WebSafeColorGenerator();
		}
		return colorGenerator;
	}
	
	// used to create time seek points to simulate the playback
	private void buildTimeSLKPositionsMap() throws IOException{
		SLKIterator slk = moveSLKIterator(0);
		
		while(slk.hasNext()){
			SLKCell cell=(SLKCell)slk.next();
			if(!cell.isComment()) {
				// if this is column 1 aka time in secs marker column 
				if(cell.a==1){
					long position=slk.getNextCellFilePosition();
					if(cell.c instanceof Double){
						// convert to long to allow for the sorted tree map to order properly
						long miliseconds=(long)((Double)cell.c * 1000); 
						eventPositions.put(miliseconds, position); //creates map of all events in the file organized by time position
					}else{
						// Any non-numeric column-1 text, such as the time-in-seconds header, is
						// stored as a marker keyed by the cell value.
						markerPositions.put(cell.c, position); //creates map of markers
					}
				}
			}
		}
	}
	
	//returns an ordered copy of the event position Map
	private ArrayList<Long> getSortedKeys(){
		// Built once from the TreeMap, so the keys are ascending. Later changes to eventPositions
		// are not reflected here.
		if(sortedKeys==null){
			Set<Long> keys=eventPositions.keySet();
			Object[] keyArray=keys.toArray();
			sortedKeys = new ArrayList<Long>(keyArray.length);
			for(Object key: keyArray){
				sortedKeys.add((Long)key);
			}
		}
		return sortedKeys;
	}
	
	public JScrollPane getRawDataScrollPane() {
		if(rawDataScrollPane==null){
			rawDataScrollPane=new JScrollPane();
			rawDataScrollPane.setViewportView(getSignalTable());
		}
		return rawDataScrollPane;
	}
	public SortedTable getSignalTable() {
		if(signalTable==null) {
			signalTable=new SortedTable();
			signalTable.setDefaultRenderer(Color.class, new ColorRenderer(true));
			signalTable.setName(getClass(),"Signal Playback Table");
			signalTable.setModel(new SortedTableModel(getSignalTableModel()));
			signalTable.setAutoSort(true);
		}
		return signalTable;
	}
	
	private void initialize() {
		setLayout(new BorderLayout());
		add(getMainSplitPane(), BorderLayout.CENTER);
	}
	
	private JSplitPane getMainSplitPane() {
		if(mainSplitPane == null) {
			mainSplitPane = new JSplitPane();
			mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			mainSplitPane.setResizeWeight(0.8);
			mainSplitPane.setTopComponent(getTopPanel());
			mainSplitPane.setBottomComponent(getRawDataScrollPane());
			mainSplitPane.setDividerLocation(400);
		}
		return mainSplitPane;
	}
	
	private JPanel buttonsPanel;
	private JPanel buttonsAndTimeLabelPanel;
	private JPanel controlPanel;
	private JPanel optionsPanel;
	private JDialog parentDialog;
	private JPanel topPanel;
	private JPanel infoPanel;
	private JDialog messageDialog;
	private JOptionPane messagePane;
	
	private JPanel getButtonsPanel() {
		if (buttonsPanel == null) {
			buttonsPanel = new JPanel();
			buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 1));
			buttonsPanel.add(getGotoStartButton());
			buttonsPanel.add(getStepBackButton());
			buttonsPanel.add(getPlayPauseButton());
			buttonsPanel.add(getStepForwardButton());
			buttonsPanel.add(getGotoEndButton());
		}
		return buttonsPanel;
	}
	private JCheckBox getGotoEndButton() {
		if (gotoEndButton == null) {
			gotoEndButton = new JCheckBox();
			gotoEndButton.setAction(getEndClickedAction());
			gotoEndButton.setToolTipText(messages.msg("SSignalPlaybackPanel.end_tip"));
			gotoEndButton.setIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_end"));
			gotoEndButton.setPressedIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_end_PRESSED"));
		}
		return gotoEndButton;
	}
	private JCheckBox getStepForwardButton() {
		if (stepForwardButton == null) {
			stepForwardButton = new JCheckBox();
			stepForwardButton.setAction(getStepForwardClickedAction());
			stepForwardButton.setToolTipText(messages.msg("SSignalPlaybackPanel.step_forward_tip"));
			stepForwardButton.setIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_step_forward"));
			stepForwardButton.setPressedIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_step_forward_PRESSED"));
		}
		return stepForwardButton;
	}
	private JCheckBox getPlayPauseButton() {
		if (playPauseButton == null) {
			playPauseButton = new JCheckBox();
			playPauseButton.setAction(getPlayPauseClickedAction());
			playPauseButton.setToolTipText(messages.msg("SSignalPlaybackPanel.play_pause_tip"));
			playPauseButton.setIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_play_green"));
			playPauseButton.setPressedIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_play_green_PRESSED"));
			playPauseButton.setSelectedIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_pause"));
		}
		return playPauseButton;
	}
	private JCheckBox getStepBackButton() {
		if (stepBackButton == null) {
			stepBackButton = new JCheckBox();
			stepBackButton.setAction(getStepBackClickedAction());
			stepBackButton.setToolTipText(messages.msg("SSignalPlaybackPanel.step_back_tip"));
			stepBackButton.setIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_step_back"));
			stepBackButton.setPressedIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_step_back_PRESSED"));
		}
		return stepBackButton;
	}
	private JCheckBox getGotoStartButton() {
		if (gotoStartButton == null) {
			gotoStartButton = new JCheckBox();
			gotoStartButton.setAction(getStartClickedAction());
			gotoStartButton.setToolTipText(messages.msg("SSignalPlaybackPanel.start_tip"));
			gotoStartButton.setIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_beginning"));
			gotoStartButton.setPressedIcon(GraphicManager.getIcon("iconex/software_graphics_media/24x24/plain/media_beginning_PRESSED"));
		}
		return gotoStartButton;
	}

	/**
	 * The label showing the current playback time
	 * @return
	 */
	private JLabel getTimeLabel() {
		if (timeLabel == null) {
			timeLabel = new JLabel();
			timeLabel.setHorizontalAlignment(SwingConstants.CENTER);
			
			Font font=timeLabel.getFont();
			timeLabel.setFont(font.deriveFont(font.getSize2D()*1.5f));
		}
		return timeLabel;
	}
	
	private JPanel getButtonsAndTimeLabelPanel() {
		if (buttonsAndTimeLabelPanel == null) {
			buttonsAndTimeLabelPanel = new JPanel();
			buttonsAndTimeLabelPanel.setLayout(new BorderLayout());
			buttonsAndTimeLabelPanel.add(getTimeLabel(), BorderLayout.NORTH);
			buttonsAndTimeLabelPanel.add(getButtonsPanel(), BorderLayout.SOUTH);
		}
		return buttonsAndTimeLabelPanel;
	}
	/**
	 * The play button timer for this dialog.
	 * @return
	 */
	private Timer getPlaybackTimer() {
		if (playbackTimer == null) {
			// Playback ticks every 100 ms into this panel's actionPerformed.
			playbackTimer = new Timer(100,this);
		}
		return playbackTimer;
	}
	/**
	 * The playback slider
	 * @return
	 */
	private JSlider getTimeSlider() {
		if (timeSlider == null) {
			timeSlider = new JSlider();
			timeSlider.setMinimum(0);
			// Each slider step is playbackDuration/1000 ms.
			timeSlider.setMaximum(1000);
			timeSlider.setValue(0);
			timeSlider.addChangeListener((ChangeListener)this);
		}
		return timeSlider;
	}
	
	private JCheckBox getHideCheckBox() {
		if(hideCheckBox == null) {
			hideCheckBox = new JCheckBox();
			// The check state is stored in the table model, not the button, so both always agree.
			hideCheckBox.setModel(new JToggleButton.ToggleButtonModel() {
				public boolean isSelected() {
					return getSignalTableModel().getOnlyShowCharted();
				}
				public void setSelected(boolean selected) {
					getSignalTableModel().setOnlyShowCharted(selected);
				}
			});
			hideCheckBox.setText(messages.msg("SSignalPlaybackPanel.hide_unshown_signals"));
		}
		return hideCheckBox;
	}
	
	private JPanel getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			controlPanel.setLayout(new BorderLayout());
			controlPanel.add(getButtonsAndTimeLabelPanel(), BorderLayout.WEST);
			controlPanel.add(getTimeSlider(), BorderLayout.CENTER);
			controlPanel.add(getOptionsPanel(), BorderLayout.EAST);
		}
		return controlPanel;
	}
	private JPanel getOptionsPanel() {
		if (optionsPanel == null) {
			optionsPanel = new JPanel();
			optionsPanel.setLayout(new BorderLayout());
			optionsPanel.add(getHideCheckBox(), BorderLayout.SOUTH);
		}
		return optionsPanel;
	}

	//parent dialog is required for printing correct window region
	public void setParentDialog(JDialog dialog){
		parentDialog = dialog;
	}
	//gets the top container panel which contains the slk info, the signal graph and the playback controls
	  private JPanel getTopPanel(){
	    if (topPanel == null) {
	      topPanel = new JPanel(new BorderLayout());
	      topPanel.add(getInfoPanel(), BorderLayout.NORTH);
	      topPanel.add(getChartPanel());
	      topPanel.add(getControlPanel(), BorderLayout.SOUTH);
	    }
	    return topPanel;
	  }
	//get Slk vehicle info panel
	  private JPanel getInfoPanel(){
	    if(infoPanel==null){
	    	
	    	infoPanel = new JPanel(new BorderLayout());
	      
	      //info panel
	      JPanel fieldsPanel = new JPanel(new GridLayout(0,2));
	      for(int iVehicleInfoField=0; iVehicleInfoField < infoNames.size(); iVehicleInfoField++){
	        FlowLayout fl = new FlowLayout();
	        fl.setVgap(2);
	        JPanel cellPanel = new JPanel(fl);
	        cellPanel.add(new JLabel(infoNames.get(iVehicleInfoField) + ":", SwingConstants.RIGHT));
	        JLabel valueLabel = new JLabel(infoValues.get(iVehicleInfoField).toString());
	        valueLabel.setFont(valueLabel.getFont().deriveFont(Font.BOLD));
	        cellPanel.add(valueLabel);
	        fieldsPanel.add(cellPanel);
	      }	      
	      infoPanel.add(fieldsPanel, BorderLayout.CENTER);
	      

	      //buttons panel
	      FlowLayout fl = new FlowLayout();
	      fl.setHgap(20);
	      JPanel buttonsPanel = new JPanel(fl);
	      
	      JButton saveButton = new JButton(messages.msg("Blue.save_screenshot_as_jpg"));
	      saveButton.addActionListener(new ActionListener() {
	    	  public void actionPerformed(ActionEvent event) {
	            
	              //capture the parent dialog region of the screen
	              try {
	    	  
		  				// parentDialog must be set with setParentDialog first. The capture uses
		  				// the dialog's screen bounds.
		  				JDialog dlg = parentDialog;
		  				Rectangle rectangle = new Rectangle(dlg.getBounds());
		  				rectangle.x=dlg.getX();
		  				rectangle.y=dlg.getY();
		  				
		  			    Robot robot = new Robot();
		  			    BufferedImage image = robot.createScreenCapture(rectangle);

						// Tries "name.jpg", then "name_1.jpg", "name_2.jpg" and so on until the
						// name is free.
						File jpgFile = new File(SSignalRecorder.getSnapshotsPath(), dataFile.getName()+".jpg");
		  			    int fileIndex=0;
							while (jpgFile.exists()) {
								jpgFile=new File(SSignalRecorder.getSnapshotsPath(), dataFile.getName()+"_"+(++fileIndex)+".jpg");
							}
							try {
								ImageIO.write(image, "jpg", jpgFile);
								displayImageFileSavedMessage(jpgFile.getAbsolutePath());
							} catch (IOException e) {
								logger.warn("Could not save file",e);
							}
						} catch (Exception e) {
							logger.warn("",e);
						}
	    	  }
	      });
	      buttonsPanel.add(saveButton);
	      
	      JButton printButton = new JButton(messages.msg("Blue.print_screenshot"));
	      printButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {	    		
		    		JDialog dlg = parentDialog;
		    		Rectangle rectangle = new Rectangle(dlg.getBounds());
		    		rectangle.x=dlg.getX();
		    		rectangle.y=dlg.getY();

		    		Robot robot=null;
					try {
						robot = new Robot();
					} catch (AWTException e1) {
						throw new Error(messages.msg("SSignalPlaybackPanel.Unexpected_internal_failure"),e1);
					}
		    		
	    		    BufferedImage image = robot.createScreenCapture(rectangle);

			        // The print path writes temp.jpg in the working directory, replacing any
			        // earlier one, and reads it back as the print stream.
			        File jpgFile = new File("temp.jpg");
					if(jpgFile.exists())
						jpgFile.delete();
					
		    		try {
						ImageIO.write(image, "jpg", jpgFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
		    		
		    		FileInputStream jpgStream = null;
					try {
						jpgStream = new FileInputStream("temp.jpg");
					} catch (FileNotFoundException e) {
					}
					
					if (jpgStream == null) {
						return;
					}

					   /*
					     * Create Doc object. We need to create a Doc object
					     * containing the JPEG print data and it’s format.
					     * Arguments: InputStream: Contains the byte stream to print.
					     * DocFlavor: Type of data to be printed fed by InputStream.
					     * Doc attribute: Can set a document name for identification.
					     */
					   DocFlavor jpgInFormat = DocFlavor.INPUT_STREAM.JPEG;
					   Doc myDoc = new SimpleDoc(jpgStream, jpgInFormat, null);

					   /* Create print request attribute set to specify printing properties.
					     * We specify one single-sided copy on letter paper here.
					     */
					   PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
					   aset.add(new Copies(1));
					   aset.add(Sides.ONE_SIDED);
					   aset.add(MediaSize.NA.LETTER.getMediaSizeName());

					   /* create a print job for the printer chosen in the print dialog */
					   PrinterJob pj = PrinterJob.getPrinterJob();
					   
					   if(pj.printDialog())
					   {
						try {
							pj.getPrintService().createPrintJob().print(myDoc, aset);
						} catch (PrintException e) {
						}
					   }			
				}	      
	      });
	      buttonsPanel.add(printButton);
	      
	      infoPanel.add(buttonsPanel, BorderLayout.SOUTH);
	    }
	    return infoPanel;
	  }
	  
	private void displayImageFileSavedMessage(final String filename) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (messagePane == null) {
					messagePane = new JOptionPane();
				}
				if (messageDialog == null) {
					messageDialog = messagePane.createDialog(ServiceFramework.getWindow(), messages.msg("SSignalPlaybackPanel.image_file_saved"));
				}
				// While the dialog is open, each saved file is appended to the list. Once it has
				// closed, the list restarts with the header message.
				if (!messageDialog.isVisible()){
					messagePane.setMessage(messages.msg("Global.following_file_saved"));
				}
				
				String message = (String) messagePane.getMessage();
				message += "    " + filename + "\n";
				messagePane.setMessage(message);
				messageDialog.pack();
				if (!messageDialog.isVisible()) {
					messageDialog.setVisible(true);
				}
			}
		});
	}	  

// ====================== ACTION LISTENERS ==================================
	public Action getStartClickedAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if(getPlayPauseButton().isSelected()) //shut off playback
				  getPlayPauseButton().doClick();
				setCurrentPlaybackTime(minTime); //seek to the beginning
				}
			};
		}
	public Action getStepBackClickedAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if(getPlayPauseButton().isSelected()) //shut off playback
				  getPlayPauseButton().doClick();
				try{
					// Clamped so stepping never goes before the first event or past the last one.
					// Clicking the selected play button first turns playback off.
					int prevEvent=Math.max(getMostRecentEvent()-1,0); //never step back before the first event
					setCurrentPlaybackTime(getSortedKeys().get(prevEvent)); //seek to the previous event
				}catch(IOException ex){
					logger.warn("Failed to Step Back.",ex);
				}
			}
		};
	}			
	public Action getPlayPauseClickedAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (getPlayPauseButton().isSelected()) {
					// if already at the end, start from beginning again
					if (getTimeSlider().getValue() 
							>= getTimeSlider().getMaximum()) {
						setCurrentPlaybackTime(minTime);
					}
					// Back-dates the start by the current position so elapsed wall time continues
					// from here instead of from zero.
					setPlaybackStartTime(System.currentTimeMillis()-currentTime);
					getPlaybackTimer().start();
				} else {
					getPlaybackTimer().stop(); //STOP PLAYBACK HERE
				}
			}
		};
	}
	public Action getStepForwardClickedAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if(getPlayPauseButton().isSelected()) //shut off playback
					getPlayPauseButton().doClick();
				try{
					int nextEvent=Math.min(getMostRecentEvent()+1,eventCount-1); //never step past the last event
					setCurrentPlaybackTime(getSortedKeys().get(nextEvent)); //seek to the next event after current one
				}catch(IOException ex){
					logger.warn("Failed to Step Forward.",ex);
				}
			}
		};
	}
	public Action getEndClickedAction() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if(getPlayPauseButton().isSelected()) //shut off playback
				  getPlayPauseButton().doClick();
				setCurrentPlaybackTime(maxTime); //seek to the end
			}
		};
	}
	
	
	/**
	 * Used for the playback timer. Moves forward the current time and
	 * also checks to see if time has run out.
	 */
	public void actionPerformed(ActionEvent e) {
		long elapsedTime=System.currentTimeMillis()-playbackStart;
		// Elapsed time is capped at playbackDuration. Once the slider reaches its maximum, the
		// play button is clicked off, which stops the timer.
		setCurrentPlaybackTime(Math.min(elapsedTime, playbackDuration));

		if(getTimeSlider().getValue()>=getTimeSlider().getMaximum()) {
			getPlayPauseButton().doClick();
		}
	}
	/**
	 * Sets time from the slider position  
	 * 
	 * Move the time's position according to the slider
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e)	{
		// This event came from setCurrentPlaybackTime moving the slider itself, so it is consumed
		// here instead of seeking again.
		if(sliderUpdating){
			sliderUpdating=false;
		}else{
			if(getPlayPauseButton().isSelected())  //shut off playback when moving slider
				getPlayPauseButton().doClick();
			// Raised before setCurrentPlaybackTime so that call does not push a recomputed value
			// back into the slider while the user is dragging it. setCurrentPlaybackTime lowers
			// the flag again instead.
			sliderUpdating=true;
			// Maps slider 0..max onto the playback span and shifts back by |minTime|. With
			// duration 10000, minTime -2000 and value 500, the time is 5000 - 2000 = 3000.
			long time=(playbackDuration*getTimeSlider().getValue())/getTimeSlider().getMaximum();
			time-=Math.abs(minTime);
			setCurrentPlaybackTime(time);
		}
	}
	 
	private final boolean enabledFlag=true;
	private SSignalPlaybackTableModel getSignalTableModel() {
		if(signalTableModel == null) {
			signalTableModel = new SSignalPlaybackTableModel(false);
			signalTableModel.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					// Only changes to column 3 and row deletions redraw the chart. Other edits
					// leave it as is.
					if(e.getColumn() == 3 || e.getType()==TableModelEvent.DELETE)
					{
						setPlotData();
					}
				}
			});
		}
		return signalTableModel;
	}
	/**
	 * uses binary search to find the most recent event to the current playback time
	 * @return Most recent event. Will be bracketed by a value between 0 and events.size
	 * @throws IOException 
	 */
	private int getMostRecentEvent() throws IOException{
		int startEvent=0;
		int halfwayEvent;
		int endEvent=eventCount-1;
		
		while(endEvent>startEvent){
			// Binary search for the greatest index whose timestamp is at or below currentTime. The
			// midpoint is rounded up (+1) so startEvent always advances and the loop ends. Example
			// with keys [0,100,200,300] and currentTime 150: midpoint 2 (200) is too late so end
			// becomes 1, then midpoint 1 (100) fits and the result is 1. A single event needs no
			// probe and gives index 0.
			halfwayEvent=startEvent+(endEvent-startEvent)/2+1;
			if(getSortedKeys().get(halfwayEvent)>currentTime){
				endEvent=halfwayEvent-1;
			}else{
				startEvent=halfwayEvent;
			}
		}
		return Math.max(endEvent,0);
	}
	/**
	 * Updates the time label and moves the vertical marker on the 
	 * chart.
	 * @param time
	 */
	private void setCurrentPlaybackTime(long time) {
		this.currentTime=time;
		
		//set the enabled state of back type buttons based on first message passed
		boolean enableBackButtons=time>minTime;
		if(enableBackButtons!=getGotoStartButton().isEnabled()){
			getGotoStartButton().setEnabled(enableBackButtons);
			getStepBackButton().setEnabled(enableBackButtons);
		}
		
		//set the enabled state of forward type buttons based on last message passed
		boolean enableForwardButtons=time < playbackDuration;
		if(enableForwardButtons!=getGotoEndButton().isEnabled()) {
			getGotoEndButton().setEnabled(enableForwardButtons);
			getStepForwardButton().setEnabled(enableForwardButtons);
		}
		
		// Formats the ms value as a timestamp showing only minutes, seconds and millis. For
		// example, 83456 ms shows as "01:23.456", and whole hours are not shown.
		getTimeLabel().setText(String.format("%1$tM:%1$tS.%1$tL", currentTime));
		
		// Raised so the chart-change listener ignores the GENERAL event that moving the crosshair
		// fires, which avoids a loop back into this method.
		chartUpdating=true; //set flag to prevent cyclic updating of time due to chart changing actions
		getChart().getXYPlot().setDomainCrosshairValue(currentTime);  //move the marker line
		
		// move the slider
		int maximum=getTimeSlider().getMaximum();
        // Shifts the time so a negative start maps to slider 0. Time 3000 with minTime -2000 and
        // duration 10000 gives 1000*(5000/10000) = 500.
        if(minTime<0) time+=Math.abs(minTime); 

        int newSliderValue = (int)(maximum*((double)time/playbackDuration));
		if(sliderUpdating) {
			sliderUpdating=false;
		} else if(getTimeSlider().getValue()!=newSliderValue) {
			sliderUpdating=true;
			getTimeSlider().setValue(newSliderValue);
		}
        // ===== find the slk position for the new time mark and get data =========
		// clear the value attribute
		for(SignalRecord data : signals) {
			data.value="";
		}
		getSignalTable().clearSelection();
		ArrayList<Integer> rowsToSelect=new ArrayList<Integer>();
		
		try{
			int event=getMostRecentEvent(); //get the most recent event to the current time
			//common needs
			long pos=eventPositions.get(getSortedKeys().get(event)); //get the position of the time marker in the file
			SLKIterator slk = moveSLKIterator(pos); //seek to the position in file for the eventKey
			SLKCell c=(SLKCell)slk.next(); //get the first value of the event which is always the time stamp.  so skip it
			int row=c.b;		//get the row of the time stamp
			// Each cell fills the signal for its own column, column 2 being index 0. Every value
			// was blanked first, so a signal missing from this row shows empty.
			int column = 1;
			while(slk.hasNext()) {
				c=(SLKCell)slk.next();
				// make sure we are still in the same row
				if(c.b != row) {
					break;
				}
				if(c.c instanceof Double) {
					signals.get(c.a-2).value=Double.toString((Double)c.c);
				} else {
					signals.get(c.a-2).value=(String)c.c;
				}
				column++; //move to next column for signals
			}
		}catch(IOException e){
			logger.warn("Failed to read line.",e);
		}
		getSignalTableModel().fireTableDataChanged();
		for(Integer i : rowsToSelect) {
			int sortedRow=getSignalTable().getSortedRow(i);
			try {
				getSignalTable().addRowSelectionInterval(sortedRow,sortedRow);
			} catch (IllegalArgumentException e) {
			}
		}
	}

    
	public void setPlotData(){
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			XYPlot xyPlot=getChart().getXYPlot();
			NumberAxis xAxis=new NumberAxis();
			xAxis.setLabel(messages.msg("Global.time"));
			xyPlot.setDomainAxis(xAxis);
			xyPlot.setDomainCrosshairVisible(true);
			// Clears every dataset and every range axis except axis 0 before rebuilding from the
			// signals currently charted.
			for(int dataSetCount=xyPlot.getDatasetCount()-1; dataSetCount>=0; dataSetCount--){
				xyPlot.setDataset(dataSetCount,null);
			}
			int raCount=xyPlot.getRangeAxisCount();
			for(int r=raCount; r>0; r--){
				xyPlot.setRangeAxis(r,null);
			}
			
			boolean noRangesYet=true;
			Hashtable<String, DefaultXYDataset> unitsXYDatasets = new Hashtable<String, DefaultXYDataset>();
			Hashtable<String, ValueAxis> unitsRangeAxes = new Hashtable<String, ValueAxis>();
			Hashtable<String, XYStepRenderer> unitsStepRenderers = new Hashtable<String, XYStepRenderer>();
			
			try{
				// create dataset for time/value pair
				for(SignalRecord signalDataRecord : signals) {
					if(signalDataRecord.charted){
						Color colorInChart=null;
						Stroke strokeInChart=null;
						if(signalDataRecord.color==null){
							// Assigned once and stored, so a signal keeps its color and stroke
							// across redraws.
							signalDataRecord.color=getWebSafeColorGenerator().getWebSafeColorByIndex(signalDataRecord.signalId);
						}
						colorInChart=signalDataRecord.color;
						
						if(signalDataRecord.stroke==null){
							signalDataRecord.stroke=getWebSafeColorGenerator().getWebSafeStrokeByIndex(signalDataRecord.signalId); 
						}
						strokeInChart=signalDataRecord.stroke;
						
						// The first charted signal reuses slot 0, the primary range axis. Each
						// later new unit appends at the current dataset count.
						int dsCount=xyPlot.getDatasetCount();
						if(noRangesYet){
							noRangesYet=false;
							dsCount=0;
						}
						if(hasChartData(signalDataRecord.name)) {
							double min=minValues.get(signalDataRecord.name).doubleValue();
							double max=maxValues.get(signalDataRecord.name).doubleValue();
							DefaultXYDataset xyDataset;
							XYStepRenderer xysr;
							// Signals are grouped by unit, with one dataset, one range axis and
							// one renderer per unit. A shared axis is widened to cover every
							// signal in the group.
							if(unitsXYDatasets.containsKey(signalDataRecord.unit)){
								xyDataset = unitsXYDatasets.get(signalDataRecord.unit);
								ValueAxis va = unitsRangeAxes.get(signalDataRecord.unit);
								xysr = unitsStepRenderers.get(signalDataRecord.unit);
								va.setLowerBound(Math.min(min, va.getLowerBound()));
	 							va.setUpperBound(Math.max(max, va.getUpperBound()));
							}else{
								xyDataset=new DefaultXYDataset(); //one dataset, range axis and renderer per unit
								unitsXYDatasets.put(signalDataRecord.unit, xyDataset);
								ValueAxis va = new NumberAxis(signalDataRecord.unit);
								unitsRangeAxes.put(signalDataRecord.unit, va);
								xysr = new XYStepRenderer();
								unitsStepRenderers.put(signalDataRecord.unit, xysr);
								xysr.setBaseStroke(new BasicStroke(2));
								if (" (%)".equals(signalDataRecord.unit)){
									va.setLowerBound(0);
									va.setUpperBound(100.00);
								}else{
									va.setLowerBound(min);
	 								va.setUpperBound(max);
								}
								xyPlot.setDataset(dsCount,xyDataset);
								xyPlot.setRangeAxis(dsCount,va);
								xyPlot.mapDatasetToRangeAxis(dsCount, dsCount);
								xyPlot.setRangeAxisLocation(dsCount, AxisLocation.BOTTOM_OR_LEFT);
								xyPlot.setRenderer(dsCount, xysr);
							}
							
							String seriesName = signalDataRecord.name + " (" + signalDataRecord.unit + ")";
							int uniqueNumber = 1;
				     		// Series keys must be unique within a dataset, because addSeries with
				     		// an existing key replaces that series instead of appending it. A
				     		// repeat name becomes "name[2] (unit)", "name[3] (unit)" and so on.
				     		// The stroke and paint below rely on the new series being the last
				     		// index.
				     		while(xyDataset.indexOf(seriesName)>-1){
				            	uniqueNumber = uniqueNumber +1;
				            	seriesName = signalDataRecord.name + "[" + uniqueNumber + "] (" + signalDataRecord.unit + ")";
				     		}
				     		xyDataset.addSeries(seriesName,seriesData.get(signalDataRecord.name));
							xysr.setSeriesStroke(xyDataset.getSeriesCount()-1, strokeInChart);
							xysr.setSeriesPaint(xyDataset.getSeriesCount()-1, colorInChart);
						} 
					}
				}
				
				for(int k=0; k < xyPlot.getRangeAxisCount(); k++){
					ValueAxis va = xyPlot.getRangeAxis(k);
					if(va!=null){
						// Pads each range axis by 5% of its span on both sides. For example,
						// 0..100 becomes -5..105.
						double x = 0.05 * (va.getUpperBound() - va.getLowerBound());
						va.setUpperBound(va.getUpperBound() + x);
						va.setLowerBound(va.getLowerBound() - x);
					}
				}
				xyPlot.setDomainCrosshairVisible(true);
			}
			catch(Exception e)
			{
				logger.warn("Exception in setPlotData.",e);
			}
		} finally{
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	private boolean hasChartData(String name){
		boolean mins=minValues.containsKey(name);
		boolean maxs=maxValues.containsKey(name);
		boolean data=seriesData.containsKey(name);
		
		// A signal is plotted only if it has a min, a max and sampled data.
		return mins & maxs & data;
	}
	
	public ChartPanel getChartPanel(){
		if(chartPanel == null) {
			chartPanel = new ChartPanel(getChart());
			chartPanel.addChartMouseListener(new ChartMouseListener() {
						public void chartMouseClicked(ChartMouseEvent event) {
							// Deferred so the crosshair value is read after the click has been
							// processed by the chart.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									double crosshairValue = getChart().getXYPlot().getDomainCrosshairValue();
									setCurrentPlaybackTime((long)crosshairValue);
								}
							});
						}
						public void chartMouseMoved(ChartMouseEvent event) {}
			});
			chartPanel.setMouseZoomable(false);
		}
		return chartPanel;
	}
	
	public JFreeChart getChart() {
		if(chart == null) {
			chart = ChartFactory.createXYStepChart(null, "", null, null, PlotOrientation.VERTICAL, true, true, false);
			chart.getLegend().setPosition(RectangleEdge.RIGHT);
			chart.getXYPlot().setBackgroundPaint(Color.WHITE);
			// Starts raised so the event fired by setDomainCrosshairValue(0) below is swallowed
			// instead of seeking.
			chartUpdating=true; //handles setDomainCrossHair call when slider updates
			chart.addChangeListener(new ChartChangeListener() {
						public void chartChanged(ChartChangeEvent event) {
							// Only GENERAL events move playback. When chartUpdating is set, the
							// event came from code and is swallowed once. Otherwise it came from
							// the user and playback follows the crosshair.
							if(event.getType().equals(ChartChangeEventType.GENERAL)) {
								if(chartUpdating) {
									chartUpdating=false;
								} else {
									chartUpdating=true;
									// move the playback time to the crosshair position
									double crosshairValue = getChart().getXYPlot().getDomainCrosshairValue();
									setCurrentPlaybackTime((long)crosshairValue);
								}
							}
						}			
			});
			chart.getXYPlot().setDomainCrosshairValue(0);
		}
		return chart;
	}

	private void setPlaybackStartTime(long playbackStartTime) {
		playbackStart=playbackStartTime;
	}
}
