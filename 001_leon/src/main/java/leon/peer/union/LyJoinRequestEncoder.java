/*
 * Declares the join operations a union request encoder delegates to: fetching filtered, sorted
 * value sets for chosen fields from a start offset, counting filtered rows, and building an object
 * of a class.
 */
package leon.peer.union;

import java.util.Collection;
import java.util.Vector;

import leon.data.LyClass;
import leon.data.LyField;
import leon.data.LyValueSet;
import leon.info.LyFilter;
import leon.info.LySort;

public interface LyJoinRequestEncoder
{
  String __VERSION = "$Id: LyJoinRequestEncoder.java 28422 2010-11-03 12:03:38Z devuser1 $";

  Collection<LyValueSet> getObjects(LyUnionRequestEncoder encoder, Vector<LyField> fields,
    LySort sort, LyFilter filter, int start);
  
  Integer getSize(LyUnionRequestEncoder encoder, LyFilter filter);

  Object buildObject(LyUnionRequestEncoder encoder, LyClass class_);
}
