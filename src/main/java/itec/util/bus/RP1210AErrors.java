/*
 * Named integer error codes kept as interface constants, so a class that implements the interface,
 * such as JRP1210A, can use them unqualified.
 */
package itec.util.bus;

public interface RP1210AErrors
{	public static final int ERR_ADDRESS_CLAIM_FAILED		= 0x0092;
	public static final int	ERR_ADDRESS_LOST				= 0x0099;
	public static final int ERR_ADDRESS_NEVER_CLAIMED     	= 0x009D;
	public static final int ERR_BLOCK_NOT_ALLOWED       	= 0x009B;
	public static final int ERR_BUS_OFF						= 0x0097;
	public static final int	ERR_CANNOT_SET_PRIORITY			= 0x0093;
	public static final int ERR_CHANGE_MODE_FAILED			= 0x0096;
	public static final int ERR_CLIENT_ALREADY_CONNECTED	= 0x0082;
	public static final int	ERR_CLIENT_AREA_FULL			= 0x0083;
	public static final int	ERR_CLIENT_DISCONNECTED			= 0x0094;
	public static final int	ERR_CODE_NOT_FOUND				= 0x009A;
	public static final int	ERR_COMMAND_NOT_SUPPORTED		= 0x008F;
	public static final int ERR_CONNECT_NOT_ALLOWED			= 0x0095;
	public static final int ERR_COULD_NOT_TX_ADDRESS_CLAIMED= 0x0098;
	public static final int	ERR_DEVICE_IN_USE				= 0x0087;
	public static final int	ERR_DLL_NOT_INITIALIZED			= 0x0080;
	public static final int	ERR_FREE_MEMORY					= 0x0084;
	public static final int	ERR_HARDWARE_NOT_RESPONDING		= 0x008E;
	public static final int	ERR_HARDWARE_STATUS_CHANGE		= 0x00A3;
	public static final int	ERR_INVALID_CLIENT_ID			= 0x0081;
	public static final int	ERR_INVALID_COMMAND				= 0x0090;
	public static final int	ERR_INVALID_DEVICE				= 0x0086;
	public static final int	ERR_INVALID_PROTOCOL			= 0x0088;
	public static final int	ERR_MAX_FILTERS_EXCEEDED     	= 0x00A1;
	public static final int	ERR_MAX_NOTIFY_EXCEEDED     	= 0x00A0;
	public static final int	ERR_MESSAGE_NOT_SENT     		= 0x009F;
	public static final int	ERR_MESSAGE_TOO_LONG			= 0x008D;
	public static final int ERR_MULTIPLE_CLIENTS_CONNECTED	= 0x009C;
	public static final int	ERR_NOT_ENOUGH_MEMORY			= 0x0085;
    public static final int	ERR_RX_QUEUE_CORRUPT			= 0x008C;
	public static final int	ERR_RX_QUEUE_FULL				= 0x008B;
	public static final int	ERR_TXMESSAGE_STATUS			= 0x0091;
	public static final int	ERR_TX_QUEUE_CORRUPT			= 0x008A;
	public static final int	ERR_QUEUE_FULL					= 0x0089;
	public static final int ERR_WINDOW_HANDLE_REQUIRED		= 0x009E;
}
