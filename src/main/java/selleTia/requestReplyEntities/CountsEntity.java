/*
 * Plain serializable holder of following, follower, search and find counts.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;

public class CountsEntity implements Serializable
{
    public int followingCount;
    public int followersCount;
    public int searchesCount;
    public int findsCount;
}
