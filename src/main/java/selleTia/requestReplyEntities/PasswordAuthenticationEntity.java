/*
 * Adds nothing to UserAuthenticationEntity and only gives its reply a separate type.
 */
package selleTia.requestReplyEntities;

public class PasswordAuthenticationEntity extends UserAuthenticationEntity
{
}
