/*
 * Adds nothing to AuthenticationEntity and only gives its reply a separate type.
 */
package selleTia.requestReplyEntities;

public class RefreshUserAccessTokenEntity extends AuthenticationEntity
{
}
