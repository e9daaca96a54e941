/*
 * Iterator over sample tables for a layer that yields nothing: hasNext is false and next returns
 * null.
 */
package unnamed;

import java.util.Iterator;

class CellIterator implements Iterator<SampleTable> {
   final BaseLayer owner;

   CellIterator(BaseLayer owner) {
      this.owner = owner;
   }

   @Override
   public boolean hasNext() {
      return false;
   }

   @Override
   public SampleTable next() {
      return null;
   }
}
