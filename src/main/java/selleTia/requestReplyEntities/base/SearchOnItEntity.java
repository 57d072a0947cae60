/*
 * Empty abstract JsonEntity subtype that SearchOnItRemoveEntity and SearchSearchOnItAddEntity
 * extend.
 */
package selleTia.requestReplyEntities.base;

public abstract class SearchOnItEntity extends JsonEntity {
}
