/*
 * Table model with one row per component and columns taken from the Column enum in declaration
 * order: a VIN column from the component's parent id and a date column from its calendar date.
 * Each column constant supplies its own value getter, so the model methods just index Column.all()
 * by column number.
 */
package com.torriza.vei.blue.history;

import com.google.common.collect.Lists;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.gateway.data.object.Component;

import itec.util.Messages;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

/** Model that reads a list of components and displays them for the user. */
public class ComponentTableModel extends AbstractTableModel
{

  private static final Messages messages = Messages.getMessages(Resources.class);
  private final List<Component> components;

  /** Enumeration to identify the columns. */
  private static enum Column {
    VIN(messages.msg("ComponentTableModel.vin"), String.class) {
      protected String getVin(Component component) {
        return component.getParentId();
      }

      @Override
      protected Object getValue(Component component) {
        return getVin(component);
      }
    },
    DATE(messages.msg("ComponentTableModel.date"), Date.class) {
      protected Date getDate(Component component) {
        return component.getDate().getTime();
      }

      @Override
      protected Object getValue(Component component) {
        return getDate(component);
      }
    };

    /** The column title. */
    private final String title;
    private final Class<?> type;

    public static Column[] all() {
      // Cloned so each caller gets its own array.
      return values().clone();
    }

    public static Column byName(String name) {
      // Throws IllegalArgumentException for a name that is not a constant.
      return Enum.valueOf(Column.class, name);
    }

    private Column(String title, Class<?> type) {
      this.title = title;
      this.type = type;
    }

    protected abstract Object getValue(Component component);
  }

  ComponentTableModel(List<Component> components) throws IOException {
    // Copies the list, so later changes by the caller do not alter the rows; a null list throws
    // NullPointerException.
    this.components = Lists.newArrayList(Objects.requireNonNull(components));
  }

  @Override
  public int getColumnCount() {
    return Column.all().length;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    // Date.class for the date column lets JTable sort and render it as a date.
    return Column.all()[columnIndex].type;
  }

  @Override
  public String getColumnName(int columnIndex) {
    return Column.all()[columnIndex].title;
  }

  @Override
  public int getRowCount() {
    return components.size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The row picks the component and the column picks the getter; (0, 1) gives the first
    // component's date.
    return Column.all()[columnIndex].getValue(components.get(rowIndex));
  }
}
