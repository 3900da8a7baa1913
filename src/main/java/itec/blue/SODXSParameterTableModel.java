/*
 * Table model that shows a list of ODX parameters, one per row, with the columns NAME, VALUE and
 * UNITS taken from the Column enum in declaration order. Each Column constant supplies its cell
 * value, editability, cell class and localized header, and every model method looks up the
 * constant by index and delegates to it. Only a VALUE cell can become editable, and only when the
 * user holds the parameter's access level for the ENGINE family. An edit goes straight to the
 * parameter's setValue.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;

import itec.swing.LSTableModel;
import itec.util.Messages;
import itec.v.AccessLevel;
import itec.v.elec.SGlobals;
import itec.v.elec.engine.nav.odx.SODXSParameter;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SODXSParameterTableModel extends AbstractTableModel implements LSTableModel {
	private final static Messages messages = Messages.getMessages(Resources.class);
	
	/**
	 * Held by reference, so the row count and cells follow the caller's list at each call.
	 */
	final List<SODXSParameter> parameters;

	enum Column {
		NAME {
			@Override
			public Object getValue(SODXSParameter p) {
				return p.getName();
			}
			@Override
			public boolean isEditable(SODXSParameter p) {
				return false;
			}
			@Override
			public Class<?> getType() {
				return String.class;
			}
			@Override
			public String getHeader() {
				return messages.msg("SODXSParameterTableModel.Name");
			}
		},
		VALUE {
			@Override
			public Object getValue(SODXSParameter p) {
				// The parameter itself is the cell value, and getType reports
				// SODXSParameter.class, so a JTable renderer or editor registered for that class
				// handles it.
				return p;
			}
			@Override
			public boolean isEditable(SODXSParameter p) {
				// A null anywhere along this chain is caught, and the cell is then read-only.
				try {
					// constant parameters are not editable
					return !p.getDParameter().getEnhanced().isConstant();
				} catch (NullPointerException npe) {
					return false;
				}
			}
			@Override
			public Class<?> getType() {
				return SODXSParameter.class;
			}
			@Override
			public String getHeader() {
				return messages.msg("SODXSParameterTableModel.Value");
			}
		},
		UNITS {
			@Override
			public Object getValue(SODXSParameter p) {
				return SGlobals.getDisplayUnit(p);
			}
			@Override
			public boolean isEditable(SODXSParameter p) {
				return false;
			}
			@Override
			public Class<?> getType() {
				return String.class;
			}
			@Override
			public String getHeader() {
				return messages.msg("SODXSParameterTableModel.Units");
			}
		},
			;
		public static Column[] getValues() { return values().clone(); }
		public static Column fromName(String name) {
			return Enum.valueOf(Column.class, name);
		}
		public abstract Object getValue(SODXSParameter p);
		public abstract boolean isEditable(SODXSParameter p);
		public abstract Class<?> getType();
		public abstract String getHeader();
	}

	public SODXSParameterTableModel(List<SODXSParameter> list) {
		this.parameters=list;
	}
	
	@Override
	public String getColumnName(int column) {
		// The column index is the enum position; an index past the three constants throws
		// ArrayIndexOutOfBoundsException.
		return Column.getValues()[column].getHeader();
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		return Column.getValues()[column].getType();
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int column) {
		if (Column.getValues()[column].isEditable(parameters.get(rowIndex)))	{
			AccessLevel al = parameters.get(rowIndex).getDParameter().getAccessLevel();
			// A parameter with no access level is editable by anyone; otherwise the permission
			// check decides.
			return al==null || Blue.getInstance().getPermissions().hasLevel(al.getLevel(),Access.Family.ENGINE);
		} else {
			return false;
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		SODXSParameter p = parameters.get(rowIndex);
		p.setValue(aValue);
	}

	@Override
	public int getRowCount() {
		return parameters.size();
	}

	@Override
	public int getColumnCount() {
		return Column.getValues().length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return Column.getValues()[columnIndex].getValue(parameters.get(rowIndex));
	}

	@Override
	public String getColumnId(int index) {
		// The enum name gives an identifier that doesn't change with the localized header.
		return Column.getValues()[index].name();
	}
}
