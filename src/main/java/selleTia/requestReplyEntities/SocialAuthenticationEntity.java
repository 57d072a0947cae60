package selleTia.requestReplyEntities;

/**
 * This class represents the reply when authenticating through a third party
 */
public class SocialAuthenticationEntity extends UserAuthenticationEntity {
}
