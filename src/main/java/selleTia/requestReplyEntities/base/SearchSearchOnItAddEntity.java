/*
 * Empty abstract subtype of SearchOnItEntity, adding no fields or behaviour.
 */
package selleTia.requestReplyEntities.base;

public abstract class SearchSearchOnItAddEntity extends SearchOnItEntity {
}
