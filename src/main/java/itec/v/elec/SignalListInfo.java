package itec.v.elec;

/**
 * Contains information for a signal list on the GUI: the name and number of a list item.
 */
public class SignalListInfo {   
	/**
	 * Both fields stay null until their setters are called.
	 */
	private Long listItemNumber;
	private String listItemName;

	public String getListItemName() {
		return listItemName;
	}
	public Long getListItemNumber() {
		return listItemNumber;
	}
	public void setListItemName(String listItemName) {
		this.listItemName = listItemName;
	}
	public void setListItemNumber(Long listItemNumber) {
		this.listItemNumber = listItemNumber;
	}
}
