/*
 * Hold or sent state of a transaction, serialised by Gson under the constant name.
 */
package selleTia.enums;

public enum UserTransactionStatus
{
	HOLD,
	SENT;
}
