/*
 * Keeps a Swing table with one row per distinct module heard on a bus. Setting a bus starts a
 * background BusThread whose process callback merges each packet into the row list and posts an
 * insert event or a throttled update event to the Swing thread. The Columns enum maps each column
 * index, by ordinal, to a title, a value class and a value read from a ModuleRow. The row list is
 * shared between the bus thread and the Swing thread, so steps that must see it unchanged lock it
 * explicitly.
 */
package com.torriza.serviceframework;

import itec.swing.LSTableModel;
import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusThread;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 *  Table model listing the modules seen on the bus.
 */
public class ModuleTableModel extends AbstractTableModel implements LSTableModel {

    /**
     * Column titles are looked up once, when the enum constants below are created.
     */
    private static final Messages msg = Messages.getMessages(com.torriza.vei.adapter.Resources.class);
    private static final Logger logger = Logger.getLogger(ModuleTableModel.class);
    
    /**
     * Table column identifiers. 
     */
    public static enum Columns {
        /** The protocol. */
        PROTOCOL_COL(msg.msg("ModuleTableModel.Protocol"), String.class) {
            @Override
            public Object getValue(ModuleRow moduleRow) {
                return moduleRow.getProtocol().toString();
            }
        },
        /** The source address. */
        ADDRESS_COL(msg.msg("ModuleTableModel.source_address"), Object.class) {
            @Override
            public Object getValue(ModuleRow moduleRow) {
                return moduleRow.getPacket().getSourceAddress();
            }
        },
        /** The module name. */
        NAME_COL(msg.msg("ModuleTableModel.module_name"), String.class) {
            @Override
            public Object getValue(ModuleRow moduleRow) {
                Packet p = moduleRow.getPacket();
                Protocol protocol = moduleRow.getProtocol();
                // For Keyword2000 the module is identified by the first data element cast to int,
                // and for other protocols by the source address; process drops empty Keyword2000
                // packets, so rows added there always have element zero.
                return protocol.getModuleName(protocol == Protocol.Keyword2000 ? (int) p.getData()[0] : p.getSourceAddress());
            }
        },
        /** The time. */
        TIME_COL(msg.msg("ModuleTableModel.Time"), String.class) {
            @Override
            public Object getValue(ModuleRow moduleRow) {
                return moduleRow.formattedTime();
            }
        },
        /** The count. */
        COUNT_COL(msg.msg("ModuleTableModel.Count"), Long.class) {
            @Override
            public Object getValue(ModuleRow moduleRow) {
                return moduleRow.getCount();
            }
        },
        /** The interval. */
        INTERVAL_COL(msg.msg("ModuleTableModel.Interval"), Double.class) {
            @Override
            public Object getValue(ModuleRow moduleRow) {
                return moduleRow.getAverageInterval();
            }
        },
        /** The messages per second. */
        PER_SECOND_COL(msg.msg("ModuleTableModel.Messages_per_second"), Double.class) {
            @Override
            public Object getValue(ModuleRow moduleRow) {
                return moduleRow.getMessagesPerSecond();
            }
        };

        /**
         * Title and class are fixed per constant; getColumnName and getColumnClass index values()
         * by column number, so constant order is column order.
         */
        private final String title;
        private final Class<?> type;

        /**
         * Instantiates a new column.
         * 
         * @param title
         *            the title
         * @param type
         *            the type
         */
        private Columns(String title, Class<?> type) {
            this.title = title;
            this.type = type;
        }

        /**
         * Get the value object for the column represented by the row.
         * 
         * @param moduleRow the row
         * @return the value
         */
        abstract public Object getValue(ModuleRow moduleRow);
    }

    /**
     * Clear.
     */
    public void clear() {
        // The clear runs later on the Swing thread, so rows are still present when this returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The lock keeps the bus thread from adding a row between the clear and the change
                // event.
                synchronized (rows) {
                    rows.clear();
                    fireTableDataChanged();
                }
            }
        });
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return Columns.values()[column].type;
    }

    @Override
    public int getColumnCount() {
        return Columns.values().length;
    }

    @Override
    public String getColumnId(int index) {
        // The id is derived from the localized title through msg.getUS, so it depends on
        // getColumnName.
        return msg.getUS(getColumnName(index));
    }
    
    @Override
    public String getColumnName(int column) {
        return Columns.values()[column].title;
    }

    /** The rows. */
    private final List<ModuleRow> rows = Collections.synchronizedList(new ArrayList<ModuleRow>());
    
    @Override
    public int getRowCount() {
        // Unlocked, so the count may change right after it is read; getValueAt allows for that.
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
        synchronized (rows) {
            // A row index past the end gives null instead of an exception, because a clear can
            // shrink the list after the table asked for the count.
            return (row >= rows.size()) ? null : Columns.values()[col].getValue(rows.get(row));
        }
    }

    /** The bus thread. */
    private BusThread busThread;

    /** The bus. */
    private Bus bus;

    /**
     * Sets the bus.
     * 
     * @param bus
     *            the new bus
     */
    public void setBus(Bus bus) {
        // Passing the bus already set does nothing, and the running thread is kept.
        if (this.bus != bus) {
            // The old thread is ended before the bus changes, so two threads never feed the same
            // rows from this model.
            if (busThread != null) {
                busThread.end();
                busThread = null;
            }
            this.bus = bus;
            if (bus != null) {
                busThread = new BusThread(getClass().getName(), bus) {
                    // Time of the last update event. It is shared by all rows, so updates to one
                    // row can hold back events for another.
                    private long lastUpdate = 0L;
                    @Override
                    public void process(Packet packet) {
                        // Drops Keyword2000 packets with no data, which NAME_COL could not name.
                        if (packet.getProtocol()== Protocol.Keyword2000 && packet.getData().length == 0) return;

                        TableModelEvent tableModelEvent;
                        synchronized (rows) {
                            ModuleRow moduleRow = new ModuleRow(packet);
                            // indexOf matches by ModuleRow.equals, so a packet from a known module
                            // reuses that row rather than adding one.
                            int index = rows.indexOf(moduleRow);
                            if (index < 0) {
                                // Appending at the old size makes the inserted index equal that
                                // size, for example index 3 when three rows exist.
                                index = rows.size();
                                rows.add(moduleRow);
                                tableModelEvent = new TableModelEvent(ModuleTableModel.this, index, index, -1, TableModelEvent.INSERT);
                            } else {
                                moduleRow = rows.get(index);
                                // The latest packet is stored under the lock, so getValueAt never
                                // sees a half-updated row. A new row already holds its packet and
                                // counts it as the first.
                                moduleRow.setPacket(packet);
                                long now = System.currentTimeMillis();
                                // Throttles updates to one per 500 ms: with lastUpdate at 0 the
                                // first update fires, one 300 ms later is skipped, one 600 ms
                                // after the first fires. Inserts always fire and do not move
                                // lastUpdate.
                                if (500L < now - lastUpdate) {
                                    lastUpdate = now;
                                    tableModelEvent = new TableModelEvent(ModuleTableModel.this, index, index, -1, TableModelEvent.UPDATE);
                                } else {
                                    tableModelEvent = null;
                                }
                            }
                        }

                        if (tableModelEvent != null) {
                            // Events are fired on the Swing thread, outside the bus thread's lock.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (rows) {
                                        // Skips the event if a clear has since removed the row it
                                        // names.
                                        if (tableModelEvent.getLastRow() < rows.size()) {
                                            // Fall back to a full refresh if the row event fails.
                                            try {
                                                fireTableChanged(tableModelEvent);
                                            } catch (Throwable t) {
                                                logger.error("Probable error occurred in the SortedTableModel.", t);
                                                // If the row event throws, a full data change is
                                                // tried once, and a second failure is only logged.
                                                try {
                                                    fireTableDataChanged();
                                                } catch (Throwable t2) {
                                                    logger.error("Probable error occurred in the SortedTableModel. Again.", t2);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                // Started only when a non-null bus is set; a null bus just stops reporting.
                busThread.start();
            }
        }
    }

}
