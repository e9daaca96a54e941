/*
 * Holds a table of double samples whose columns are named by a BaseLayer header. Rows can be read
 * back as numbers, as 3D points, or as name-value pairs pushed into a ValueSink. Every column has
 * exactly samples rows, fixed at construction.
 */
package unnamed;

import geometry.Point32;

public class SampleTable {
  final BaseLayer header;
  /**
   * Indexed as [column][row], and column i matches entry i of header.names.
   */
  final double[][] data;
  public final int samples;
  public int cursor;

  public SampleTable(BaseLayer header, int samples) {
    this.header = header;
    this.samples = samples;
    this.data = new double[header.names.size()][samples];
  }

  public Number getValueByName(final int row, final String key) {
    return data[header.names.indexOf(key)][row];
  }
  public Number getValueAt(final int row, final int index) {
    return data[index][row];
  }

  public void fillVector(final int iRow,
      final int[] col,
      final boolean isStoreZeroLatency,
      final Point32 point) {
    // When set, the three columns are used directly as x, y and z, with no angle conversion.
    if (isStoreZeroLatency) {
      point.set(
          getValueAt(iRow, col[0]).doubleValue(),
          getValueAt(iRow, col[1]).doubleValue(),
          getValueAt(iRow, col[2]).doubleValue()
          );
    } else {
      // the point is set from the second and third columns, then scaled by the first
      double r = getValueAt(iRow, col[0]).doubleValue();
      Presets.setFromAngles(
          getValueAt(iRow, col[1]).doubleValue(),
          getValueAt(iRow, col[2]).doubleValue(),
          point);
      point.scale(r);
    }
  }
  
  public void exportTo(final int row, final ValueSink dest) {
    for (int i = 0; i < header.names.size() ; i++) {
      dest.accept(header.names.get(i), getValueAt(row, i));
    }
  }
}
