/*
 * Declares one factory method that supplies a join request encoder for a given data source.
 */
package leon.peer.union;

import leon.data.LyDataSource;

public interface LyJoinDataProvider
{
  String __VERSION = "$Id: LyJoinDataProvider.java 28422 2010-11-03 12:03:38Z devuser1 $";

  LyJoinRequestEncoder getJoinRequestEncoder(LyDataSource source);
}
