/*
 * Origins of a transaction; no Gson names are set, so the constant name itself is used.
 */
package selleTia.enums;

public enum UserTransactionSource
{
	DEPOSIT,
	FREE,
	FRIEND,
	REFUND;
}
